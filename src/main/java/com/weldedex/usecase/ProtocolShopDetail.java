/*
 * Requests one store's detail with the "store.view" method and parses the reply into a
 * ShopDetailModel holding scalar fields plus four nested lists. The caller sets the delegate, the
 * Context and the store id before packageProtocol runs; the Context is only used there to read the
 * saved "userId" through AbSharedUtil. parseProtocol fills the four list fields as it goes and
 * hands the finished model to the delegate, or reports failure. Whatever the reply, parseProtocol
 * returns false, so success or failure is only known through the delegate.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.ClassicProductListModel;
import com.weldedex.model.ConsultantListModel;
import com.weldedex.model.SPictureListModel;
import com.weldedex.model.ShopDetailModel;
import com.weldedex.model.SubbranchListModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店详情
 */
public class ProtocolShopDetail extends UrlBaseUsecase {
	
	/**
	 * Must be set before parseProtocol, which calls it on every path without a null check.
	 */
	ProtocolShopDetailDelegate delegate;
	String storeId;
	/**
	 * Needed only when packageProtocol looks up the stored user id; without it that lookup cannot
	 * read the saved value.
	 */
	private Context context;

	/** 经典产品 */
	ArrayList<ClassicProductListModel> _ClassicProductListModel;

	/** 顾问 */
	ArrayList<ConsultantListModel> _ConsultantListModelList;

	/** 店铺图片 */
	ArrayList<SPictureListModel> _SPictureListModel;

	/** 分店 */
	ArrayList<SubbranchListModel> _SubbranchListModel;

	public interface ProtocolShopDetailDelegate {

		void getProtocolShopDetailFailed(String Msg);

		void getProtocolShopDetailSuccess(ShopDetailModel shopdetail);
	}

	@Override
	public String getUrl() {
		return "http://www.beautyapp.example/router";
	}

	static final String CMD = "";

