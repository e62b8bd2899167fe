/*
 * Keeps the user's profile in public fields with starting values, shared through one instance that
 * getInstance creates on first use. clear resets the fields in place rather than making a new
 * object, so every holder of the shared instance sees the change.
 */
package com.weldedex.model;

public class UserInfo {

	/**
	 * Created on the first getInstance call and reused after that; nothing in this class sets it
	 * back to null.
	 */
	static UserInfo gUserInfo = null;

	// 保存用户的相关信息
	public String twoImageUrl = "";
	public String address = "";
	public String birthday = "";
	public String fansNum = "";
	public String followerNum = "";
	public String myFavoritesNum = "";
	public String nickname = "";
	public String phoneNum = "";
	public String toReviewNum = "";
	public String tokenId = "";
	public String userIcon = "";
	public int sex = 0;
	/**
	 * userType starts at 111, and isTechnician and userlevel start at -1. clear restores 111 and
	 * -1 for the first two, so readers of these fields should expect those starting values.
	 */
	public int userType = 111;
	public int isTechnician = -1;
	public String userIconUrl = "";
	public long userId = 0;
	/**
	 * topicNum and descrs have no initializer and start as null, while clear sets them to empty
	 * strings.
	 */
	public String topicNum;
	public String descrs;
	public int userlevel = -1;

	public void clear() {
		twoImageUrl = "";
		address = "";
		birthday = "";
		fansNum = "";
		followerNum = "";
		myFavoritesNum = "";
		nickname = "";
		phoneNum = "";
		toReviewNum = "";
		tokenId = "";
		userIcon = "";
		sex = 0;
		userType = 111;
		isTechnician = -1;
		userIconUrl = "";
		userId = 0;
		topicNum = "";
		descrs = "";
	}

	@Override
	public String toString() {
		return "UserInfo [address=" + address + ", birthday=" + birthday
				+ ", fansNum=" + fansNum + ", followerNum=" + followerNum
				+ ", myFavoritesNum=" + myFavoritesNum + ", nickname="
				+ nickname + ", phoneNum=" + phoneNum + ", toReviewNum="
				+ toReviewNum + ", tokenId=" + tokenId + ", userIcon="
				+ userIcon + ", userIconUrl=" + userIconUrl + ", topicNum="
				+ topicNum + ", descrs=" + descrs + ", userlevel=" + userlevel
				+ ", sex=" + sex + ", userType=" + userType
				+ ", isTechnician=" + isTechnician + ", userId=" + userId
				+ ", twoImageUrl=" + twoImageUrl + "]";
	}

	public static UserInfo getInstance() {
		if (gUserInfo == null) {
			gUserInfo = new UserInfo();
		}
		return gUserInfo;
	}

}
