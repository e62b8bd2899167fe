/*
 * Holds one suggested product for the detail screen: id, name, description, icon name and URL, two
 * prices, reply count and eight int flags, each with a plain getter and setter. Instances fill the
 * likeList of MJProjectDeatilModel. No field is checked or derived; ints start at 0 and Strings at
 * null.
 */
package com.weldedex.model;

/**
 * 项目详情 你可能喜欢的 model
 */
public class MJProjectDetailYouLike {

	/**
	 * The flags are ints, not booleans, and no setter limits them to 0 or 1, so any int can be
	 * stored.
	 */
	private int anyflag;
	private String descrs;
	private int disflag;
	private int likeflag;
	private int loseflag;
	private int manyflag;
	private int orderflag;
	private int outflag;
	private String prodIconName;
	private String prodIconUrl;
	/**
	 * prodid is an int here but a String in MJProjectDeatilModel, so matching a suggestion to a
	 * detail record needs a type conversion.
	 */
	private int prodid;
	private String prodname;
	private int replyCount;
	/**
	 * stdprice is an int while unitprice is a String, so the two prices need different parsing and
	 * formatting.
	 */
	private int stdprice;
	private int supportflag;
	private String unitprice;

	public int getSupportflag() {
		return supportflag;
	}

	public void setSupportflag(int supportflag) {
		this.supportflag = supportflag;
	}

	public int getAnyflag() {
		return anyflag;
	}

	public void setAnyflag(int anyflag) {
		this.anyflag = anyflag;
	}

	public String getDescrs() {
		return descrs;
	}

	public void setDescrs(String descrs) {
		this.descrs = descrs;
	}

	public int getDisflag() {
		return disflag;
	}

	public void setDisflag(int disflag) {
		this.disflag = disflag;
	}

	public int getLikeflag() {
		return likeflag;
	}

	public void setLikeflag(int likeflag) {
		this.likeflag = likeflag;
	}

	public int getLoseflag() {
		return loseflag;
	}

	public void setLoseflag(int loseflag) {
		this.loseflag = loseflag;
	}

	public int getManyflag() {
		return manyflag;
	}

	public void setManyflag(int manyflag) {
		this.manyflag = manyflag;
	}

	public int getOrderflag() {
		return orderflag;
	}

	public void setOrderflag(int orderflag) {
		this.orderflag = orderflag;
	}

	public int getOutflag() {
		return outflag;
	}

	public void setOutflag(int outflag) {
		this.outflag = outflag;
	}

	public String getProdIconName() {
		return prodIconName;
	}

	public void setProdIconName(String prodIconName) {
		this.prodIconName = prodIconName;
	}

	public String getProdIconUrl() {
		return prodIconUrl;
	}

	public void setProdIconUrl(String prodIconUrl) {
		this.prodIconUrl = prodIconUrl;
	}

	public int getProdid() {
		return prodid;
	}

	public void setProdid(int prodid) {
		this.prodid = prodid;
	}

	public String getProdname() {
		return prodname;
	}

	public void setProdname(String prodname) {
		this.prodname = prodname;
	}

	public int getStdprice() {
		return stdprice;
	}

	public void setStdprice(int stdprice) {
		this.stdprice = stdprice;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * replyCount and supportflag are printed last, out of declaration order, so log output does
	 * not match the field list.
	 */
	@Override
	public String toString() {
		return "MJProjectDetailYouLike [anyflag=" + anyflag + ", descrs="
				+ descrs + ", disflag=" + disflag + ", likeflag=" + likeflag
				+ ", loseflag=" + loseflag + ", manyflag=" + manyflag
				+ ", orderflag=" + orderflag + ", outflag=" + outflag
				+ ", prodIconName=" + prodIconName + ", prodIconUrl="
				+ prodIconUrl + ", prodid=" + prodid + ", prodname=" + prodname
				+ ", stdprice=" + stdprice + ", unitprice=" + unitprice
				+ ", replyCount=" + replyCount + ", supportflag=" + supportflag
				+ "]";
	}

}
