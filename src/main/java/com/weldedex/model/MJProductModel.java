/*
 * Data holder for one product listing. It keeps product, store and location text, prices and
 * quantity as strings, and integer flags, star level, distance and rush values. It has no logic:
 * each accessor reads or writes one field directly, so any parsing or formatting of prices and
 * flags happens in the caller.
 */
package com.weldedex.model;

/**
 * 美甲项目
 */
public class MJProductModel {
	private String address;
	private String area3;
	private String productId;
	private String productName;
	private String productPictureName;
	private String productPictureUrl;
	/**
	 * Prices and quantity are strings, not numbers, so callers must parse them before doing
	 * arithmetic. Empty or non-numeric text is not rejected here.
	 */
	private String productPrice;
	private String qty;
	private String stdprice;
	private String storeId;
	private String storeName;
	/**
	 * Distance is an int here, whereas RecentlyViewedModel keeps it as a String. This class does
	 * not fix the unit.
	 */
	private int distance;
	/**
	 * The is* flags, redflag and sendflag are plain ints rather than booleans, so any value is
	 * stored unchanged, not just 0 and 1.
	 */
	private int isNeedAppointment;
	private int isOut;
	private int isPromotion;
	private int redflag;
	/**
	 * Nothing here relates the rush quantities to each other or to qty. Each setter stores its
	 * value as given, negatives included.
	 */
	private int rushactqty;
	private int rushdtlid;
	private int rushprice;
	private int rushqty;
	private int sendflag;
	/**
	 * The star level is a plain int with no range check.
	 */
	private int starLevel;
	/**
	 * Width and height default to 0 when unset, so a caller computing an aspect ratio from them
	 * must guard against division by zero.
	 */
	private int imageWidth;
	private int imageHeight;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea3() {
		return area3;
	}

	public void setArea3(String area3) {
		this.area3 = area3;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPictureName(String productPictureName) {
		this.productPictureName = productPictureName;
	}

	public String getProductPictureUrl() {
		return productPictureUrl;
	}

	public void setProductPictureUrl(String productPictureUrl) {
		this.productPictureUrl = productPictureUrl;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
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

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getIsNeedAppointment() {
		return isNeedAppointment;
	}

	public void setIsNeedAppointment(int isNeedAppointment) {
		this.isNeedAppointment = isNeedAppointment;
	}

	public int getIsOut() {
		return isOut;
	}

	public void setIsOut(int isOut) {
		this.isOut = isOut;
	}

	public int getIsPromotion() {
		return isPromotion;
	}

	public void setIsPromotion(int isPromotion) {
		this.isPromotion = isPromotion;
	}

	public int getRedflag() {
		return redflag;
	}

	public void setRedflag(int redflag) {
		this.redflag = redflag;
	}

	public int getRushactqty() {
		return rushactqty;
	}

	public void setRushactqty(int rushactqty) {
		this.rushactqty = rushactqty;
	}

	public int getRushdtlid() {
		return rushdtlid;
	}

	public void setRushdtlid(int rushdtlid) {
		this.rushdtlid = rushdtlid;
	}

	public int getRushprice() {
		return rushprice;
	}

	public void setRushprice(int rushprice) {
		this.rushprice = rushprice;
	}

	public int getRushqty() {
		return rushqty;
	}

	public void setRushqty(int rushqty) {
		this.rushqty = rushqty;
	}

	public int getSendflag() {
		return sendflag;
	}

	public void setSendflag(int sendflag) {
		this.sendflag = sendflag;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}
}
