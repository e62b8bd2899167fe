/*
 * Checks a mainland mobile number by format alone.
 */
package com.weldedex.tools;

public class PhoneTools {

	/** 国内手机号：1 开头的 11 位数字 */
	public static boolean isPhoneNumberValid(String phone) {
		// matches requires the whole string to match, so "13812345678" passes but "+8613812345678"
		// fails.
		return phone != null && phone.matches("1\\d{10}");
	}
}
