/*
 * One product row inside a store search result, grouped under SearchShopModel: name, prodstoreid,
 * quantity, standard price and unit price. All five are strings, so comparing prices needs parsing
 * first, and an empty value is not rejected.
 */
package com.weldedex.model;

/**
 * 搜索结果项目
 */
public class SearchProdModel {
	private String name;
	private String prodstoreid;
	private String qty;
	private String stdprice;
	private String unitprice;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProdstoreid() {
		return prodstoreid;
	}

	public void setProdstoreid(String prodstoreid) {
		this.prodstoreid = prodstoreid;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getStdprice() {
		return stdprice;
	}

	public void setStdprice(String stdprice) {
		this.stdprice = stdprice;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}
}
