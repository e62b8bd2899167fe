/*
 * Describes one nearby user for a friends list: distance, fan and topic counts, follow state,
 * avatar and its name, description, id, name, position code, coordinates, a role level and a
 * boolean flag. Each field has a pass-through getter and setter, and toString prints every one of
 * them.
 */
package com.weldedex.model;

public class NearbyFriendsModel {

	/**
	 * distance holds whole numbers only; this class fixes no unit for it.
	 */
	private int distance;
	private int fansNumber;
	// followStatus： 关注状态：-1为未关注，1为已关注，0为相互关注
	private int followStatus;
	// friendIamge：好友头像
	private String friendIamge;
	/**
	 * friendIamgeName is stored apart from friendIamge, the avatar, so the two can be set
	 * independently.
	 */
	private String friendIamgeName;
	private String personDescription;
	private String personId;
	private String personName;
	// personPosition：地址
	private int personPosition;
	// topicNumber：微客数
	private int topicNumber;
	
	/**
	 * isGUanzhu is a separate boolean from followStatus, and setting one does not change the
	 * other. An unset followStatus reads 0, which is the mutual-follow code, not -1.
	 */
	private boolean isGUanzhu;

	/**
	 * lat and lng are kept as strings, unlike the int distance, so they must be parsed before any
	 * arithmetic.
	 */
	private String lat;
	private String lng;
	/**
	 * 用来标识这个用户的状态
	 * 0 为未登录过期 1 为管理员 2 为普通用户  这里面不会有0这个选项
	 */
	private int  level;
	
	

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * The getter uses the is- prefix and the setter drops it, the JavaBeans boolean pattern, so
	 * bean introspection sees a property named GUanzhu.
	 */
	public boolean isGUanzhu() {
		return isGUanzhu;
	}

	public void setGUanzhu(boolean isGUanzhu) {
		this.isGUanzhu = isGUanzhu;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getFansNumber() {
		return fansNumber;
	}

	public void setFansNumber(int fansNumber) {
		this.fansNumber = fansNumber;
	}

	public int getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public String getFriendIamge() {
		return friendIamge;
	}

	public void setFriendIamge(String friendIamge) {
		this.friendIamge = friendIamge;
	}

	public String getFriendIamgeName() {
		return friendIamgeName;
	}

	public void setFriendIamgeName(String friendIamgeName) {
		this.friendIamgeName = friendIamgeName;
	}

	public String getPersonDescription() {
		return personDescription;
	}

	public void setPersonDescription(String personDescription) {
		this.personDescription = personDescription;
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

	public int getPersonPosition() {
		return personPosition;
	}

	public void setPersonPosition(int personPosition) {
		this.personPosition = personPosition;
	}

	public int getTopicNumber() {
		return topicNumber;
	}

	public void setTopicNumber(int topicNumber) {
		this.topicNumber = topicNumber;
	}

	@Override
	public String toString() {
		// Unset lat, lng or name fields print as "null", while unset ints and the boolean print 0
		// and false.
		return "NearbyFriendsModel [distance=" + distance + ", fansNumber=" + fansNumber + ", followStatus="
				+ followStatus + ", friendIamge=" + friendIamge + ", friendIamgeName=" + friendIamgeName
				+ ", personDescription=" + personDescription + ", personId=" + personId + ", personName=" + personName
				+ ", personPosition=" + personPosition + ", topicNumber=" + topicNumber + ", isGUanzhu=" + isGUanzhu
				+ ", lat=" + lat + ", lng=" + lng + ", level=" + level + "]";
	}



}
