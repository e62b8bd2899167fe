/*
 * Mutable bean of String fields, int fields and a list of PictureModel entries, each exposed
 * through a plain getter and setter. Fields are declared in three groups spread among the
 * accessors, and toString prints all seventeen in that declaration order. Accessors store and
 * return values as given, with no checks and no copies.
 */
package com.weldedex.model;

import java.util.ArrayList;

public class CircleDetailsModel {
	private String content;
	private String createdate;
	private int fansNum;
	private String headimagename;
	private String headimageurl;
	private String nickname;
	private int labelflag;
	/**
	 * Accessor names follow this exact spelling (getSupporNum, setSupporNum), as does the toString
	 * label, so a rename has to touch all three.
	 */
	private int supporNum;

	/**
	 * supportflag is an int, so it reads as 0 until setSupportflag is called.
	 */
	public int getSupportflag() {
		return supportflag;
	}

	public void setSupportflag(int supportflag) {
		this.supportflag = supportflag;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	public int getUserlevel() {
		return userlevel;
	}

	public void setUserlevel(int userlevel) {
		this.userlevel = userlevel;
	}

	/**
	 * Returns the stored list itself, not a copy, and null if setPicList was never called.
	 */
	public ArrayList<PictureModel> getPicList() {
		return picList;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show up here and in
	 * toString.
	 */
	public void setPicList(ArrayList<PictureModel> picList) {
		this.picList = picList;
	}

	private int replyNum;
	private int userTopicNum;
	private String title;
	private int topicid;
	private int userid;
	private int userlevel;
	private int isCollection;
	private int supportflag;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getLabelflag() {
		return labelflag;
	}

	public void setLabelflag(int labelflag) {
		this.labelflag = labelflag;
	}

	public int getSupporNum() {
		return supporNum;
	}

	public void setSupporNum(int supporNum) {
		this.supporNum = supporNum;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public int getUserTopicNum() {
		return userTopicNum;
	}

	public void setUserTopicNum(int userTopicNum) {
		this.userTopicNum = userTopicNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	/**
	 * Printed by ArrayList.toString inside this class's toString, which calls toString on each
	 * PictureModel.
	 */
	private ArrayList<PictureModel> picList;

	/**
	 * Fields appear in declaration order; int fields that were never set print as 0, while unset
	 * Strings and an unset picList print as null.
	 */
	@Override
	public String toString() {
		return "CircleDetailsModel [content=" + content + ", createdate="
				+ createdate + ", fansNum=" + fansNum + ", headimagename="
				+ headimagename + ", headimageurl=" + headimageurl
				+ ", nickname=" + nickname + ", labelflag=" + labelflag
				+ ", supporNum=" + supporNum + ", replyNum=" + replyNum
				+ ", userTopicNum=" + userTopicNum + ", title=" + title
				+ ", topicid=" + topicid + ", userid=" + userid + ", userlevel="
				+ userlevel + ", isCollection=" + isCollection
				+ ", supportflag=" + supportflag + ", picList=" + picList + "]";
	}

}
