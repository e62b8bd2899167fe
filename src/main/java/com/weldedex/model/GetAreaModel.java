/*
 * Holds one area record in five fields that the constructor sets together and that each
 * getter/setter pair reads or replaces. The class is Serializable, so instances can go through
 * Java object streams. parentid is an int while areaId is a String, so a caller that links a
 * parentid to an areaId has to convert between the two types.
 */
package com.weldedex.model;

import java.io.Serializable;

public class GetAreaModel implements Serializable {

	private String areaName;
	private String appflag;
	private String circleflag;
	private int parentid;
	private String areaId;

	public GetAreaModel(String areaName, String appflag, String circleflag,
			int parentid, String areaId) {
		super();
		this.areaName = areaName;
		this.appflag = appflag;
		this.circleflag = circleflag;
		this.parentid = parentid;
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAppflag() {
		return appflag;
	}

	public void setAppflag(String appflag) {
		this.appflag = appflag;
	}

	public String getCircleflag() {
		return circleflag;
	}

	public void setCircleflag(String circleflag) {
		this.circleflag = circleflag;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

}
