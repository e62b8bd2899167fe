/*
 * Holds one order row: project image and name, counts, discount, out, review and order flags,
 * status and state codes, store product id, prices as strings, a phone number and a long order id.
 * Each field has a pass-through getter and setter, and toString prints all seventeen.
 */
package com.weldedex.model;

public class OrderModel {
	private String projectImage;
	/**
	 * count is an int while actqty is a string, so comparing the two quantities needs actqty
	 * parsed first.
	 */
	private int count;
	// disflag 0,没享受优惠， 1，享受优惠
	private int disflag;
	/**
	 * outflag and reviewflag carry no code list in this class; like every int field they read 0
	 * until set.
	 */
	private int outflag;
	private int reviewflag;
	private String actqty;
	private int orderStatus;
	private int state;
	private String storeprodid;
	private String projectImageName;
	private String stdprice;
	/**
	 * stdprice, amt and unitprice are strings. No arithmetic happens here, so a value such as
	 * "9.90" keeps its exact formatting.
	 */
	private String amt;
	private String unitprice;
	// 订单是否是自己扫描的0 ,1 由别人扫描生成
	private int orderflag;
	private String phonenum;
	/**
	 * orderId is a long, the only numeric field here wider than int.
	 */
	private long orderId;
	private String prodname;

	/**
	 * prodname's getter sits apart from its setter further down; both simply read and write the
	 * field.
	 */
	public String getProdname() {
		return prodname;
	}

	public int getOutflag() {
		return outflag;
	}

	public void setOutflag(int outflag) {
		this.outflag = outflag;
	}

	public void setProdname(String prodname) {
		this.prodname = prodname;
	}

	public String getProjectImage() {
		return projectImage;
	}

	public void setProjectImage(String projectImage) {
		this.projectImage = projectImage;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getDisflag() {
		return disflag;
	}

	public void setDisflag(int disflag) {
		this.disflag = disflag;
	}

	public int getReviewflag() {
		return reviewflag;
	}

	public void setReviewflag(int reviewflag) {
		this.reviewflag = reviewflag;
	}

	public String getActqty() {
		return actqty;
	}

	public void setActqty(String actqty) {
		this.actqty = actqty;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getStoreprodid() {
		return storeprodid;
	}

	public void setStoreprodid(String storeprodid) {
		this.storeprodid = storeprodid;
	}

	public String getProjectImageName() {
		return projectImageName;
	}

	public void setProjectImageName(String projectImageName) {
		this.projectImageName = projectImageName;
	}

	public String getStdprice() {
		return stdprice;
	}

	public void setStdprice(String stdprice) {
		this.stdprice = stdprice;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public int getOrderflag() {
		return orderflag;
	}

	public void setOrderflag(int orderflag) {
		this.orderflag = orderflag;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		// Any unset string field prints as "null", for example phonenum=null, while unset ints
		// print 0.
		return "OrderModel [projectImage=" + projectImage + ", count=" + count + ", disflag=" + disflag + ", outflag="
				+ outflag + ", reviewflag=" + reviewflag + ", actqty=" + actqty + ", orderStatus=" + orderStatus
				+ ", state=" + state + ", storeprodid=" + storeprodid + ", projectImageName=" + projectImageName
				+ ", stdprice=" + stdprice + ", amt=" + amt + ", unitprice=" + unitprice + ", orderflag=" + orderflag
				+ ", phonenum=" + phonenum + ", orderId=" + orderId + ", prodname=" + prodname +"]";
	}

	/**
	 * state is independent of orderStatus, so each must be set explicitly.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
