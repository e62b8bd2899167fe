/*
 * Holds three Strings, consumptionId, consumptionPrice and cosumptionTime, with plain getters and
 * setters and a toString that prints all three.
 */
package com.weldedex.model;

public class ConsumptionRecordListModel {
	private String consumptionId;
	/**
	 * Kept as a String, so any sum or comparison of prices needs parsing by the caller.
	 */
	private String consumptionPrice;
	/**
	 * Accessor names keep this spelling (getCosumptionTime, setCosumptionTime).
	 */
	private String cosumptionTime;

	public String getConsumptionId() {
		return consumptionId;
	}

	public void setConsumptionId(String consumptionId) {
		this.consumptionId = consumptionId;
	}

	public String getConsumptionPrice() {
		return consumptionPrice;
	}

	public void setConsumptionPrice(String consumptionPrice) {
		this.consumptionPrice = consumptionPrice;
	}

	public String getCosumptionTime() {
		return cosumptionTime;
	}

	public void setCosumptionTime(String cosumptionTime) {
		this.cosumptionTime = cosumptionTime;
	}

	@Override
	public String toString() {
		return "ConsumptionRecordListModel [consumptionId=" + consumptionId
				+ ", consumptionPrice=" + consumptionPrice + ", cosumptionTime="
				+ cosumptionTime + "]";
	}
}
