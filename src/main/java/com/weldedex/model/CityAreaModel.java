/*
 * Area entry holding an id and a display name, each set through its own setter; callers read back
 * the name.
 */
package com.weldedex.model;

/**
 * 城市区域
 */
public class CityAreaModel {
	private String areaId;
	private String areaName;

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
