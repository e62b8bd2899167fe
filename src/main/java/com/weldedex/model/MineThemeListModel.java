/*
 * Holds one topic entry as plain fields with getters and setters, plus a list of picture entries.
 * Nothing is checked or derived: each setter stores its argument as given, and each getter returns
 * the stored value, or null or 0 if the field was never set. toString joins every field into one
 * line for logging.
 */
package com.weldedex.model;

import java.util.ArrayList;

public class MineThemeListModel {
/**
 * Declared apart from the other fields, but toString includes it along with the rest.
 */
private String content;
public String getContent() {
	return content;
}
public void setContent(String content) {
	this.content = content;
}
private int topicType;// 发帖类型
private String topicImageUrl;// 发帖人图片
/**
 * Kept as an int rather than a boolean, so its values are whatever the caller stores.
 */
private int supportflage;// 是否赞过
private String nickname;// 发帖人昵称
private int topicSource;// 发帖来源
private String tipicId;// 发帖编号
private String headimageurl;// 发贴的图片
private int supportNum;// 获赞次数 
private int labelflag;
private String topicTime;// 时间
private String topicName;// 发帖内容 
private int replyNum;// 回复次数 
/**
 * Null until setPicList is called; the setter keeps the passed list object itself, so later
 * changes to that list show here.
 */
private ArrayList<PicListModel> picList; //图片列表 
public int getTopicType() {
	return topicType;
}
public void setTopicType(int topicType) {
	this.topicType = topicType;
}
public String getTopicImageUrl() {
	return topicImageUrl;
}
public void setTopicImageUrl(String topicImageUrl) {
	this.topicImageUrl = topicImageUrl;
}
public int getSupportflage() {
	return supportflage;
}
public void setSupportflage(int supportflage) {
	this.supportflage = supportflage;
}
public String getNickname() {
	return nickname;
}
public void setNickname(String nickname) {
	this.nickname = nickname;
}
public int getTopicSource() {
	return topicSource;
}
public void setTopicSource(int topicSource) {
	this.topicSource = topicSource;
}
public String getTipicId() {
	return tipicId;
}
public void setTipicId(String tipicId) {
	this.tipicId = tipicId;
}
public String getHeadimageurl() {
	return headimageurl;
}
public void setHeadimageurl(String headimageurl) {
	this.headimageurl = headimageurl;
}
public int getSupportNum() {
	return supportNum;
}
public void setSupportNum(int supportNum) {
	this.supportNum = supportNum;
}
public int getLabelflag() {
	return labelflag;
}
public void setLabelflag(int labelflag) {
	this.labelflag = labelflag;
}
public String getTopicTime() {
	return topicTime;
}
public void setTopicTime(String topicTime) {
	this.topicTime = topicTime;
}
public String getTopicName() {
	return topicName;
}
public void setTopicName(String topicName) {
	this.topicName = topicName;
}
public int getReplyNum() {
	return replyNum;
}
public void setReplyNum(int replyNum) {
	this.replyNum = replyNum;
}
public ArrayList<PicListModel> getPicList() {
	return picList;
}
public void setPicList(ArrayList<PicListModel> picList) {
	this.picList = picList;
}
/**
 * picList is printed through ArrayList.toString, which calls toString on each PicListModel, and
 * prints null if no list was set.
 */
@Override
public String toString() {
	return "MineThemeListModel [topicImageUrl=" + topicImageUrl
			+ ", supportflage=" + supportflage + ", nickname=" + nickname
			+ ", topicSource=" + topicSource + ", topicType=" + topicType
			+ ", tipicId=" + tipicId + ", headimageurl=" + headimageurl
			+ ", supportNum=" + supportNum + ", content=" + content
			+ ", labelflag=" + labelflag + ", topicTime=" + topicTime
			+ ", topicName=" + topicName + ", replyNum=" + replyNum
			+ ", picList=" + picList + "]";
}
}
