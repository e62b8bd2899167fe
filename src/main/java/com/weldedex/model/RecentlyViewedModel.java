/*
 * Holds one recently viewed project entry. Address, distance, id, image, name, price and store
 * name are strings; the appointment, out, promotion and star values are ints.
 */
package com.weldedex.model;

/**
 * 最近浏览
 */
public class RecentlyViewedModel {
	private String address;
	/**
	 * Distance is a String here, unlike the int in MJProductModel, so a value copied between the
	 * two needs conversion.
	 */
	private String distance;
	private String id;
	private String image;
	private String projectName;
	private String projectPrice;
	private String storeName;
	private int isNeedAppointment;
	private int isOut;
	private int isPromotion;
	/**
	 * The star level has no range check.
	 */
	private int starLevel;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setProjectPrice(String projectPrice) {
		this.projectPrice = projectPrice;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setIsNeedAppointment(int isNeedAppointment) {
		this.isNeedAppointment = isNeedAppointment;
	}

	public void setIsOut(int isOut) {
		this.isOut = isOut;
	}

	public void setIsPromotion(int isPromotion) {
		this.isPromotion = isPromotion;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}
}
