package com.weldedex.model;

import java.util.ArrayList;

/**
 * 我的界面
 * userLevel: 用户级别
personalDescription : 用户描述
personHeadImage : 用户头像Name
personHeadImageUrl : 用户头像Url
followStatus : 与本用户的关注状态
2 - 互相关注 1-单向关注 0-未关注
 */
public class MineMZoneModel
{
	public int personCircleCount = -1;
	public int personCollectionCount = -1;
	public int personFansCount = -1;
	public int personFollowerCount = -1;
	public String personalDescription = "";
	public String personHeadImage = "";
	public String personHeadImageUrl = "";
	public String personName = "";
	public int userflag = -1;
	public int userLevel = -1;
	/**
	 * -1 lies outside the documented 0, 1 and 2 states, so it marks a status that was never
	 * assigned.
	 */
	public int followStatus = -1;
	/**
	 * usepoint has no initializer, so it starts at 0 rather than -1 like the other counts.
	 */
	public int usepoint;
	public ArrayList<PersonTopiclistModel> personTopicList = new ArrayList<PersonTopiclistModel>();
}
