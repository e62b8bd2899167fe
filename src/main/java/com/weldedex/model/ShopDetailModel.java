/*
 * Holds the full details of one store in public fields that callers read and write directly. The
 * constructor fills every String with an empty string and most ints with -1 as a not-set marker.
 * It also sets lat and lng to 0.0 and the four lists to new empty ArrayLists, so readers meet no
 * null unless a caller assigns one.
 */
package com.weldedex.model;

import java.util.ArrayList;

/**
 * 店铺详情 bean
 *
 */
public class ShopDetailModel {
	
	public String storePhone;				//店铺电话
	public String storeName;				//店铺名字
	public String averagePrice;			   //店铺平均价
	public String detailAddress;		   //详细地址
	public String jobtime;					//营业时间
	public int environmentScore;			//环境评分
	public int storeId;					//店铺id
	public int isGuarantee;				//是否保证金
	public int industryType1;				//是否可刷金融联
	public int industryType2;				//是否可刷银联刷卡
	public int industryType3;				//是否可刷银联信用卡
	public int industryType4;				//是否免费停车
	public int industryType5;				//是否可以刷车位
	public int industryType6;				//是否有市场
	public int industryType7;				//是否有wifi
	public int serviceScore;				//店铺服务评分 
	public int effectScore;				//店铺效果评分
	public int storeStarLevel;				//店铺星级
	public int supportflag;				//是否收藏 1收藏了
	/**
	 * Coordinates default to 0.0, which is a real position, so 0.0 alone cannot mean missing.
	 */
	public double lat;
	public double lng;
	public int isCollection;				//是否收藏
	public String descrs;					//店铺描述
	public ArrayList<ClassicProductListModel> classicProductList;		//店铺经典产品列表
	public ArrayList<ConsultantListModel> consultantList;				//店铺最近咨询列表
	
	public ArrayList<SPictureListModel> sPictureList;					//店铺自己拍摄的图片列表
	public ArrayList<SubbranchListModel> subbranchList;				//店铺子系列表
	
	public ShopDetailModel() {
		storePhone = "";
		storeName = "";
		averagePrice = "";
		detailAddress = "";
		jobtime = "";
		environmentScore = -1;
		storeId = -1;
		isGuarantee = -1;
		industryType1 = -1;
		industryType2 = -1;
		industryType3 = -1;
		industryType4 = -1;
		industryType5 = -1;
		industryType6 = -1;
		industryType7 = -1;
		serviceScore  = -1;
		effectScore = -1;
		storeStarLevel = -1;
		supportflag = -1;
		lat = 0.0;
		lng = 0.0;
		// isCollection starts at 0 rather than -1, unlike supportflag, so an unset value cannot be
		// told apart from 0.
		isCollection = 0;
		descrs = "";
		
		classicProductList = new ArrayList<ClassicProductListModel>();
		consultantList = new ArrayList<ConsultantListModel>();
		sPictureList = new ArrayList<SPictureListModel>();
		subbranchList = new ArrayList<SubbranchListModel>();
	}
}
