/*
 * Holds one store picture's URL and name as strings. The accessors copy values straight in and
 * out.
 */
package com.weldedex.model;

/**
 * 店铺图片
 */
public class SPictureListModel {
	private String storePictureUrl;
	private String storePictureName;

	public String getStorePictureUrl() {
		return storePictureUrl;
	}

	public void setStorePictureUrl(String storePictureUrl) {
		this.storePictureUrl = storePictureUrl;
	}

	public void setStorePictureName(String storePictureName) {
		this.storePictureName = storePictureName;
	}
}
