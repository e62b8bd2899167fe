/*
 * Holds the notify URL, prepay id and signature strings of one payment, copied in by setters with
 * no validation.
 */
package com.weldedex.model;

/**
 * 微信支付信息
 */
public class PayModel {
	private String notifyurl;
	private String prepayid;
	private String sign;

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNotifyurl() {
		return notifyurl;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
