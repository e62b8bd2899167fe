/*
 * Holds one circle entry's id, image URL and name as strings, with no behaviour of its own.
 */
package com.weldedex.model;

/**
 * 我的圈子
 */
public class MeCircleModel {
	private String id;
	private String imageUrl;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}
}
