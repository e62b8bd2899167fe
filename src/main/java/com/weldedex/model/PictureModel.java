/*
 * Holds a picture's URL and name as two strings, and nothing else.
 */
package com.weldedex.model;

/**
 * 圈子详情图片
 */
public class PictureModel {
	private String picurl;
	private String picname;

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}
}
