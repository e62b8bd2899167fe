/*
 * Mutable bean of nine fields, four Strings and five ints, each with a plain getter and setter,
 * and a toString that prints all nine in declaration order. Values are stored and returned
 * unchanged, with no checks.
 */
package com.weldedex.model;

public class ConsultantListModel {
	private String consultantIconUrl;
	private String consultantName;
	private String consultantIconName;
	/**
	 * consultantId is a String, unlike the int ids in the circle models, so compare it with equals
	 * rather than ==.
	 */
	private String consultantId;
	private int consultantPosts;

	public String getConsultantId() {
		return consultantId;
	}

	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}

	public String getConsultantIconUrl() {
		return consultantIconUrl;
	}

	public void setConsultantIconUrl(String consultantIconUrl) {
		this.consultantIconUrl = consultantIconUrl;
	}

	public String getConsultantName() {
		return consultantName;
	}

	public void setConsultantName(String consultantName) {
		this.consultantName = consultantName;
	}

	public String getConsultantIconName() {
		return consultantIconName;
	}

	public void setConsultantIconName(String consultantIconName) {
		this.consultantIconName = consultantIconName;
	}

	public int getConsultantPosts() {
		return consultantPosts;
	}

	public void setConsultantPosts(int consultantPosts) {
		this.consultantPosts = consultantPosts;
	}

	public int getConsultantType() {
		return consultantType;
	}

	public void setConsultantType(int consultantType) {
		this.consultantType = consultantType;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getFollowFlag() {
		return followFlag;
	}

	public void setFollowFlag(int followFlag) {
		this.followFlag = followFlag;
	}

	/**
	 * These int fields, and topicNum below, read as 0 until their setters run; nothing limits
	 * their range.
	 */
	private int consultantType;
	private int fansNum;
	private int followFlag;
	private int topicNum;

	public int getTopicNum() {
		return topicNum;
	}

	public void setTopicNum(int topicNum) {
		this.topicNum = topicNum;
	}

	/**
	 * Output follows declaration order, so consultantId prints after consultantIconName even
	 * though its accessors come first.
	 */
	@Override
	public String toString() {
		return "ConsultantListModel [consultantIconUrl=" + consultantIconUrl
				+ ", consultantName=" + consultantName
				+ ", consultantIconName=" + consultantIconName
				+ ", consultantId="
				+ consultantId + ", consultantPosts=" + consultantPosts
				+ ", consultantType=" + consultantType + ", fansNum=" + fansNum
				+ ", followFlag=" + followFlag + ", topicNum=" + topicNum + "]";
	}
}
