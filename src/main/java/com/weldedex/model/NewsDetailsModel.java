/*
 * Holds one news detail record entirely as strings: title, body content, creation date,
 * description, image name and URL, and the importwhere field. Nothing is parsed, so the date stays
 * text.
 */
package com.weldedex.model;

/**
 * 行业资讯详情
 */
public class NewsDetailsModel {
	/**
	 * content is stored exactly as given. Whether it holds markup is up to whoever renders it.
	 */
	private String content;
	private String createdate;
	private String descrs;
	private String imagename;
	private String imageurl;
	private String importwhere;
	private String title;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setDescrs(String descrs) {
		this.descrs = descrs;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
