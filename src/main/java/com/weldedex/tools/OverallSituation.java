/*
 * Holds the process-wide configuration constants and the mutable static state that screens share:
 * screen metrics, location, user and order ids, and the various mode flags.
 */
package com.weldedex.tools;

/**
 * 全局变量
 */
public class OverallSituation {

	/** 服务器地址（设置 weldedex.server，默认本机） */
	public static String SERVER = System.getProperty("weldedex.server", "http://127.0.0.1:8765");
	/** Rop 签名密钥 */
	public static final String secret = "weldedex";
	/** 无网络提示 */
	public static final String net_connect_tip = "网络连接失败，请检查网络设置";
	/** 图片地址前缀 */
	public static String user_head_url = SERVER + "/";
	/** 设备号参数名 */
	public static final String deviceid = "deviceid";
	/** 分隔符 */
	public static final String spilt_flag = "#";
	/** 分享地址前缀 */
	public static String share = SERVER + "/share?sharetype=";

	/**
	 * The screen metrics are 0 until they are assigned. Layout code such as the fit-to-width image
	 * listener depends on them.
	 */
	public static int SCREENWIDTH;
	public static int SCREENHIGHT;
	public static int STATUS_HEIGHT;
	public static int TAB_HIGHT;
	public static int TEN_PX;
	public static int ALL_TITLE_HEIGHT;
	public static int page_hight;
	public static String ANDROID_ID = "";
	public static String deviceSize = "4";
	/**
	 * The address prefixes above are built once from SERVER when the class is initialised, so
	 * changing SERVER later does not update them.
	 */
	public static long USER_ID;
	public static double LAT;
	public static double LON;
	public static double LAT_BY_USER;
	public static double LON_BY_USER;
	public static String LOCATION_CITY = "";
	public static String ADDRESS_LOCATION = "";
	public static String USER_ADDRESS = "";
	public static String title_report_ = "";
	public static String star_report = "";
	public static String content_report = "";
	public static String image_report = "";
	public static String report = "";
	public static String fraction = "";
	public static String keyvalue = "";
	public static String MY_IMAGE_BG = "";
	public static int sharetype;
	public static String sharevalue = "";
	public static int FUZZY_SEARCH_TYPE;
	public static int METHOD_TYPE;
	public static int MINE_MONEY_MARK;
	public static int MODILY_PSW;
	public static int Binding_PHONE;
	public static int chooseCiyt;
	public static int INTO_ONE;
	public static int isFirst;
	public static long ORDER_ID;
	public static int ORDER_INTO_TYPE;
	public static long orderid;
	public static int SHAKE_NUM;
	public static int write_size;
	public static int isgoto;
	public static int report_submit_num;
}
