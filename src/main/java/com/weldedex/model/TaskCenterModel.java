/*
 * Holds one task entry as a mutable bean: each private field has a plain getter and setter with no
 * checks, so values are read back exactly as they were stored. Counts, levels and flags are ints
 * that stay 0 until set. Prices, dates, distance, address, ids and image data are kept as strings
 * exactly as supplied. toString prints all eighteen fields.
 */
package com.weldedex.model;

public class TaskCenterModel {

	/**
	 * reportId and userTaskId are numeric, unlike taskId, which is a string. Both default to 0, so
	 * a stored 0 cannot be told apart from a value that was never set.
	 */
	private int reportId;
	private int userTaskId;
	private String storename;
	private String area3;
	
	public String getArea3() {
		return area3;
	}

	public void setArea3(String area3) {
		this.area3 = area3;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public int getUserTaskId() {
		return userTaskId;
	}

	public void setUserTaskId(int userTaskId) {
		this.userTaskId = userTaskId;
	}

	/**
	 * Reads dayHour, which is declared further down. Java lets members refer to fields declared
	 * later in the class, so this ordering has no effect on behaviour.
	 */
	public int getDayHour() {
		return dayHour;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	private int taskLevel; // 任务 难易程度
	private int hasflag; // 是否可以报名
	private int dayHour; // 小时
	private int dayMinute; // 分钟
	/**
	 * Prices are strings, so no parsing or rounding happens here. Any arithmetic or formatting is
	 * left to the caller, and a string field that is never set stays null.
	 */
	private String actprice; // 价格
	private String begindate; // 开始日期
	private String prodImageName;
	private String prodImageUrl;
	private String prodname;
	private String stdprice;
	private String taskAddress;
	private String taskDistance;
	private String taskId;
	private String unitprice;

	public void setDayHour(int dayHour) {
		this.dayHour = dayHour;
	}

	public int getDayMinute() {
		return dayMinute;
	}

	public void setDayMinute(int dayMinute) {
		this.dayMinute = dayMinute;
	}

	public int getTaskLevel() {
		return taskLevel;
	}

	public void setTaskLevel(int taskLevel) {
		this.taskLevel = taskLevel;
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

	public String getBegindate() {
		return begindate;
	}

	public void setBegindate(String begindate) {
		this.begindate = begindate;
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

	public String getStdprice() {
		return stdprice;
	}

	public void setStdprice(String stdprice) {
		this.stdprice = stdprice;
	}

	public String getTaskAddress() {
		return taskAddress;
	}

	public void setTaskAddress(String taskAddress) {
		this.taskAddress = taskAddress;
	}

	public String getTaskDistance() {
		return taskDistance;
	}

	public void setTaskDistance(String taskDistance) {
		this.taskDistance = taskDistance;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	@Override
	public String toString() {
		// Strings are joined directly, so an unset string field prints as null. The print order
		// differs from the declaration order: the four fields declared first are printed last.
		return "TaskCenterModel [taskLevel=" + taskLevel + ", hasflag="
				+ hasflag + ", dayHour=" + dayHour + ", dayMinute=" + dayMinute
				+ ", actprice=" + actprice + ", begindate=" + begindate
				+ ", prodImageName=" + prodImageName + ", prodImageUrl="
				+ prodImageUrl + ", prodname=" + prodname + ", stdprice="
				+ stdprice + ", taskAddress=" + taskAddress
				+ ", taskDistance=" + taskDistance + ", taskId=" + taskId
				+ ", unitprice=" + unitprice + ", storename=" + storename
				+ ", reportId=" + reportId + ", userTaskId=" + userTaskId
				+ ", area3=" + area3 + "]";
	}

}
