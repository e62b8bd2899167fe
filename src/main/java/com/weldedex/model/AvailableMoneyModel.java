/*
 * Mutable bean whose first sixteen String fields, seven numbered cateflag values plus the coupon,
 * descrs, discountvalue, enddate, expireflag, template and type fields, each have a getter and
 * setter and appear in toString. Four more fields, area2, redtype, storename and cateflag, are
 * written through setters declared after toString. No accessor converts or checks a value, so
 * every String field stays null until set.
 */
package com.weldedex.model;

public class AvailableMoneyModel {
	/**
	 * cateflag1 to cateflag7 share one pattern: a String field with a getter and setter that store
	 * and return the value unchanged.
	 */
	private String cateflag1;
	private String cateflag2;
	private String cateflag3;
	private String cateflag4;
	private String cateflag5;
	private String cateflag6;
	private String cateflag7;
	private String couponcode;
	private String couponid;
	private String couponname;
	private String descrs;
	/**
	 * Kept as a String, like enddate below, so callers must parse it before doing any arithmetic
	 * with it.
	 */
	private String discountvalue;
	private String enddate;
	private String expireflag;
	private String template;
	private String type;
	public String getCateflag1() {
		return cateflag1;
	}
	public void setCateflag1(String cateflag1) {
		this.cateflag1 = cateflag1;
	}
	public String getCateflag2() {
		return cateflag2;
	}
	public void setCateflag2(String cateflag2) {
		this.cateflag2 = cateflag2;
	}
	public String getCateflag3() {
		return cateflag3;
	}
	public void setCateflag3(String cateflag3) {
		this.cateflag3 = cateflag3;
	}
	public String getCateflag4() {
		return cateflag4;
	}
	public void setCateflag4(String cateflag4) {
		this.cateflag4 = cateflag4;
	}
	public String getCateflag5() {
		return cateflag5;
	}
	public void setCateflag5(String cateflag5) {
		this.cateflag5 = cateflag5;
	}
	public String getCateflag6() {
		return cateflag6;
	}
	public void setCateflag6(String cateflag6) {
		this.cateflag6 = cateflag6;
	}
	public String getCateflag7() {
		return cateflag7;
	}
	public void setCateflag7(String cateflag7) {
		this.cateflag7 = cateflag7;
	}
	public String getCouponcode() {
		return couponcode;
	}
	public void setCouponcode(String couponcode) {
		this.couponcode = couponcode;
	}
	public String getCouponid() {
		return couponid;
	}
	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}
	public String getCouponname() {
		return couponname;
	}
	public void setCouponname(String couponname) {
		this.couponname = couponname;
	}
	public String getDescrs() {
		return descrs;
	}
	public void setDescrs(String descrs) {
		this.descrs = descrs;
	}
	public String getDiscountvalue() {
		return discountvalue;
	}
	public void setDiscountvalue(String discountvalue) {
		this.discountvalue = discountvalue;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public String getExpireflag() {
		return expireflag;
	}
	public void setExpireflag(String expireflag) {
		this.expireflag = expireflag;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Builds "AvailableMoneyModel [name=value, ...]" from the sixteen fields declared above it, in
	 * declaration order; a null field prints as null.
	 */
	@Override
	public String toString() {
		return "AvailableMoneyModel [cateflag1=" + cateflag1 + ", cateflag2="
				+ cateflag2 + ", cateflag3=" + cateflag3 + ", cateflag4="
				+ cateflag4 + ", cateflag5=" + cateflag5 + ", cateflag6="
				+ cateflag6 + ", cateflag7=" + cateflag7 + ", couponcode="
				+ couponcode + ", couponid=" + couponid + ", couponname="
				+ couponname + ", descrs=" + descrs + ", discountvalue="
				+ discountvalue + ", enddate=" + enddate + ", expireflag="
				+ expireflag + ", template=" + template + ", type=" + type
				+ "]";
	}

	/**
	 * These four fields are written through the setters below and are not part of the toString
	 * output; cateflag here is separate from the numbered cateflag1 to cateflag7.
	 */
	private String area2;
	/**
	 * An int, unlike the String fields above, so it reads as 0 until setRedtype is called.
	 */
	private int redtype;
	private String storename;
	private String cateflag;

	public void setArea2(String area2) {
		this.area2 = area2;
	}

	public void setRedtype(int redtype) {
		this.redtype = redtype;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public void setCateflag(String cateflag) {
		this.cateflag = cateflag;
	}
}
