package com.weldedex.model;

/**
 * 签到规则
 */
public class EulesModel {
	private int point;
	private int x;

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setX(int x) {
		this.x = x;
	}
}
