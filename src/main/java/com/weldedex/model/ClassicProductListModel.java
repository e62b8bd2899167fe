/*
 * Mutable bean of String and int product fields, each with a plain getter and setter. toString
 * prints the seventeen fields declared before it, in declaration order; the ten fields declared
 * after it, from qty to redflag, are set through their own setters and are not printed. Prices are
 * split across types: originalPrice and preferentialPrice are Strings, while rushprice is an int.
 */
package com.weldedex.model;

public class ClassicProductListModel {
	private String classicProductIconUrl;
	private String classicProductIconName;
	/**
	 * isOut, isPromotion and isNeedAppointment are ints rather than booleans; the class gives
	 * their values no meaning and each defaults to 0.
	 */
	private int isOut;
	private int isPromotion;
	private int isNeedAppointment;
	private int startLevel;
	/**
	 * A String, like preferentialPrice, so it must be parsed before any arithmetic or comparison
	 * with the int rushprice.
	 */
	private String originalPrice;

	public int getSupportflag() {
		return supportflag;
	}

	public void setSupportflag(int supportflag) {
		this.supportflag = supportflag;
	}

	public int getManyflag() {
		return manyflag;
	}

	public void setManyflag(int manyflag) {
		this.manyflag = manyflag;
	}

	public int getAnyflag() {
		return anyflag;
	}

	public void setAnyflag(int anyflag) {
		this.anyflag = anyflag;
	}

	public int getLoseflag() {
		return loseflag;
	}

	public void setLoseflag(int loseflag) {
		this.loseflag = loseflag;
	}

	public int getStartLevel() {
		return startLevel;
	}

	public void setStartLevel(int startLevel) {
		this.startLevel = startLevel;
	}

	public String getClassicProductIconUrl() {
		return classicProductIconUrl;
	}

	public void setClassicProductIconUrl(String classicProductIconUrl) {
		this.classicProductIconUrl = classicProductIconUrl;
	}

	public String getClassicProductIconName() {
		return classicProductIconName;
	}

	public void setClassicProductIconName(String classicProductIconName) {
		this.classicProductIconName = classicProductIconName;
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

	public int getIsNeedAppointment() {
		return isNeedAppointment;
	}

	public void setIsNeedAppointment(int isNeedAppointment) {
		this.isNeedAppointment = isNeedAppointment;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * Accessor names keep the field's lowercase leading p (getpReplyNum, setpReplyNum), and
	 * getpSupportNum below does the same, so callers must use them as spelled.
	 */
	public int getpReplyNum() {
		return pReplyNum;
	}

	public void setpReplyNum(int pReplyNum) {
		this.pReplyNum = pReplyNum;
	}

	public int getpSupportNum() {
		return pSupportNum;
	}

	public void setpSupportNum(int pSupportNum) {
		this.pSupportNum = pSupportNum;
	}

	public String getPreferentialPrice() {
		return preferentialPrice;
	}

	public void setPreferentialPrice(String preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}

	public String getProductDescriptions() {
		return productDescriptions;
	}

	public void setProductDescriptions(String productDescriptions) {
		this.productDescriptions = productDescriptions;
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

	/**
	 * Declared after the accessors that use them, which Java allows; their declaration order is
	 * also the order in which toString prints them.
	 */
	private int pReplyNum;
	private int pSupportNum;
	private String preferentialPrice;
	private String productDescriptions;
	private String productId;
	private String productName;
	/**
	 * supportflag, manyflag, anyflag and loseflag are four independent int flags; nothing here
	 * ties them together or limits their values.
	 */
	private int supportflag;
	private int manyflag;
	private int anyflag;
	private int loseflag;

	/**
	 * Builds a name=value list of the seventeen fields declared above it; unset Strings print as
	 * null and unset ints as 0.
	 */
	@Override
	public String toString() {
		return "ClassicProductListModel [classicProductIconUrl="
				+ classicProductIconUrl + ", classicProductIconName="
				+ classicProductIconName + ", isOut=" + isOut + ", isPromotion="
				+ isPromotion + ", isNeedAppointment=" + isNeedAppointment
				+ ", startLevel=" + startLevel + ", originalPrice="
				+ originalPrice + ", pReplyNum=" + pReplyNum + ", pSupportNum="
				+ pSupportNum + ", preferentialPrice=" + preferentialPrice
				+ ", productDescriptions=" + productDescriptions
				+ ", productId=" + productId + ", productName=" + productName
				+ ", supportflag=" + supportflag + ", manyflag=" + manyflag
				+ ", anyflag=" + anyflag + ", loseflag=" + loseflag + "]";
	}

	/**
	 * The fields from qty to redflag are not printed by toString, so logging an instance shows
	 * none of them.
	 */
	private int qty;
	private String prodtype;
	private String maincode;
	private String subcode;
	private int rushdtlid;
	private int rushactqty;
	/**
	 * rushprice is an int, unlike the String price fields above, and rushqty and rushactqty are
	 * separate ints with no check relating them to qty.
	 */
	private int rushprice;
	private int rushqty;
	private int sendflag;
	private int redflag;

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public String getProdtype() {
		return prodtype;
	}

	public void setProdtype(String prodtype) {
		this.prodtype = prodtype;
	}

	public void setMaincode(String maincode) {
		this.maincode = maincode;
	}

	public void setSubcode(String subcode) {
		this.subcode = subcode;
	}

	public int getRushdtlid() {
		return rushdtlid;
	}

	public void setRushdtlid(int rushdtlid) {
		this.rushdtlid = rushdtlid;
	}

	public int getRushactqty() {
		return rushactqty;
	}

	public void setRushactqty(int rushactqty) {
		this.rushactqty = rushactqty;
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

	public int getRedflag() {
		return redflag;
	}

	public void setRedflag(int redflag) {
		this.redflag = redflag;
	}
}
