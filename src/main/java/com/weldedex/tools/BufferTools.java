/*
 * Inserts a space after every fourth character of a code for display. Null or empty input gives an
 * empty string.
 */
package com.weldedex.tools;

public class BufferTools {

	/**
	 * "12345678" gives "1234 5678", with no trailing space.
	 */
	public static String split4(String str) {// 卡密自动空格
		StringBuffer buf = new StringBuffer();
		if (!"".equals(str) && str != null) {
			for (int i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				if (i > 0) {
					if (i % 4 == 0) {
						buf.append(" ");
					}
				}
				buf.append(ch);
			}
			return buf.toString();
		}
		return "";
	}
	
	/**
	 * Unlike split4, this also adds a space after the last full group: "12345678" gives "1234 5678
	 * ".
	 */
	public static String sub(String code){ //每四个间隔加空格
		StringBuffer buffer = new StringBuffer();
		if (!"".equals(code) && code != null) {
			for (int i=1; i<code.length()+1; i++) { 
				if (i <= code.length()) { 
					buffer.append(code.substring(i-1, i)); 
					if (i % 4 == 0) { 
						buffer.append(" "); 
						} 
				} 
						} 
			return buffer.toString();
		}
		return "";
		 }
	
}
