/*
 * Holds an int flag, an int leftnum and two lists, one of AtivitySuccessModel and one of
 * ActivityFailedModel entries. Each is reached through a plain getter and setter that stores or
 * returns the value unchanged.
 */
package com.weldedex.model;

import java.util.ArrayList;

public class ActivityPlayModel {
	private int flag;
	private int leftnum;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getLeftnum() {
		return leftnum;
	}

	public void setLeftnum(int leftnum) {
		this.leftnum = leftnum;
	}

	public ArrayList<AtivitySuccessModel> getSuccess() {
		return success;
	}

	public void setSuccess(ArrayList<AtivitySuccessModel> success) {
		this.success = success;
	}

	public ArrayList<ActivityFailedModel> getFailure() {
		return failure;
	}

	public void setFailure(ArrayList<ActivityFailedModel> failure) {
		this.failure = failure;
	}

	private ArrayList<AtivitySuccessModel> success;
	private ArrayList<ActivityFailedModel> failure;

	/**
	 * Prints all four fields; each list is printed by ArrayList.toString, which calls every
	 * element's toString, and an unset list prints as null.
	 */
	@Override
	public String toString() {
		return "ActivityPlayModel [flag=" + flag + ", leftnum=" + leftnum
				+ ", success=" + success + ", failure=" + failure + "]";
	}

}
