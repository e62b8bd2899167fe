/*
 * Holds one hot-news entry as seven String properties, each read and written through a plain
 * getter and setter with no checks. Every field stays null until its setter is called, and
 * toString joins all of them into one bracketed line for logging.
 */
package com.weldedex.model;

/**
 * 发现界面热点新闻model
 */
public class FindModel {
	/**
	 * hotnewsDescrs : 具体描述
	 * hotnewsId : 热点新闻ID
	 * hotnewsPublishTime : 发布时间
	 * hotnewsTitle : 标题
	 * imagename : 图片名称
	 * imageurl : 图片url
	 * importwhere : 重点热点
	 */

	private String hotnewsDescrs;
	private String hotnewsId;
	/**
	 * The publish time is kept as unparsed text, so any sorting or date arithmetic must parse it
	 * first; nothing here checks its format.
	 */
	private String hotnewsPublishTime;
	private String hotnewsTitle;
	private String imagename;
	private String imageurl;
	/**
	 * Stored as a String rather than a boolean, so callers must compare text values with equals;
	 * the class puts no limit on what it holds.
	 */
	private String importwhere;

	public String getHotnewsDescrs() {
		return hotnewsDescrs;
	}

	public void setHotnewsDescrs(String hotnewsDescrs) {
		this.hotnewsDescrs = hotnewsDescrs;
	}

	public String getHotnewsId() {
		return hotnewsId;
	}

	public void setHotnewsId(String hotnewsId) {
		this.hotnewsId = hotnewsId;
	}

	public String getHotnewsPublishTime() {
		return hotnewsPublishTime;
	}

	public void setHotnewsPublishTime(String hotnewsPublishTime) {
		this.hotnewsPublishTime = hotnewsPublishTime;
	}

	public String getHotnewsTitle() {
		return hotnewsTitle;
	}

	public void setHotnewsTitle(String hotnewsTitle) {
		this.hotnewsTitle = hotnewsTitle;
	}

	public String getImagename() {
		return imagename;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getImportwhere() {
		return importwhere;
	}

	public void setImportwhere(String importwhere) {
		this.importwhere = importwhere;
	}

	/**
	 * String concatenation turns a null field into the text "null", so unset fields still show up
	 * in the output instead of causing an exception.
	 */
	@Override
	public String toString() {
		return "FindModel [hotnewsDescrs=" + hotnewsDescrs + ", hotnewsId="
				+ hotnewsId + ", hotnewsPublishTime=" + hotnewsPublishTime
				+ ", hotnewsTitle=" + hotnewsTitle + ", imagename=" + imagename
				+ ", imageurl=" + imageurl + ", importwhere=" + importwhere
				+ "]";
	}

}
