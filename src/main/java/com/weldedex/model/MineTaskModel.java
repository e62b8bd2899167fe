/*
 * Holds one task entry for the personal center: status and level codes, ids, display strings for
 * distance, end date, price, image, project and shop, plus a report id, a second state code, a
 * phone and an area. Each field is private and has a getter and setter that store or return the
 * value unchanged. toString joins all fifteen fields into one line.
 */
package com.weldedex.model;

/**
 * 个人中心里面的任务
 * 
 */
public class MineTaskModel {
	// 0未完成 1 已完成 2已评论
	private int taskStatus;
	/**
	 * taskLevel is a plain int with no range check. Like every int field here it reads 0 until its
	 * setter runs, which for taskStatus above is the not-completed code.
	 */
	private int taskLevel;
	private int userTaskId;
	// 距离
	private String taskDistance;
	/**
	 * enddate is kept as the exact string it was set with; no date parsing happens in this class.
	 */
	private String enddate;
	private String taskId;
	// 图片的名字
	private String taskImageName;
	// 金额
	private String taskPrice;
	// 图片的url
	private String taskImageUrl;
	// 项目名字
	private String taskProjectName;
	// 店铺名字
	private String taskShopName;
	/**
	 * reportId is a long while userTaskId is an int, so only this id can hold values beyond the
	 * int range.
	 */
	private long reportId;
	/**
	 * state is separate from taskStatus; no code here ties the two together, so each must be set
	 * on its own.
	 */
	private int state;
	private String phone;
	private String area3;
	

	public  String getArea3(){
		return area3;
	}
	
	public void setArea3(String area3){
		this.area3=area3;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public long getReportId() {
		return reportId;
	}

	public void setReportId(long reportId) {
		this.reportId = reportId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getUserTaskId() {
		return userTaskId;
	}

	public void setUserTaskId(int userTaskId) {
		this.userTaskId = userTaskId;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public int getTaskLevel() {
		return taskLevel;
	}

	public void setTaskLevel(int taskLevel) {
		this.taskLevel = taskLevel;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskImageName() {
		return taskImageName;
	}

	public void setTaskImageName(String taskImageName) {
		this.taskImageName = taskImageName;
	}

	public String getTaskPrice() {
		return taskPrice;
	}

	public void setTaskPrice(String taskPrice) {
		this.taskPrice = taskPrice;
	}

	public String getTaskImageUrl() {
		return taskImageUrl;
	}

	public void setTaskImageUrl(String taskImageUrl) {
		this.taskImageUrl = taskImageUrl;
	}

	public String getTaskProjectName() {
		return taskProjectName;
	}

	public void setTaskProjectName(String taskProjectName) {
		this.taskProjectName = taskProjectName;
	}

	public String getTaskShopName() {
		return taskShopName;
	}

	public void setTaskShopName(String taskShopName) {
		this.taskShopName = taskShopName;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getTaskDistance() {
		return taskDistance;
	}

	public void setTaskDistance(String taskDistance) {
		this.taskDistance = taskDistance;
	}

	@Override
	public String toString() {
		// String concatenation turns null fields into the text "null", so a freshly built object
		// prints, for example, taskDistance=null and taskStatus=0.
		return "MineTaskModel [taskStatus=" + taskStatus + ", taskLevel=" + taskLevel + ", userTaskId=" + userTaskId
				+ ", taskDistance=" + taskDistance + ", enddate=" + enddate + ", taskId=" + taskId + ", taskImageName="
				+ taskImageName + ", taskPrice=" + taskPrice + ", taskImageUrl=" + taskImageUrl + ", taskProjectName="
				+ taskProjectName + ", taskShopName=" + taskShopName + ", reportId=" + reportId + ", state=" + state
				+ ", phone=" + phone + ", area3=" + area3+
				"]";
	}

}
