/*
 * One carousel slide held as strings: image URL and name, title, and a link type with a link id
 * and the otherid value. Link type is text, not an enum, so any comparison against it must match
 * the exact string.
 */
package com.weldedex.model;

/**
 * 首页轮播图
 */
public class PageModel {
	private String imageUrl;
	private String imageName;
	private String linkId;
	private String linkType;
	private String otherid;
	private String title;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getOtherid() {
		return otherid;
	}

	public void setOtherid(String otherid) {
		this.otherid = otherid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
