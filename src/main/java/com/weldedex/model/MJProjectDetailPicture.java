/*
 * Serializable holder for one picture on a project's detail page: image URL, name, and pixel width
 * and height, kept in plain fields with no checks, so each starts as null or 0 until its setter
 * runs.
 */
package com.weldedex.model;

import java.io.Serializable;

/**
 * 项目详情图片
 */
public class MJProjectDetailPicture implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productImageUrl;
	private String productImageName;
	/**
	 * Width and height are stored as given; nothing here checks that they are positive.
	 */
	private int imageWidth;
	private int imageHeight;

	public String getProductImageUrl() {
		return productImageUrl;
	}

	public void setProductImageUrl(String productImageUrl) {
		this.productImageUrl = productImageUrl;
	}

	public void setProductImageName(String productImageName) {
		this.productImageName = productImageName;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
}
