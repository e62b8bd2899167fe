/*
 * Bean holding three int fields, topicnum, usernum and followflag, and a String title, each with a
 * plain getter and setter.
 */
package com.weldedex.model;

public class CircleGroupModel {
	private int topicnum;
	private int usernum;
	private int followflag;
	private String title;

	public int getTopicnum() {
		return topicnum;
	}

	public void setTopicnum(int topicnum) {
		this.topicnum = topicnum;
	}

	public int getUsernum() {
		return usernum;
	}

	public void setUsernum(int usernum) {
		this.usernum = usernum;
	}

	public int getFollowflag() {
		return followflag;
	}

	public void setFollowflag(int followflag) {
		this.followflag = followflag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Prints the four fields in declaration order; an unset title prints as null and unset ints as
	 * 0.
	 */
	@Override
	public String toString() {
		return "CircleGroupModel [topicnum=" + topicnum + ", usernum=" + usernum
				+ ", followflag=" + followflag + ", title=" + title + "]";
	}

}
