/*
 * Describes one order item waiting for a comment. It is a bean whose setters store values without
 * validation and whose toString lists all seven fields. The price is kept as a string. isOut,
 * supportAnyTimeBack and supportPreOrder are ints rather than booleans, so any int value is stored
 * as given.
 */
package com.weldedex.model;

public class ToCommentModel {

	/**
	 * All three int properties default to 0 until set. No range or mapping is enforced here.
	 */
	private int isOut;
	private String orderId;
	/**
	 * The image is held as a plain string; nothing here loads or checks it.
	 */
	private String projectImage;
	private String projectName;
	private String projectPrice;
	private int supportAnyTimeBack;
	private int supportPreOrder;

	public int getIsOut() {
		return isOut;
	}

	public void setIsOut(int isOut) {
		this.isOut = isOut;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProjectImage() {
		return projectImage;
	}

	public void setProjectImage(String projectImage) {
		this.projectImage = projectImage;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectPrice() {
		return projectPrice;
	}

	public void setProjectPrice(String projectPrice) {
		this.projectPrice = projectPrice;
	}

	public int getSupportAnyTimeBack() {
		return supportAnyTimeBack;
	}

	public void setSupportAnyTimeBack(int supportAnyTimeBack) {
		this.supportAnyTimeBack = supportAnyTimeBack;
	}

	public int getSupportPreOrder() {
		return supportPreOrder;
	}

	public void setSupportPreOrder(int supportPreOrder) {
		this.supportPreOrder = supportPreOrder;
	}

	@Override
	public String toString() {
		return "ToCommentModel [isOut=" + isOut + ", orderId=" + orderId
				+ ", projectImage=" + projectImage + ", projectName="
				+ projectName + ", projectPrice=" + projectPrice
				+ ", supportAnyTimeBack=" + supportAnyTimeBack
				+ ", supportPreOrder=" + supportPreOrder + "]";
	}

}
