/*
 * Data holder for one collected topic. It keeps integer reply and support counts and a type code,
 * plus a string id, image, image name, title and time. Accessors read or write single fields with
 * no checks.
 */
package com.weldedex.model;

/**
 * 我的收藏话题
 */
public class MyCollectionModel {
	private int replyNum;
	private int supportNum;
	/**
	 * topicType is a raw int code, and this class gives no meaning to its values.
	 */
	private int topicType;
	private String topicId;
	private String topicImage;
	private String topicImageName;
	private String topicName;
	/**
	 * The time is kept as text, so sorting by it compares strings unless callers parse it first.
	 */
	private String topicTime;

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public int getTopicType() {
		return topicType;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicImage() {
		return topicImage;
	}

	public void setTopicImage(String topicImage) {
		this.topicImage = topicImage;
	}

	public void setTopicImageName(String topicImageName) {
		this.topicImageName = topicImageName;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getTopicTime() {
		return topicTime;
	}

	public void setTopicTime(String topicTime) {
		this.topicTime = topicTime;
	}
}
