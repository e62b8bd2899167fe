/*
 * Describes the header image of a report together with its product, store, level and like data. It
 * is a mutable bean of private fields with getter and setter pairs. No constructor is declared, so
 * ints start at 0 and Strings at null; in particular supportflag reads 0 until it is set. Values
 * are stored and returned unchanged.
 */
package com.weldedex.model;

/**
 * 精华报告头部图片
 * 
 */
public class ReprotHeadImageModel {
	private int commentNum; // 精华评论数量
	private String imagename; // 上传图片名称
	private String imageurl; // 上传图片地址
	private int levelindex; // 点评等级(档位)
	/**
	 * reportlevel is kept separate from levelindex. Its accessors sit after toString, at the end
	 * of the class.
	 */
	private int reportlevel;  //精华等级
	private String prodname; // 产品名称
	private String projectdate; // 项目日期
	private String storename; // 店铺名称
	/**
	 * The product, store and report ids are Strings, stored unchanged without parsing.
	 */
	private String tbsprodid; // 产品ID
	private String tbsstoreid; // 店铺ID
	private int supportnum; // 支持(点赞人数)
	private String reportid; // 精华报告ID
	/**
	 * No values are defined or checked for this flag in the class; any int is accepted.
	 */
	private int supportflag; // 是否点赞

	
	public int getSupportflag() {
		return supportflag;
	}

	public void setSupportflag(int supportflag) {
		this.supportflag = supportflag;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getImagename() {
		return imagename;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public int getLevelindex() {
		return levelindex;
	}

	public void setLevelindex(int levelindex) {
		this.levelindex = levelindex;
	}

	public String getProdname() {
		return prodname;
	}

	public void setProdname(String prodname) {
		this.prodname = prodname;
	}

	public String getProjectdate() {
		return projectdate;
	}

	public void setProjectdate(String projectdate) {
		this.projectdate = projectdate;
	}

	public String getTbsprodid() {
		return tbsprodid;
	}

	public void setTbsprodid(String tbsprodid) {
		this.tbsprodid = tbsprodid;
	}

	public int getSupportnum() {
		return supportnum;
	}

	public void setSupportnum(int supportnum) {
		this.supportnum = supportnum;
	}

	public String getReportid() {
		return reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}
	
	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}
	
	public String getTbsstoreid() {
		return tbsstoreid;
	}

	public void setTbsstoreid(String tbsstoreid) {
		this.tbsstoreid = tbsstoreid;
	}
	

	/**
	 * Lists all thirteen fields, including reportlevel even though its accessors are declared
	 * later; unset Strings print as null.
	 */
	@Override
	public String toString() {
		return "ReprotHeadImageModel [commentNum=" + commentNum
				+ ", imagename=" + imagename + ", imageurl=" + imageurl
				+ ", levelindex=" + levelindex + ", reportlevel=" + reportlevel
				+ ", prodname=" + prodname + ", projectdate=" + projectdate
				+ ", storename=" + storename + ", tbsprodid=" + tbsprodid
				+ ", tbsstoreid=" + tbsstoreid + ", supportnum=" + supportnum
				+ ", reportid=" + reportid + ", supportflag=" + supportflag
				+ "]";
	}

	public int getReportlevel() {
		return reportlevel;
	}

	public void setReportlevel(int reportlevel) {
		this.reportlevel = reportlevel;
	}

}
