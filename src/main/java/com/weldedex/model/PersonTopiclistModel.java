/*
 * Data holder for one topic in a user's own list. Reply count, support count and a source code are
 * ints; id, image name, image URL, title and time are strings. It has the same shape as
 * MyCollectionModel but keeps topicSource instead of topicType and names the image field
 * topicImageUrl.
 */
package com.weldedex.model;

/**
 * 我的M空间话题
 */
public class PersonTopiclistModel {
	private int replyNum;
	private int supportNum;
	/**
	 * topicSource is a raw int code with no range check here.
	 */
	private int topicSource;
	private String topicId;
	private String topicImageName;
	private String topicImageUrl;
	private String topicName;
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

	public int getTopicSource() {
		return topicSource;
	}

	public void setTopicSource(int topicSource) {
		this.topicSource = topicSource;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setTopicImageName(String topicImageName) {
		this.topicImageName = topicImageName;
	}

	public String getTopicImageUrl() {
		return topicImageUrl;
	}

	public void setTopicImageUrl(String topicImageUrl) {
		this.topicImageUrl = topicImageUrl;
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
