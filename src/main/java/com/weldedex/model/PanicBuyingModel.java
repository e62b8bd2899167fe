/*
 * Holds one flash-sale item: day and end times as hour and minute pairs, quantities, product name
 * and image, prices, store name, distance, an id, the store's overall rating and its district.
 * Each field has a pass-through getter and setter, and toString prints all of them.
 */
package com.weldedex.model;

public class PanicBuyingModel {
	private int hasflag;
	/**
	 * Times are split into separate hour and minute ints with no range check, so a value like 25
	 * or 61 is stored as given.
	 */
	private int dayMinute;
	private int endMinute;
	/**
	 * qty and actqty are independent ints; nothing here enforces any relation between them.
	 */
	private int qty;
	private String prodname;
	private int actqty;
	private int endHour;
	/**
	 * stdprice and unitprice are ints while actprice is a string, so a price like 9.9 fits only in
	 * actprice.
	 */
	private int stdprice;
	private String actprice;
	private int unitprice;
	private int dayHour;
	private String prodImageUrl;
	private String storename;
	private int distance;
	private String rushdtlid;
	// 店铺总的评分
	private double level;
	// 店铺所在区
	private String area3;
	
	

	public String getArea3() {
		return area3;
	}

	public void setArea3(String area3) {
		this.area3 = area3;
	}

	/**
	 * The rating is a double, so a value such as 4.5 is kept exactly as set.
	 */
	public double getLevel() {
		return level;
	}

	public void setLevel(double level) {
		this.level = level;
	}

	public int getHasflag() {
		return hasflag;
	}

	public void setHasflag(int hasflag) {
		this.hasflag = hasflag;
	}

	public int getDayMinute() {
		return dayMinute;
	}

	public void setDayMinute(int dayMinute) {
		this.dayMinute = dayMinute;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public String getProdname() {
		return prodname;
	}

	public void setProdname(String prodname) {
		this.prodname = prodname;
	}

	public int getActqty() {
		return actqty;
	}

	public void setActqty(int actqty) {
		this.actqty = actqty;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public int getStdprice() {
		return stdprice;
	}

	public void setStdprice(int stdprice) {
		this.stdprice = stdprice;
	}

	public String getActprice() {
		return actprice;
	}

	public void setActprice(String actprice) {
		this.actprice = actprice;
	}

	public int getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(int unitprice) {
		this.unitprice = unitprice;
	}

	public int getDayHour() {
		return dayHour;
	}

	public void setDayHour(int dayHour) {
		this.dayHour = dayHour;
	}

	public String getProdImageUrl() {
		return prodImageUrl;
	}

	public void setProdImageUrl(String prodImageUrl) {
		this.prodImageUrl = prodImageUrl;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getRushdtlid() {
		return rushdtlid;
	}

	public void setRushdtlid(String rushdtlid) {
		this.rushdtlid = rushdtlid;
	}

	@Override
	public String toString() {
		// level and area3 are appended last. The double prints in Java's default form, so a rating
		// of 4 shows as 4.0.
		return "PanicBuyingModel [hasflag=" + hasflag + ", dayMinute=" + dayMinute + ", endMinute=" + endMinute
				+ ", qty=" + qty + ", prodname=" + prodname + ", actqty=" + actqty + ", endHour=" + endHour
				+ ", stdprice=" + stdprice + ", actprice=" + actprice + ", unitprice=" + unitprice + ", dayHour="
				+ dayHour + ", prodImageUrl=" + prodImageUrl + ", storename=" + storename + ", distance=" + distance
				+ ", rushdtlid=" + rushdtlid+
				", level=" + level +
				", area3="+area3+
				"]";
	}

}
