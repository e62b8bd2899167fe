/*
 * Holds the details of one order: a list of code entries, several int flags, a count, status and
 * state codes, phone numbers, order number, pay time, project name, picture and price, remarks and
 * total price. It also holds store data: ids, name, address, coordinates and star level. The order
 * fields have getters and setters, while the store fields, declared after toString, have setters
 * only.
 */
package com.weldedex.model;

import java.util.ArrayList;

public class OrderDetailModel {
	/**
	 * codeList is null until setCodeList runs. The setter keeps the given reference, so caller and
	 * model share one list.
	 */
	private ArrayList<CodeModel> codeList;

	public ArrayList<CodeModel> getCodeList() {
		return codeList;
	}

	public void setCodeList(ArrayList<CodeModel> codeList) {
		this.codeList = codeList;
	}

	/**
	 * A freshly built object reads anyflag 0 and manyflag 0, the first code of each flag described
	 * at their declarations.
	 */
	public int getAnyflag() {
		return anyflag;
	}

	public void setAnyflag(int anyflag) {
		this.anyflag = anyflag;
	}

	/**
	 * expireflag has no code list in this class; it is returned exactly as set.
	 */
	public int getExpireflag() {
		return expireflag;
	}

	public void setExpireflag(int expireflag) {
		this.expireflag = expireflag;
	}

	public int getManyflag() {
		return manyflag;
	}

	public void setManyflag(int manyflag) {
		this.manyflag = manyflag;
	}


	/**
	 * orderCount is stored with no bound check, so zero or negative values are kept as given.
	 */
	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderMobilePhone() {
		return orderMobilePhone;
	}

	public void setOrderMobilePhone(String orderMobilePhone) {
		this.orderMobilePhone = orderMobilePhone;
	}

	/**
	 * The getter carries the field's spelling orderNmuber, which bean-style tools use as the
	 * property name.
	 */
	public String getOrderNmuber() {
		return orderNmuber;
	}

	public void setOrderNmuber(String orderNmuber) {
		this.orderNmuber = orderNmuber;
	}

	public String getOrderPayTime() {
		return orderPayTime;
	}

	public void setOrderPayTime(String orderPayTime) {
		this.orderPayTime = orderPayTime;
	}

	public String getOrderPreOrderPhoneNumber() {
		return orderPreOrderPhoneNumber;
	}

	public void setOrderPreOrderPhoneNumber(String orderPreOrderPhoneNumber) {
		this.orderPreOrderPhoneNumber = orderPreOrderPhoneNumber;
	}

	public String getOrderProjectName() {
		return orderProjectName;
	}

	public void setOrderProjectName(String orderProjectName) {
		this.orderProjectName = orderProjectName;
	}

	public String getOrderProjectPicture() {
		return orderProjectPicture;
	}

	public void setOrderProjectPicture(String orderProjectPicture) {
		this.orderProjectPicture = orderProjectPicture;
	}

	public String getOrderProjectPrice() {
		return orderProjectPrice;
	}

	public void setOrderProjectPrice(String orderProjectPrice) {
		this.orderProjectPrice = orderProjectPrice;
	}

	public String getOrderRemarks() {
		return orderRemarks;
	}

	public void setOrderRemarks(String orderRemarks) {
		this.orderRemarks = orderRemarks;
	}

	public String getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public void setOrderTotalPrice(String orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	/**
	 * state is distinct from orderStatus; neither setter touches the other.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	// 是否是先下单,然后下面在确认订单 1 表示 自己确认之后再下面单 0 表示直接为下单状态
	private int anyflag;
	// 是否项目 否:0 是:1
	private int manyflag;
	private int orderCount;
	// 1:等待付款
	// 2:已经付款
	private int orderStatus;
	private String orderMobilePhone;
	private String orderNmuber;
	private String orderPayTime;
	private String orderPreOrderPhoneNumber;
	private String orderProjectName;
	private String orderProjectPicture;
	private String orderRemarks;
	private String orderTotalPrice;
	/**
	 * expireflag and state sit apart from the flags above but behave the same way: ints that read
	 * 0 until set.
	 */
	private int expireflag;
	private String orderProjectPrice;
	private int state;

	@Override
	public String toString() {
		// The text covers the order fields and codeList, but none of the store fields declared
		// below it.
		return "OrderDetailModel [anyflag=" + anyflag + ", manyflag=" + manyflag + ", orderCount=" + orderCount
				+ ", orderMobilePhone=" + orderMobilePhone + ", orderNmuber=" + orderNmuber
				+ ", orderPreOrderPhoneNumber=" + orderPreOrderPhoneNumber + ", orderProjectName=" + orderProjectName
				+ ", orderProjectPicture=" + orderProjectPicture + ", orderRemarks=" + orderRemarks + ", orderStatus="
				+ orderStatus + ", orderTotalPrice=" + orderTotalPrice + ", expireflag=" + expireflag
				+ ", orderPayTime=" + orderPayTime +", orderProjectPrice=" + orderProjectPrice + ", state=" + state +
				", codeList=" + codeList+
				"]";
	}

	private String prodstoreid;
	private String address;
	private String tbsprodid;
	private String storename;
	/**
	 * lat and lng are doubles here, unlike the string coordinates in NearbyFriendsModel, and read
	 * 0.0 until set.
	 */
	private double lat;
	private double lng;
	/**
	 * starLevel is an int, so a fractional rating cannot be stored in it.
	 */
	private int starLevel;
	private String tbsstoreid;

	public void setProdstoreid(String prodstoreid) {
		this.prodstoreid = prodstoreid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTbsprodid(String tbsprodid) {
		this.tbsprodid = tbsprodid;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public void setTbsstoreid(String tbsstoreid) {
		this.tbsstoreid = tbsstoreid;
	}
}
