/*
 * Holds one order awaiting review: four int flags and status codes (disflag, oderflag,
 * orderStatus, outflag), plus order id, product id, image, image name, name and price as strings.
 * The spellings oderflag and productImageNmae are part of the accessor names, so callers must use
 * the same spelling.
 */
package com.weldedex.model;

/**
 * 待评价订单
 */
public class WaitCommentModel {
	private int disflag;
	private int oderflag;
	/**
	 * orderStatus and the flags are raw ints. This class defines no constants for them and accepts
	 * any number.
	 */
	private int orderStatus;
	private int outflag;
	private String orderId;
	private String productId;
	private String productImage;
	private String productImageNmae;
	private String productName;
	/**
	 * The price is text, so formatting or parsing is left to callers.
	 */
	private String productPrice;

	public int getDisflag() {
		return disflag;
	}

	public void setDisflag(int disflag) {
		this.disflag = disflag;
	}

	public int getOderflag() {
		return oderflag;
	}

	public void setOderflag(int oderflag) {
		this.oderflag = oderflag;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getOutflag() {
		return outflag;
	}

	public void setOutflag(int outflag) {
		this.outflag = outflag;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public void setProductImageNmae(String productImageNmae) {
		this.productImageNmae = productImageNmae;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
}
