/*
 * Holds one wallet coupon as private fields: its id, the project it applies to, price, discount
 * rate, discount type and expiry flag.
 */
package com.weldedex.model;

public class MineWalletModel {
	// couponId：主键
	private String couponId;
	// couponDiscountSuitProject：适用项目，空标识项目通用
	private String couponDiscountSuitProject;
	// couponPrice：优惠券的价格
	private String couponPrice;
	// couponDiscount：优惠券的折扣（当优惠方式为打折时有效，不足一折按一折算）
	private float couponDiscount;
	// couponType：优惠方式：1表示现金，2表示打折，3表示满就减
	private int couponType;
	// isOverDate:是否过期：1表示没有过期，0表示过期
	private int isOverDate;

}
