package com.weldedex.model;

import java.util.ArrayList;

/**
 * 精华报告详情
 *
 */
public class ReportDetailsModel {
	/**
	 * 环境评价
	 */
	public String enviromentDescrioption = "";
	/**
	 * 环境评分
	 */
	public String enviromentScore = "";
	/**
	 * 精华所在城市
	 */
	public String juryCity = "";
	/**
	 * 精华评论数量
	 */
	public int juryCommentNumber = -1;
	/**
	 * 精华描述
	 */
	public String juryDescription = "";
	/**
	 * 精华名字
	 */
	public String juryName = "";
	/**
	 * 精华点赞人数
	 */
	public int juryLikeNumber = -1;
	/**
	 * 精华项目名称
	 */
	public String juryProjectName = "";
	/**
	 * 精华项目地址
	 */
	public String juryStoreAddress = "";
	/**
	 * 项目描述
	 */
	public String projectDescription = "";
	/**
	 * 项目的体验评分
	 */
	public String projectExperienceScore = "";
	/**
	 * 项目的原始价格
	 */
	public String projectOriginalPrice = "";
	/**
	 * 项目的价格
	 */
	public String projectPrice = "";
	/**
	 * 项目的服务描述
	 */
	public String serviceDescription = "";
	/**
	 * 项目的服务评分
	 */
	public String servieceScore = "";
	/**
	 * 用户的icon
	 */
	public String userIcon = "";
	/**
	 * 用户的等级
	 */
	public int userLevel = -1;
	/**
	 * 精华回复列表
	 */
	public ArrayList<CommentReportDetailsModel> commentList = new ArrayList<>();
	/**
	 * 环境图片列表
	 */
	public ArrayList<EnviromentReportDetailsModel> enviromentImageList = new ArrayList<>();
	/**
	 * 精华项目经验图片列表
	 */
	public ArrayList<ProjecctExperienceImageModel> projectExperienceImageList = new ArrayList<>();
	/**
	 * 精华服务图片列表
	 */
	public ArrayList<ServieceImageModel> servieceImageList = new ArrayList<>();
}
