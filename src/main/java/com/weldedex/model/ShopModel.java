/*
 * Holds one row of a store list in public fields. The constructor sets the Strings to empty, the
 * flags and starLevel to -1 and distance to 0, so no field starts null.
 */
package com.weldedex.model;

/**
 * 店铺列表 Model bean 类
 *
 */
public class ShopModel {
	public String area3;	// 商圈几个字
	public String address;
	public String storeName;  //店铺名称
	public String storePictureUrl;  //图片URL
	public String storePictureName; //图片名称
	public int isOut; //是否外地  1:是  0,否
	public int isPromotion; //是否有活动
	public int isNeedAppointment; //是否需要预约
	public int starLevel; //店铺评分
	public String storeId; //店铺id
	public int distance; //距离
	
	public ShopModel() {
		area3 = "";
		address ="";
		storeName ="";
		storePictureUrl ="";
		storePictureName ="";
		// -1 marks a flag that is not yet set, distinct from the 1 and 0 values in the comments.
		isOut = -1;
		isPromotion = -1;
		isNeedAppointment = -1;
		starLevel = -1;
		storeId = "";
		distance = 0;
	}


	/**
	 * Prints address first and area3 last, not in declaration order.
	 */
	@Override
	public String toString() {
		return "ShopModel [address=" + address + ", distance=" + distance
				+ ", isOut=" + isOut + ", isPromotion=" + isPromotion
				+ ", isNeedAppointment=" + isNeedAppointment + ", starLevel="
				+ starLevel + ", storeName=" + storeName + ", storePictureUrl="
				+ storePictureUrl + ", storePictureName=" + storePictureName
				+ ", storeId=" + storeId + ", area3=" + area3 + "]";
	}
	
	

}
