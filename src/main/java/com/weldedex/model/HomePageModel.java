/*
 * Holds one home-screen icon as an id, a URL and a name, all Strings with plain getters and
 * setters and a toString that prints all three.
 */
package com.weldedex.model;

public class HomePageModel {	
	/**
	 * The id is a String, so comparisons need equals rather than ==.
	 */
	private String mainActivityIconId;
	
	private String mainActivityIconURL;
	
	private String mainActivityIconName;
	public String getMainActivityIconId() {
		return mainActivityIconId;
	}
	public void setMainActivityIconId(String mainActivityIconId) {
		this.mainActivityIconId = mainActivityIconId;
	}
	public String getMainActivityIconURL() {
		return mainActivityIconURL;
	}
	public void setMainActivityIconURL(String mainActivityIconURL) {
		this.mainActivityIconURL = mainActivityIconURL;
	}
	public String getMainActivityIconName() {
		return mainActivityIconName;
	}
	public void setMainActivityIconName(String mainActivityIconName) {
		this.mainActivityIconName = mainActivityIconName;
	}
	@Override
	public String toString() {
		return "HomePageModel [mainActivityIconId=" + mainActivityIconId
				+ ", mainActivityIconURL=" + mainActivityIconURL
				+ ", mainActivityIconName=" + mainActivityIconName + "]";
	}
	
}
