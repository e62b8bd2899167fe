/*
 * Holds one row of a customer list: type code, id, image URL and name, spend amount and time, and
 * remark name. Each field has a getter and setter that pass the value through unchanged, and
 * toString prints all seven.
 */
package com.weldedex.model;

public class MyCustomerModel {
	/**
	 * clientType is an int that reads 0 until set; no set of allowed codes is checked here.
	 */
	private int clientType;
	private String clientId;
	private String clientImageUrl;
	/**
	 * consumeMoney and consumeTime are strings, so any number or time formatting is left to the
	 * caller.
	 */
	private String consumeMoney;
	private String consumeTime;
	private String remarkName;
	private String clientImageName;
	

	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientImageUrl() {
		return clientImageUrl;
	}

	public void setClientImageUrl(String clientImageUrl) {
		this.clientImageUrl = clientImageUrl;
	}

	public String getConsumeMoney() {
		return consumeMoney;
	}

	public void setConsumeMoney(String consumeMoney) {
		this.consumeMoney = consumeMoney;
	}

	public String getConsumeTime() {
		return consumeTime;
	}

	public void setConsumeTime(String consumeTime) {
		this.consumeTime = consumeTime;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
	

	public String getClientImageName() {
		return clientImageName;
	}

	public void setClientImageName(String clientImageName) {
		this.clientImageName = clientImageName;
	}

	@Override
	public String toString() {
		// Null strings render as "null", so an unset remarkName prints remarkName=null.
		return "MyCustomerModel [clientType=" + clientType + ", clientId=" + clientId + ", clientImageUrl="
				+ clientImageUrl + ", consumeMoney=" + consumeMoney + ", consumeTime=" + consumeTime + ", remarkName="
				+ remarkName + ", clientImageName=" + clientImageName+
				"]";
	}

}
