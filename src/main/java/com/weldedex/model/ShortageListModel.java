/*
 * Holds one product entry of a limited-time sale list as a mutable bean of private fields with
 * getter and setter pairs. Time is split into two ints, dayHour and dayMinute. Prices, distance,
 * names and ids are Strings. With no declared constructor the ints start at 0 and the Strings at
 * null.
 */
package com.weldedex.model;

/**
 * 医疗贷款   品牌限时爆款  枪模式
 */
public class ShortageListModel{
	
	private int dayHour; //天和小时
	private int dayMinute; // 分钟
	private int hasflag; //是否是药理机构
	/**
	 * All price fields are Strings stored as given, so any arithmetic or comparison needs parsing
	 * by the caller, and an unset price reads null.
	 */
	private String actprice; //活动价
	/**
	 * distance is a String here, unlike the int distance in the store models.
	 */
	private String distance;
	
	private String prodImageName;  //产品图片名称
	private String prodImageUrl;  //产品图片URL
	private String prodname;  //产品名称
	private String rushdtlid;  //枪模式产品id
	private String stdprice;  //标准价
	private String storename;  // 店名称
	private String unitprice;  //单价
	
	
	
	public int getDayHour() {
		return dayHour;
	}
	public void setDayHour(int dayHour) {
		this.dayHour = dayHour;
	}
	public int getDayMinute() {
		return dayMinute;
	}
	public void setDayMinute(int dayMinute) {
		this.dayMinute = dayMinute;
	}
	public int getHasflag() {
		return hasflag;
	}
	public void setHasflag(int hasflag) {
		this.hasflag = hasflag;
	}
	public String getActprice() {
		return actprice;
	}
	public void setActprice(String actprice) {
		this.actprice = actprice;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getProdImageName() {
		return prodImageName;
	}
	public void setProdImageName(String prodImageName) {
		this.prodImageName = prodImageName;
	}
	public String getProdImageUrl() {
		return prodImageUrl;
	}
	public void setProdImageUrl(String prodImageUrl) {
		this.prodImageUrl = prodImageUrl;
	}
	public String getProdname() {
		return prodname;
	}
	public void setProdname(String prodname) {
		this.prodname = prodname;
	}
	public String getRushdtlid() {
		return rushdtlid;
	}
	public void setRushdtlid(String rushdtlid) {
		this.rushdtlid = rushdtlid;
	}
	public String getStdprice() {
		return stdprice;
	}
	public void setStdprice(String stdprice) {
		this.stdprice = stdprice;
	}
	public String getStorename() {
		return storename;
	}
	public void setStorename(String storename) {
		this.storename = storename;
	}
	public String getUnitprice() {
		return unitprice;
	}
	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}
	/**
	 * Prints all twelve fields in declaration order; unset Strings show as null.
	 */
	@Override
	public String toString() {
		return "ShortageListModel [dayHour=" + dayHour + ", dayMinute="
				+ dayMinute + ", hasflag=" + hasflag + ", actprice=" + actprice
				+ ", distance=" + distance + ", prodImageName=" + prodImageName
				+ ", prodImageUrl=" + prodImageUrl + ", prodname=" + prodname
				+ ", rushdtlid=" + rushdtlid + ", stdprice=" + stdprice
				+ ", storename=" + storename + ", unitprice=" + unitprice + "]";
	}
	
	
	
	

}
