/*
 * Plain data holder whose seven fields start as null or 0 and are filled one by one through
 * setters. content, the picture URL and failid also have getters.
 */
package com.weldedex.model;

/**
 * 摇一摇未中奖信息
 */
public class ActivityFailedModel {
	private String content;
	private String picurl;
	/**
	 * failid and failtype are ints, so they read 0 until set.
	 */
	private int failid;
	private int failtype;
	private String keyvalue;
	private String picname;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public int getFailid() {
		return failid;
	}

	public void setFailid(int failid) {
		this.failid = failid;
	}

	public void setFailtype(int failtype) {
		this.failtype = failtype;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
