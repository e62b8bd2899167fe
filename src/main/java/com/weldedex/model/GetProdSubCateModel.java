/*
 * Project category entry: value and label are fixed by the constructor, and num is the only field
 * that can change afterward.
 */
package com.weldedex.model;

/**
 * 项目分类
 */
public class GetProdSubCateModel {
	private String value;
	private String label;
	/**
	 * num starts at 0 and changes only through setNum.
	 */
	private int num;
	private boolean isTrue;

	public GetProdSubCateModel(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isTrue() {
		return isTrue;
	}
}
