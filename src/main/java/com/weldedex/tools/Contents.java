/*
 * Shared string keys and numeric category codes. The int codes are public and not final, so any
 * code can reassign them.
 */
package com.weldedex.tools;

public class Contents {

	public static final String UTF8 = "UTF-8";
	public static final String SHOP_LIST="SHOP_LIST";
	public static final String PROTOCOL_MJPROJECT="PROTOCOL_MJPROJECT";
	
	public static int MJ_PROJECT=1;
	public static int MJ_SHOP=2;
	public static int MJ=3;
	public static int MF=4;
	public static int MR=5;
	public static int SPA=6;
	
}
