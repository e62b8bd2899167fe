/*
 * Serializable holder for one impression label: its text, an int count and a colour flag.
 */
package com.weldedex.model;

import java.io.Serializable;

/**
 * 用户印象
 */
public class ImpressModel implements Serializable {
	/**
	 * An explicit version id means Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String sname;
	private int cnt;
	private boolean iscolor;

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public void setIscolor(boolean iscolor) {
		this.iscolor = iscolor;
	}
}
