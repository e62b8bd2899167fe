/*
 * City entry holding an id and a display name, each set through its own setter; callers read back
 * the name.
 */
package com.weldedex.model;

/**
 * 城市
 */
public class CityModel {
	private String cityId;
	private String cityName;

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
