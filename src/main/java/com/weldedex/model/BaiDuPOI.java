/*
 * Search-history entry that pairs a public id with the result text RecordAdapter shows as a row
 * label.
 */
package com.weldedex.model;

/**
 * 地址搜索记录
 */
public class BaiDuPOI {
	public String id;
	private String result;

	public void setId(String id) {
		this.id = id;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
