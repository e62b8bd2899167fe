/*
 * Holds the settings for writing one report: the ints minword and picflag, plus the task name.
 * Each has a getter and setter that store the value unchecked.
 */
package com.weldedex.model;

public class WriteReportModel {

	private int minword;
	private int picflag;
	private String taskname;

	public int getMinword() {
		return minword;
	}

	public void setMinword(int minword) {
		this.minword = minword;
	}

	public int getPicflag() {
		return picflag;
	}

	public void setPicflag(int picflag) {
		this.picflag = picflag;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	@Override
	public String toString() {
		return "WriteReportModel [minword=" + minword + ", picflag=" + picflag
				+ ", taskname=" + taskname + "]";
	}

}
