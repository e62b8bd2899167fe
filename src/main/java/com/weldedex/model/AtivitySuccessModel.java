/*
 * Bean with four String fields and an int redtype, each read and written by plain accessors with
 * no checks. Unset Strings stay null and redtype stays 0.
 */
package com.weldedex.model;

public class AtivitySuccessModel {
	private String redcode;
	private String redname;
	private String redvalue;

	public String getRedcode() {
		return redcode;
	}

	public void setRedcode(String redcode) {
		this.redcode = redcode;
	}

	public String getRedname() {
		return redname;
	}

	public void setRedname(String redname) {
		this.redname = redname;
	}

	public String getRedvalue() {
		return redvalue;
	}

	public void setRedvalue(String redvalue) {
		this.redvalue = redvalue;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public int getRedtype() {
		return redtype;
	}

	public void setRedtype(int redtype) {
		this.redtype = redtype;
	}

	private String template;
	private int redtype;

	/**
	 * Prints all five fields in declaration order; ActivityPlayModel's toString reaches this once
	 * for each entry in its success list.
	 */
	@Override
	public String toString() {
		return "AtivitySuccessModel [redcode=" + redcode + ", redname="
				+ redname + ", redvalue=" + redvalue + ", template=" + template
				+ ", redtype=" + redtype + "]";
	}
}
