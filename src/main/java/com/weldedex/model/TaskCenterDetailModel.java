/*
 * Holds the detail of one task for the task screen: flags, counts, product and store text, a
 * location, ids and a list of codes. Most fields are public and also have getter and setter pairs,
 * so code may reach them either way, and both paths share the same storage. phonenum, dayMinute,
 * dayHour, userTaskId, reportId and codeList are private and reachable only through their
 * accessors. No constructor is declared, so ints and the long start at 0, doubles at 0.0, and
 * Strings and codeList at null.
 */
package com.weldedex.model;

import java.util.ArrayList;

/**
 * 任务界面Model
 *
 */
public class TaskCenterDetailModel {
	
	/**
	 * No values are defined or checked for these flags in this class. Any int is stored as given,
	 * and unset flags read 0.
	 */
	public int anyflag;
	public int disflag;		  //是否在任务中判断
	public int expireflag;	  //是否在任务中判断
	public int leftNum;			   //剩余
	public int manyflag;
	public int orderflag;
	public int outflag;
	public int taskStatus;
	public int userlevel;
	
	private String phonenum;	   //手机号
	/**
	 * Unlike ShortageListModel, dayMinute and dayHour are Strings here, so they are stored as text
	 * and need parsing for arithmetic.
	 */
	private String dayMinute;	   //分
	private String dayHour;		   //时
	public String descrs;			 //描述
	public String prodname;		   //产品名称
	public String stdprice;		   //原价
	public String taskId;		   //任务Id
	
	public String taskHeadImageName;			//任务头部图片名称
	public String taskHeadImageUrl;			//任务头部图片Url
	public String taskStoreName;		//店铺名称
	public String unitpice;
	
	public double lat;
	public double lng;
	
	public String address;
	
	private int userTaskId;
	
	/**
	 * reportId is a long, while userTaskId is an int and taskId a String; each is stored as given.
	 */
	private long reportId;
	
	/**
	 * Stays null until setCodeList is called, so getCodeList can return null and toString prints
	 * null for it.
	 */
	private ArrayList<CodeModel> codeList; //领用的code列表
	
	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by this object.
	 */
	public ArrayList<CodeModel> getCodeList() {
		return codeList;
	}

	/**
	 * Keeps the caller's list by reference without copying, so later changes to that list show up
	 * here.
	 */
	public void setCodeList(ArrayList<CodeModel> codeList) {
		this.codeList = codeList;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getUserTaskId() {
		return userTaskId;
	}

	public void setUserTaskId(int userTaskId) {
		this.userTaskId = userTaskId;
	}

	public long getReportId() {
		return reportId;
	}

	public void setReportId(long reportId) {
		this.reportId = reportId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public int getAnyflag() {
		return anyflag;
	}

	public void setAnyflag(int anyflag) {
		this.anyflag = anyflag;
	}

	public int getDisflag() {
		return disflag;
	}

	public void setDisflag(int disflag) {
		this.disflag = disflag;
	}

	public int getExpireflag() {
		return expireflag;
	}

	public void setExpireflag(int expireflag) {
		this.expireflag = expireflag;
	}

	public int getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(int leftNum) {
		this.leftNum = leftNum;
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

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public int getUserlevel() {
		return userlevel;
	}

	public void setUserlevel(int userlevel) {
		this.userlevel = userlevel;
	}

	public String getDescrs() {
		return descrs;
	}

	public void setDescrs(String descrs) {
		this.descrs = descrs;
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

	public String getTaskHeadImageName() {
		return taskHeadImageName;
	}

	public void setTaskHeadImageName(String taskHeadImageName) {
		this.taskHeadImageName = taskHeadImageName;
	}

	public String getTaskHeadImageUrl() {
		return taskHeadImageUrl;
	}

	public void setTaskHeadImageUrl(String taskHeadImageUrl) {
		this.taskHeadImageUrl = taskHeadImageUrl;
	}

	public String getTaskStoreName() {
		return taskStoreName;
	}

	public void setTaskStoreName(String taskStoreName) {
		this.taskStoreName = taskStoreName;
	}

	public String getUnitpice() {
		return unitpice;
	}

	public void setUnitpice(String unitpice) {
		this.unitpice = unitpice;
	}

	public String getDayHour() {
		return dayHour;
	}

	public void setDayHour(String dayHour) {
		this.dayHour = dayHour;
	}

	public String getDayMinute() {
		return dayMinute;
	}

	public void setDayMinute(String dayMinute) {
		this.dayMinute = dayMinute;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	/**
	 * Lists all twenty-six fields, including the private ones. For codeList it uses the
	 * ArrayList's toString, which prints each CodeModel element through its own toString.
	 */
	@Override
	public String toString() {
		return "TaskCenterDetailModel [anyflag=" + anyflag + ", disflag="
				+ disflag + ", expireflag=" + expireflag + ", leftNum="
				+ leftNum + ", manyflag=" + manyflag + ", orderflag="
				+ orderflag + ", outflag=" + outflag + ", taskStatus="
				+ taskStatus + ", userlevel=" + userlevel + ", phonenum="
				+ phonenum + ", dayMinute=" + dayMinute + ", dayHour="
				+ dayHour + ", descrs=" + descrs + ", prodname=" + prodname
				+ ", stdprice=" + stdprice + ", taskId=" + taskId
				+ ", taskHeadImageName=" + taskHeadImageName
				+ ", taskHeadImageUrl=" + taskHeadImageUrl + ", taskStoreName="
				+ taskStoreName + ", unitpice=" + unitpice + ", lat=" + lat
				+ ", lng=" + lng + ", address=" + address + ", userTaskId="
				+ userTaskId + ", reportId=" + reportId + ", codeList="
				+ codeList + "]";
	}

}
