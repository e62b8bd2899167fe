/*
 * Pairs a String code with an int useflag through plain accessors; toString prints both, with
 * useflag 0 until set.
 */
package com.weldedex.model;

public class CodeModel {
	private String code;
	private int useflag;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getUseflag() {
		return useflag;
	}

	public void setUseflag(int useflag) {
		this.useflag = useflag;
	}

	@Override
	public String toString() {
		return "CodeModel [code=" + code + ", useflag=" + useflag + "]";
	}
}