	public ProtocolShopDetail setDelegate(ProtocolShopDetailDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	@Override
	public String packageProtocol() {
		// Parameter order does not matter here because a HashMap is used; whatever ordering the
		// signature needs is left to RopUtils.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",
				AbSharedUtil.getString(context, "userId"));
		params.put("storeId", getStoreId());
		params.put("method", "store.view");
		params.put("v", "1.0");
		params.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// Signed over all parameters before "sign" is added, so the signature never covers itself.
		String sign = RopUtils.sign(params, OverallSituation.secret);
		params.put("sign", sign);
		return RopUtils.getParams(params);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				// Only code 0 carries a "data" object; every key read below is required, and one
				// missing or mistyped key throws JSONException, skips the success call and reports
				// the fixed failure message instead.
				if (0 == code) {
					JSONObject jo = _joResult.getJSONObject("data");
					ShopDetailModel _ShopDetailModel = new ShopDetailModel();
					_ShopDetailModel.averagePrice = jo
							.getString("averagePrice");
					_ShopDetailModel.detailAddress = jo
							.getString("detailAddress");
					// The scores arrive as decimals and are cast to int, which truncates toward
					// zero: 4.7 becomes 4, and 4.99 also becomes 4.
					_ShopDetailModel.effectScore = (int) jo.getDouble("effectScore");
					// The JSON key "endBusinessTime" is stored in jobtime.
					_ShopDetailModel.jobtime = jo.getString("endBusinessTime");
					_ShopDetailModel.industryType1 = jo.getInt("industryType1");
					_ShopDetailModel.industryType2 = jo.getInt("industryType2");
					_ShopDetailModel.industryType3 = jo.getInt("industryType3");
					_ShopDetailModel.industryType4 = jo.getInt("industryType4");
					_ShopDetailModel.industryType5 = jo.getInt("industryType5");
					_ShopDetailModel.industryType6 = jo.getInt("industryType6");
					_ShopDetailModel.industryType7 = jo.getInt("industryType7");
					_ShopDetailModel.environmentScore = (int) jo.getDouble("environmentScore");
					_ShopDetailModel.isGuarantee = jo.getInt("isGuarantee");
					_ShopDetailModel.serviceScore = (int) jo.getDouble("serviceScore");
					_ShopDetailModel.storeId = jo.getInt("storeId");
					_ShopDetailModel.storeName = jo.getString("storeName");
					_ShopDetailModel.storePhone = jo.getString("storePhone");
					_ShopDetailModel.storeStarLevel = (int) jo.getDouble("storeStarLevel");
					_ShopDetailModel.supportflag = jo.getInt("supportflag");
					_ShopDetailModel.lat = jo.getDouble("lat");
					_ShopDetailModel.lng = jo.getDouble("lng");
					_ShopDetailModel.descrs = jo.getString("descrs");
					_ShopDetailModel.isCollection = jo.getInt("isCollection");	//isCollection

					// 经典产品
					_ClassicProductListModel = new ArrayList<ClassicProductListModel>();
					JSONArray jaclassic = jo
							.getJSONArray("classicProductList");
					for (int p_ac = 0; p_ac < jaclassic.length(); p_ac++) {
						ClassicProductListModel _PClassicProductListModel = new ClassicProductListModel();
						JSONObject jaclassrr = jaclassic.getJSONObject(p_ac);
						_PClassicProductListModel.setLoseflag(jaclassrr
								.getInt("loseflag"));
						_PClassicProductListModel.setAnyflag(jaclassrr
								.getInt("anyflag"));
						_PClassicProductListModel.setManyflag(jaclassrr
								.getInt("manyflag"));
						_PClassicProductListModel.setSupportflag(jaclassrr
								.getInt("supportflag"));
						_PClassicProductListModel.setIsOut(jaclassrr
								.getInt("isOut"));
						_PClassicProductListModel
								.setIsNeedAppointment(jaclassrr
										.getInt("isNeedAppointment"));
						// The reply key is "starLevel" and the setter is setStartLevel; both names
						// must stay as they are to match the server and the model.
						_PClassicProductListModel.setStartLevel(jaclassrr
								.getInt("starLevel"));
						_PClassicProductListModel.setIsPromotion(jaclassrr
								.getInt("isPromotion"));
						_PClassicProductListModel.setOriginalPrice(jaclassrr
								.getString("originalPrice"));
						_PClassicProductListModel
								.setPreferentialPrice(jaclassrr
										.getString("preferentialPrice"));
						_PClassicProductListModel.setpReplyNum(jaclassrr
								.getInt("pReplyNum"));
						_PClassicProductListModel
								.setProductDescriptions(jaclassrr
										.getString("productDescriptions"));
						_PClassicProductListModel.setProductId(jaclassrr
								.getString("productId"));
						_PClassicProductListModel.setProductName(jaclassrr
								.getString("productName"));
						_PClassicProductListModel.setpSupportNum(jaclassrr
								.getInt("pSupportNum"));
						_PClassicProductListModel
								.setClassicProductIconUrl(jaclassrr
										.getString("classicProductIconUrl"));
						_PClassicProductListModel
								.setClassicProductIconName(jaclassrr
										.getString("classicProductIconName"));
						_ClassicProductListModel.add(_PClassicProductListModel);
					}
					_ShopDetailModel.classicProductList = _ClassicProductListModel;

					// 顾问
					_ConsultantListModelList = new ArrayList<ConsultantListModel>();
					JSONArray japconsultant = jo
							.getJSONArray("consultantList");
					for (int p_ap = 0; p_ap < japconsultant.length(); p_ap++) {
						ConsultantListModel _PConsultantListModel = new ConsultantListModel();
						JSONObject jaconsultant = japconsultant.getJSONObject(p_ap);
						_PConsultantListModel.setFansNum(jaconsultant
								.getInt("fansNum"));
						_PConsultantListModel.setFollowFlag(jaconsultant
								.getInt("followFlag"));
						_PConsultantListModel.setTopicNum(jaconsultant
								.getInt("topicNum"));
						_PConsultantListModel.setConsultantId(jaconsultant
								.getString("consultantId"));
						_PConsultantListModel
								.setConsultantIconUrl(jaconsultant
										.getString("consultantIconUrl"));
						_PConsultantListModel
								.setConsultantIconName(jaconsultant
										.getString("consultantIconName"));
						_PConsultantListModel.setConsultantName(jaconsultant
								.getString("consultantName"));
						_PConsultantListModel
								.setConsultantPosts(jaconsultant.getInt("consultantPosts"));
						_PConsultantListModel
								.setConsultantType(jaconsultant.getInt("consultantType"));
						_ConsultantListModelList.add(_PConsultantListModel);
					}
					_ShopDetailModel.consultantList = _ConsultantListModelList;

					// 店铺图片
					_SPictureListModel = new ArrayList<SPictureListModel>();
					JSONArray jappicture = jo
							.getJSONArray("sPictureList");
					for (int p_ap = 0; p_ap < jappicture.length(); p_ap++) {
						SPictureListModel _PSPictureListModel = new SPictureListModel();
						// The variable name is reused from the consultant loop, but here it holds
						// a picture entry.
						JSONObject jaconsultant = jappicture.getJSONObject(p_ap);
						_PSPictureListModel
								.setStorePictureName(jaconsultant
										.getString("storePictureName"));
						_PSPictureListModel.setStorePictureUrl(jaconsultant
								.getString("storePictureUrl"));
						_SPictureListModel.add(_PSPictureListModel);
					}
					_ShopDetailModel.sPictureList = _SPictureListModel;

					// 分店
					_SubbranchListModel = new ArrayList<SubbranchListModel>();
					JSONArray japuponsubbranch = jo
							.getJSONArray("subbranchList");
					for (int p_sub = 0; p_sub < japuponsubbranch.length(); p_sub++) {
						JSONObject japsubbranch = japuponsubbranch.getJSONObject(p_sub);
						SubbranchListModel _PSubbranchListModel = new SubbranchListModel();
						_PSubbranchListModel
								.setSubbranchIconName(japsubbranch
										.getString("subbranchIconName"));
						_PSubbranchListModel
								.setSubbranchIconUrl(japsubbranch
										.getString("subbranchIconUrl"));
						_PSubbranchListModel
								.setSubbranchId(japsubbranch.getString("subbranchId"));
						_PSubbranchListModel
								.setSubbranchName(japsubbranch
										.getString("subbranchName"));
						_SubbranchListModel.add(_PSubbranchListModel);
					}
					_ShopDetailModel.subbranchList = _SubbranchListModel;

					// Called only after all four lists parse cleanly, so the delegate never sees a
					// half-filled model.
					delegate.getProtocolShopDetailSuccess(_ShopDetailModel);
				} else if (9 == code) {
					JSONArray arrayError = _joResult.getJSONArray("subErrors");
					for (int i_error = 0; i_error < arrayError.length(); i_error++) {
						JSONObject jo_error = arrayError
								.getJSONObject(i_error);

						String error = jo_error.getString("message");
						delegate.getProtocolShopDetailFailed(error);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolShopDetailFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolShopDetailFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolShopDetailFailed("网络请求失败！");
		}
		return false;
	}

}
