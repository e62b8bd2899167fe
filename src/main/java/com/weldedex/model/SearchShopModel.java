/*
 * One store in a search result. It holds the store's text fields, an int distance, and the list of
 * SearchProdModel rows found in that store. The list is held by reference: the getter returns the
 * same ArrayList the setter received, so a change made through either side is seen by both.
 */
package com.weldedex.model;

import java.util.ArrayList;

/**
 * 搜索结果店铺
 */
public class SearchShopModel {
	private String address;
	private String avgprice;
	private String avgscore;
	private String storeId;
	private String storeName;
	private String storepic;
	private String storepicUrl;
	private int distance;
	/**
	 * This stays null until set_SearchProdModel is called, so readers must handle a null list as
	 * well as an empty one.
	 */
	private ArrayList<SearchProdModel> _SearchProdModel;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvgprice(String avgprice) {
		this.avgprice = avgprice;
	}

	public String getAvgscore() {
		return avgscore;
	}

	public void setAvgscore(String avgscore) {
		this.avgscore = avgscore;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setStorepic(String storepic) {
		this.storepic = storepic;
	}

	public String getStorepicUrl() {
		return storepicUrl;
	}

	public void setStorepicUrl(String storepicUrl) {
		this.storepicUrl = storepicUrl;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public ArrayList<SearchProdModel> get_SearchProdModel() {
		return _SearchProdModel;
	}

	public void set_SearchProdModel(ArrayList<SearchProdModel> _SearchProdModel) {
		this._SearchProdModel = _SearchProdModel;
	}
}
