/*
 * Holds detail data for one product as public mutable fields that start as empty strings, zeros
 * and empty lists, so reads see no null unless a caller assigns one. Three lists carry related
 * items, pictures and sub-entries. The nested table1 class exposes three String columns with
 * getters only.
 */
package com.weldedex.model;

import java.util.ArrayList;

public class MJProjectDeatilModel
{
	/**
	 * The lists are created up front, so callers can add to them directly without a null check.
	 */
	public ArrayList<MJProjectDetailYouLike> likeList = new ArrayList<MJProjectDetailYouLike>();
	public ArrayList<MJProjectDetailPicture> pictureList = new ArrayList<MJProjectDetailPicture>();
	public ArrayList<MJProjectDetailSubList> subList = new ArrayList<MJProjectDetailSubList>();

	public String address = "";
	public String descrs = "";
	public int supportflag = 0;
	public int anyflag = 0;
	public int disflag = 0;
	public int loseflag = 0;
	public int outflag = 0;
	public int manyflag = 0;
	public int orderflag = 0;

	public String prodid = "";
	public String prodname = "";
	public int replyCount = 0;
	public String ruledescr = "";
	/**
	 * stdprice is an int while unitprice and actprice are Strings, so prices come in two forms
	 * that need separate handling.
	 */
	public int stdprice = 0;
	public int salesNum = 0;
	public int starLevel = 0;
	public String storename = "";
	public int supportCount = 0;
	public String unitprice = "";
	
	public double lat = 0.0;
	public double lng = 0.0;
	
	public int isCollection = 0;
	
	public String tbsstoreid = "";
	public String tbsprodid = "";
	
	/**立即抢购*/
	public String rushdtlid = "";
	
	/**距离市场发布时间（分钟）*/
	public int dayMinute = 0;
	
	/**距离市场结束时间（分钟）*/
	public int endMinute = 0;
	
	/**活动价格*/
	public String actprice = "";
	
	/**距离中午十二点的小时*/
	public int dayHour = 0;
	
	/**菜品状态   0下架中 1在售中*/
	public int status = 0;
	
	/**发布数量*/
	public int qty = 0;
	
	/**已售数量*/
	public int acqty = 0;
	
	/**剩余数量*/
	public int leftNum = 0;
	
	/** 距离结束的小时 */
	public int endHour = 0;
	
	/** 服务流程 (编号、流程、时间) */
	public static class table1 {
		/**
		 * With no setters or constructor, these stay null unless set by reflection.
		 */
		private String col0, col1, col2;

		public String getCol0() {
			return col0;
		}

		public String getCol1() {
			return col1;
		}

		public String getCol2() {
			return col2;
		}
	}
}
