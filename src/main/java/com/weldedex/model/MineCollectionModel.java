/*
 * Holds one collected item for the profile screen: id, product and store names, address, area3,
 * distance, image name and URL, star level, unit price and three int flags. Each field has a
 * getter and setter with no checks; Strings start null and ints start at 0. toString prints every
 * field, with area3 last, even though its accessors come first in the class.
 */
package com.weldedex.model;

/**
 * 我的界面
 * 我的收藏 model
 */
public class MineCollectionModel {

	private String address;
	/**
	 * Distance is kept as text, so sorting by it needs parsing; the class computes nothing from
	 * address or area3.
	 */
	private String distance;
	private String id;
	private String imageUrl;
	private String imageName;
	private String prodname;
	/**
	 * No range check is made; any int can be stored.
	 */
	private int starLevel;
	private String storeName;
	private String unitprice;

	/**
	 * These flags are ints, not booleans, and no setter limits them to 0 or 1.
	 */
	private int outflag;
	private int orderflag;
	private int disflag;
	private String area3;

	public String getArea3() {
		return area3;
	}

	public void setArea3(String area3) {
		this.area3 = area3;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getProdname() {
		return prodname;
	}

	public void setProdname(String prodname) {
		this.prodname = prodname;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public int getOutflag() {
		return outflag;
	}

	public void setOutflag(int outflag) {
		this.outflag = outflag;
	}

	public int getOrderflag() {
		return orderflag;
	}

	public void setOrderflag(int orderflag) {
		this.orderflag = orderflag;
	}

	public int getDisflag() {
		return disflag;
	}

	public void setDisflag(int disflag) {
		this.disflag = disflag;
	}

	/**
	 * Prints fields in declaration order, ending with area3; unset Strings appear as "null".
	 */
	@Override
	public String toString() {
		return "MineCollectionModel [address=" + address + ", distance="
				+ distance + ", id=" + id + ", imageUrl=" + imageUrl
				+ ", imageName=" + imageName + ", prodname=" + prodname
				+ ", starLevel=" + starLevel + ", storeName=" + storeName
				+ ", unitprice=" + unitprice + ", outflag=" + outflag
				+ ", orderflag=" + orderflag + ", disflag=" + disflag
				+ ", area3=" + area3 + "]";
	}
}
