/*
 * Wraps one service image string and has no other state or logic.
 */
package com.weldedex.model;

/**
 * 报告详情服务图片
 */
public class ServieceImageModel {
	private String serviceImage;

	public void setServiceImage(String serviceImage) {
		this.serviceImage = serviceImage;
	}
}
