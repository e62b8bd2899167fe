/*
 * Carries one reply shown under a report comment as a mutable bean. Every field is private and
 * reached only through a plain getter and setter pair. No constructor is declared, so the int
 * fields start at 0 and the String fields at null until a setter runs. Nothing validates or
 * converts values, so callers get back exactly what they set.
 */
package com.weldedex.model;

/**
 * 报告详情评论回复
 *
 */
public class ReplyListModel {

	private String nickname;									//用户昵称
	private int userTopicNum;									//用户档位
	private int userid;											//用户id
	private int fansNum;										//用户粉丝数
	private int supporNum;										//用户赞得数量
	/**
	 * The 1/0 meanings in these flag comments are not enforced, because the setters accept any
	 * int. An unset flag reads 0, the same as the plain, not-related or not-supported value.
	 */
	private int labelflag;										//用户标签（1：精华用户; 0：普通用户）
	private int reltopic;										//是否相关（1：相关; 0：不相关）
	private String content;										//评论内容
	private int level;											//回复等级
	private int replyid;										//单个评论的Id
	private String imageurl;									//图片URL
	private String headimagename;								//头像图标
	private String headimageurl;								//头像URL
	/**
	 * The date is kept as a String exactly as supplied; no parsing or format check happens here.
	 */
	private String replydate;									//评论日期
	private int supportflag;				//是否支持（1：支持，0：未支持）

	public int getSupportflag() {
		return supportflag;
	}
	public void setSupportflag(int supportflag) {
		this.supportflag = supportflag;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getUserTopicNum() {
		return userTopicNum;
	}
	public void setUserTopicNum(int userTopicNum) {
		this.userTopicNum = userTopicNum;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getFansNum() {
		return fansNum;
	}
	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}
	public int getSupporNum() {
		return supporNum;
	}
	public void setSupporNum(int supporNum) {
		this.supporNum = supporNum;
	}
	public int getLabelflag() {
		return labelflag;
	}
	public void setLabelflag(int labelflag) {
		this.labelflag = labelflag;
	}
	public int getReltopic() {
		return reltopic;
	}
	public void setReltopic(int reltopic) {
		this.reltopic = reltopic;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getReplyid() {
		return replyid;
	}
	public void setReplyid(int replyid) {
		this.replyid = replyid;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getHeadimagename() {
		return headimagename;
	}
	public void setHeadimagename(String headimagename) {
		this.headimagename = headimagename;
	}
	public String getHeadimageurl() {
		return headimageurl;
	}
	public void setHeadimageurl(String headimageurl) {
		this.headimageurl = headimageurl;
	}
	public String getReplydate() {
		return replydate;
	}
	public void setReplydate(String replydate) {
		this.replydate = replydate;
	}

	/**
	 * Lists all fifteen fields in declaration order. A String that was never set appears as the
	 * text null rather than causing an exception, since string concatenation converts null.
	 */
	@Override
	public String toString() {
		return "ReplyListModel [nickname=" + nickname + ", userTopicNum="
				+ userTopicNum + ", userid=" + userid + ", fansNum=" + fansNum
				+ ", supporNum=" + supporNum + ", labelflag=" + labelflag
				+ ", reltopic=" + reltopic + ", content=" + content
				+ ", level=" + level + ", replyid=" + replyid + ", imageurl="
				+ imageurl + ", headimagename=" + headimagename
				+ ", headimageurl=" + headimageurl + ", replydate=" + replydate
				+ ", supportflag=" + supportflag + "]";
	}
	

}
