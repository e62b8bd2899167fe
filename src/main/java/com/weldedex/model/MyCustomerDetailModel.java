/*
 * Carries one customer's detail view as public fields that start non-null. Strings are empty,
 * clientType is -1, and the record list is an empty ArrayList ready for add calls.
 */
package com.weldedex.model;

import java.util.ArrayList;

public class MyCustomerDetailModel {

	public int clientType = -1;
	/**
	 * 客户头像
	 */
	public String clientIconUrl = "";
	/**
	 * 消费备注
	 */
	public String consumptionRemark = "";
	/**
	 * 总消费金额
	 */
	public String consumptionTotalPrice = "";
	public String remarkName = "";

	public ArrayList<ConsumptionRecordListModel> consumptionRecordList = new ArrayList<ConsumptionRecordListModel>();

}
