package com.weldedex.model;

/**
 * 模糊搜索
 */
public class FuzzySearchModel {
	private String name;
	private int cnt;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
}
