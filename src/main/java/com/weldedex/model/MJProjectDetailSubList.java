/*
 * Holds one sub-branch entry as four Strings (icon name, icon URL, name and id) with getter and
 * setter pairs. Instances go into the subList of MJProjectDeatilModel.
 */
package com.weldedex.model;

public class MJProjectDetailSubList {

	/** 推荐商家商圈ICON图片名*/
	private String subbranchIconName;
	/** 推荐商家商圈ICON的URL*/
	private String subbranchIconUrl;	
	/**子业态名称 */
	private String subbranchName;
	/** 推荐商家商圈ID*/
	private String subbranchId;
	
	public String getSubbranchIconName() {
		return subbranchIconName;
	}
	public void setSubbranchIconName(String subbranchIconName) {
		this.subbranchIconName = subbranchIconName;
	}
	public String getSubbranchIconUrl() {
		return subbranchIconUrl;
	}
	public void setSubbranchIconUrl(String subbranchIconUrl) {
		this.subbranchIconUrl = subbranchIconUrl;
	}
	public String getSubbranchName() {
		return subbranchName;
	}
	public void setSubbranchName(String subbranchName) {
		this.subbranchName = subbranchName;
	}
	/**
	 * The id is a String, so matching entries needs equals rather than ==.
	 */
	public String getSubbranchId() {
		return subbranchId;
	}
	public void setSubbranchId(String subbranchId) {
		this.subbranchId = subbranchId;
	}
	
	/**
	 * Unset fields print as "null", which keeps missing values visible in logs.
	 */
	@Override
	public String toString() {
		return "MJProjectDetailSubList [subbranchIconName=" + subbranchIconName
				+ ", subbranchIconUrl=" + subbranchIconUrl + ", subbranchName="
				+ subbranchName + ", subbranchId=" + subbranchId + "]";
	}
	
}
