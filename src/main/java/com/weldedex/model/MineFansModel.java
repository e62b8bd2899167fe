/*
 * Holds one follower entry: id, name, description, image name and URL, follower and topic counts,
 * level, the ints useflag and fansStatus, and the boolean isGUanzhu. Getters and setters are
 * plain, and toString prints every field. It has the same shape as MineAttentionModel but with
 * different field names, such as fans-prefixed names and useflag instead of userflag, so
 * converting between the two means mapping each field by hand.
 */
package com.weldedex.model;

/**
 * 我的粉丝model
 */
public class MineFansModel {
	private String fansDescription;
	private int fansFollowerCount;
	/**
	 * Spelled useflag here but userflag in MineAttentionModel, so code shared by both models must
	 * use the matching accessor.
	 */
	private int useflag;
	private int userLevel;
	/**
	 * fansStatus is an int with no range check; it reads 0 until set.
	 */
	private int fansStatus;
	private int fansTopicCount;
	private String fansId;
	private String fansImageName;
	private String fansImageUrl;
	private String fansName;

	/**
	 * Defaults to false and is kept apart from fansStatus, so the two can disagree unless callers
	 * update both.
	 */
	private boolean isGUanzhu;

	public String getFansDescription() {
		return fansDescription;
	}

	public void setFansDescription(String fansDescription) {
		this.fansDescription = fansDescription;
	}

	public int getFansFollowerCount() {
		return fansFollowerCount;
	}

	public void setFansFollowerCount(int fansFollowerCount) {
		this.fansFollowerCount = fansFollowerCount;
	}

	public int getUseflag() {
		return useflag;
	}

	public void setUseflag(int useflag) {
		this.useflag = useflag;
	}

	public int getFansStatus() {
		return fansStatus;
	}

	public void setFansStatus(int fansStatus) {
		this.fansStatus = fansStatus;
	}

	public int getFansTopicCount() {
		return fansTopicCount;
	}

	public void setFansTopicCount(int fansTopicCount) {
		this.fansTopicCount = fansTopicCount;
	}

	public String getFansId() {
		return fansId;
	}

	public void setFansId(String fansId) {
		this.fansId = fansId;
	}

	public String getFansImageName() {
		return fansImageName;
	}

	public void setFansImageName(String fansImageName) {
		this.fansImageName = fansImageName;
	}

	public String getFansImageUrl() {
		return fansImageUrl;
	}

	public void setFansImageUrl(String fansImageUrl) {
		this.fansImageUrl = fansImageUrl;
	}

	public String getFansName() {
		return fansName;
	}

	public void setFansName(String fansName) {
		this.fansName = fansName;
	}

	/**
	 * The accessor pair drops the is prefix, so bean-style tools see a property named GUanzhu.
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

	@Override
	public String toString() {
		return "MineFansModel [fansDescription=" + fansDescription
				+ ", fansFollowerCount=" + fansFollowerCount + ", useflag="
				+ useflag + ", userLevel=" + userLevel + ", fansStatus="
				+ fansStatus + ", fansTopicCount=" + fansTopicCount
				+ ", fansId=" + fansId + ", fansImageName=" + fansImageName
				+ ", fansImageUrl=" + fansImageUrl + ", fansName=" + fansName
				+ ", isGUanzhu=" + isGUanzhu + "]";
	}
	
}
