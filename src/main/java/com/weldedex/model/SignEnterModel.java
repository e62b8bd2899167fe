/*
 * Holds sign-in screen data: head image URL, nickname and point text, an int usepoint, a flag for
 * whether sign-in is already done, and a list of EulesModel entries.
 */
package com.weldedex.model;

import java.util.ArrayList;

/**
 * 签到信息
 */
public class SignEnterModel {
	private String headImageUrl;
	private String nickname;
	/**
	 * point is a String while usepoint is an int, so combining the two needs a parse.
	 */
	private String point;
	private int usepoint;
	private int x;
	private boolean haveSign;
	/**
	 * The list is kept by reference and is null until setEules is called.
	 */
	private ArrayList<EulesModel> eules;

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public int getUsepoint() {
		return usepoint;
	}

	public void setUsepoint(int usepoint) {
		this.usepoint = usepoint;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public boolean isHaveSign() {
		return haveSign;
	}

	public void setHaveSign(boolean haveSign) {
		this.haveSign = haveSign;
	}

	public ArrayList<EulesModel> getEules() {
		return eules;
	}

	public void setEules(ArrayList<EulesModel> eules) {
		this.eules = eules;
	}
}
