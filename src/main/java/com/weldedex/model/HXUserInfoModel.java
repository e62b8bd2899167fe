/*
 * Plain holder for one user's profile data, all kept as strings: id, name, phone, head image, and
 * the fan and follow counts, which are stored as text rather than numbers.
 */
package com.weldedex.model;

/**
 * 环信用户信息
 */
public class HXUserInfoModel {
	private String fanscount;
	private String followcount;
	private String id;
	private String name;
	private String phone;
	private String userHead;

	public void setFanscount(String fanscount) {
		this.fanscount = fanscount;
	}

	public void setFollowcount(String followcount) {
		this.followcount = followcount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}
}
