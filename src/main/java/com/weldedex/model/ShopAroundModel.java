/*
 * Represents one nearby store in a list as a Serializable bean of private fields with getter and
 * setter pairs, so instances can be written and read with Java object serialization. Scores,
 * price, distance and flags are ints, while location, address, ids, names and image data are
 * Strings. With no declared constructor the ints start at 0 and the Strings at null.
 */
package com.weldedex.model;

import java.io.Serializable;

/**
 * 附近的店铺
 *
 */
public class ShopAroundModel implements Serializable {
	/**
	 * Serialized forms stay compatible only while this id is unchanged. Changing it makes
	 * previously serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int averagePrice; // 店铺平均消费
	private int distance; // 当前位置到店铺的距离
	private int effectScore; // 店铺效果评价
	private int environmentScore; // 店铺环境评分
	private int isNeedAppointment; // 是否需要预约
	/**
	 * The 1/2 meaning is not enforced, and an unset value reads 0, which is neither.
	 */
	private int isOut; // 是否外地（1-是，2-否）
	private int isPromotion; // 是否有在售活动
	private int serviceScore; // 服务评分
	private int starLevel; // 店铺星级评分

	/**
	 * Latitude and longitude are kept as Strings, so any numeric use needs parsing first. A null
	 * lng would make Double.parseDouble throw NullPointerException.
	 */
	private String lat; // 当前位置的纬度
	private String lng; // 当前位置的经度 若没有则为null
	private String storeAddress; // 店铺地址
	private String storeId; // 店铺id
	/**
	 * Both image fields may be null, so callers should check them before building a URL or loading
	 * an image.
	 */
	private String storeImageName; // 上传的图片名称 可能为null
	private String storeImageUrl; // 上传图片地址 可能为null
	private String storeName; // 店铺名称
	private String area3; // 商圈几个字

	/**
	 * This static accessor returns the serialization id; it is not part of instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getArea3() {
		return area3;
	}

	public void setArea3(String area3) {
		this.area3 = area3;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public int getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(int averagePrice) {
		this.averagePrice = averagePrice;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getEffectScore() {
		return effectScore;
	}

	public void setEffectScore(int effectScore) {
		this.effectScore = effectScore;
	}

	public int getEnvironmentScore() {
		return environmentScore;
	}

	public void setEnvironmentScore(int environmentScore) {
		this.environmentScore = environmentScore;
	}

	public int getIsNeedAppointment() {
		return isNeedAppointment;
	}

	public void setIsNeedAppointment(int isNeedAppointment) {
		this.isNeedAppointment = isNeedAppointment;
	}

	public int getIsOut() {
		return isOut;
	}

	public void setIsOut(int isOut) {
		this.isOut = isOut;
	}

	public int getIsPromotion() {
		return isPromotion;
	}

	public void setIsPromotion(int isPromotion) {
		this.isPromotion = isPromotion;
	}

	public int getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(int serviceScore) {
		this.serviceScore = serviceScore;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreImageName() {
		return storeImageName;
	}

	public void setStoreImageName(String storeImageName) {
		this.storeImageName = storeImageName;
	}

	public String getStoreImageUrl() {
		return storeImageUrl;
	}

	public void setStoreImageUrl(String storeImageUrl) {
		this.storeImageUrl = storeImageUrl;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * Lists every instance field in declaration order; serialVersionUID is static and is left out.
	 */
	@Override
	public String toString() {
		return "ShopAroundModel [averagePrice=" + averagePrice + ", distance="
				+ distance + ", effectScore=" + effectScore
				+ ", environmentScore=" + environmentScore
				+ ", isNeedAppointment=" + isNeedAppointment + ", isOut="
				+ isOut + ", isPromotion=" + isPromotion + ", serviceScore="
				+ serviceScore + ", starLevel=" + starLevel + ", lat=" + lat
				+ ", lng=" + lng + ", storeAddress=" + storeAddress
				+ ", storeId=" + storeId + ", storeImageName=" + storeImageName
				+ ", storeImageUrl=" + storeImageUrl + ", storeName="
				+ storeName + ", area3=" + area3 + "]";
	}

}
