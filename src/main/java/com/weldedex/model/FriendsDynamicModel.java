/*
 * Holds one circle-feed post: circle id and name, author name, id and head image, location as two
 * String coordinates, publish time, reply target, level, title and the ints lastid and lasttype.
 * Every field has a getter and setter with no checks; int fields read 0 and String fields read
 * null until set. toString lists every field, but in a different order from the declarations.
 */
package com.weldedex.model;

/**
 * 朋友圈动态model
 */
public class FriendsDynamicModel {
	private int circleId;
	private String circleName;
	/**
	 * No range check is made, and nothing in this class ties the value to any list index.
	 */
	private int position;
	/**
	 * Coordinates are Strings, so numeric use must parse them and cope with null or malformed
	 * text.
	 */
	private String lng;
	private String lat;
	private String headImageName;
	private String headImageUrl;

	private String name;
	private String personId;
	private String publishTime;
	/**
	 * Stays null when never set; toString then prints it as "null".
	 */
	private String repliedPersonName;
	private int userlevel;

	/**
	 * These ints default to 0, which callers cannot tell apart from a real value of 0.
	 */
	private int lastid;
	private int lasttype;
	private String title;

	public int getCircleId() {
		return circleId;
	}

	public void setCircleId(int circleId) {
		this.circleId = circleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLastid() {
		return lastid;
	}

	public void setLastid(int lastid) {
		this.lastid = lastid;
	}

	public int getLasttype() {
		return lasttype;
	}

	public void setLasttype(int lasttype) {
		this.lasttype = lasttype;
	}

	public int getUserlevel() {
		return userlevel;
	}

	public void setUserlevel(int userlevel) {
		this.userlevel = userlevel;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getHeadImageName() {
		return headImageName;
	}

	public void setHeadImageName(String headImageName) {
		this.headImageName = headImageName;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getRepliedPersonName() {
		return repliedPersonName;
	}

	public void setRepliedPersonName(String repliedPersonName) {
		this.repliedPersonName = repliedPersonName;
	}

	/**
	 * circleId is declared first but printed last, so log lines do not follow the field order.
	 */
	@Override
	public String toString() {
		return "FriendsDynamicModel [circleName=" + circleName + ", position="
				+ position + ", lng=" + lng + ", lat=" + lat
				+ ", headImageName=" + headImageName + ", headImageUrl="
				+ headImageUrl + ", name=" + name + ", personId=" + personId
				+ ", publishTime=" + publishTime + ", repliedPersonName="
				+ repliedPersonName + ", userlevel=" + userlevel + ", lastid="
				+ lastid + ", lasttype=" + lasttype + ", title=" + title
				+ ", circleId=" + circleId + "]";
	}
}
