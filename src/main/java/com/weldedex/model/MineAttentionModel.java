/*
 * Holds one followed user for the profile screen: id, name, description, head image name and URL,
 * follower and topic counts, level, the ints followStatus and userflag, and the boolean isGUanzhu.
 * All fields are private with getter and setter pairs and no checks, and toString prints every
 * one. isGUanzhu is stored apart from followStatus, so the two can disagree unless callers set
 * both.
 */
package com.weldedex.model;

/**
 * 我的界面
 * 我的关注信息
 */

public class MineAttentionModel {
	/**
	 * followStatus is an int with no range check; it reads 0 until set.
	 */
	private int followStatus;
	private int followerCount;
	private int userflag;
	private int topicCount;
	private int userLevel;
	private String personDescription;
	private String personHeadImageName;
	private String personHeadImageUrl;
	private String personId;
	private String personName;
	
	/**
	 * Defaults to false. Its accessors are isGUanzhu and setGUanzhu, so bean-style tools see a
	 * property named GUanzhu, not isGUanzhu.
	 */
	private boolean isGUanzhu;

	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public int getFollowerCount() {
		return followerCount;
	}

	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public int getUserflag() {
		return userflag;
	}

	public void setUserflag(int userflag) {
		this.userflag = userflag;
	}

	public int getTopicCount() {
		return topicCount;
	}

	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}

	public String getPersonDescription() {
		return personDescription;
	}

	public void setPersonDescription(String personDescription) {
		this.personDescription = personDescription;
	}

	public String getPersonHeadImageName() {
		return personHeadImageName;
	}

	public void setPersonHeadImageName(String personHeadImageName) {
		this.personHeadImageName = personHeadImageName;
	}

	public String getPersonHeadImageUrl() {
		return personHeadImageUrl;
	}

	public void setPersonHeadImageUrl(String personHeadImageUrl) {
		this.personHeadImageUrl = personHeadImageUrl;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	/**
	 * Returns only the stored boolean; it is not derived from followStatus.
	 */
	public boolean isGUanzhu() {
		return isGUanzhu;
	}

	public void setGUanzhu(boolean isGUanzhu) {
		this.isGUanzhu = isGUanzhu;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	/**
	 * Every field is printed, including unset Strings as "null".
	 */
	@Override
	public String toString() {
		return "MineAttentionModel [followStatus=" + followStatus
				+ ", followerCount=" + followerCount + ", userflag=" + userflag
				+ ", topicCount=" + topicCount + ", userLevel=" + userLevel
				+ ", personDescription=" + personDescription
				+ ", personHeadImageName=" + personHeadImageName
				+ ", personHeadImageUrl=" + personHeadImageUrl + ", personId="
				+ personId + ", personName=" + personName + ", isGUanzhu="
				+ isGUanzhu + "]";
	}
}
