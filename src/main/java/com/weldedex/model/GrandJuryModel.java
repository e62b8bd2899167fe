/*
 * Data holder for one review item. It holds the product and store names, standard and unit prices
 * kept as strings, the city and a description. It also holds the poster's nickname, icon and id,
 * like and reply counts, a review level, a support flag and its list of GrandJuryListModel tasks.
 * prodid is an int while storeId and userId are strings, so ids differ in type from field to
 * field.
 */
package com.weldedex.model;

import java.util.ArrayList;

/**
 * 大众评审团
 */
public class GrandJuryModel {
	private String city;
	private String descr;
	private String nickname;
	private String prodname;
	private String stdprice;
	private String storeId;
	private String storename;
	/**
	 * Prices are strings and are kept exactly as given, with no parsing or formatting.
	 */
	private String unitprice;
	private String userIcon;
	private String userIconName;
	private String userId;
	private int likecount;
	private int prodid;
	private int replynum;
	private int reviewlevel;
	private int supportflag;
	/**
	 * getList returns this stored list itself and setList keeps the caller's list, so a change
	 * made on either side shows up in both. The field stays null until setList runs.
	 */
	private ArrayList<GrandJuryListModel> list;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getProdname() {
		return prodname;
	}

	public void setProdname(String prodname) {
		this.prodname = prodname;
	}

	public String getStdprice() {
		return stdprice;
	}

	public void setStdprice(String stdprice) {
		this.stdprice = stdprice;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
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

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public void setUserIconName(String userIconName) {
		this.userIconName = userIconName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getLikecount() {
		return likecount;
	}

	public void setLikecount(int likecount) {
		this.likecount = likecount;
	}

	public int getProdid() {
		return prodid;
	}

	public void setProdid(int prodid) {
		this.prodid = prodid;
	}

	public int getReplynum() {
		return replynum;
	}

	public void setReplynum(int replynum) {
		this.replynum = replynum;
	}

	public int getReviewlevel() {
		return reviewlevel;
	}

	public void setReviewlevel(int reviewlevel) {
		this.reviewlevel = reviewlevel;
	}

	public int getSupportflag() {
		return supportflag;
	}

	public void setSupportflag(int supportflag) {
		this.supportflag = supportflag;
	}

	public ArrayList<GrandJuryListModel> getList() {
		return list;
	}

	public void setList(ArrayList<GrandJuryListModel> list) {
		this.list = list;
	}
}
