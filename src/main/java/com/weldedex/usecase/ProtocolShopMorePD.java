package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.ClassicProductListModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//门店更多产品
public class ProtocolShopMorePD extends UrlBaseUsecase {
	
	ProtocolShopMorePDDelegate delegate;
	int pageCount; 
	String tbsstoreid;
	private Context context;
	
	ArrayList<ClassicProductListModel> _ClassicProductListModel;
	
	public ProtocolShopMorePD setDelegate(ProtocolShopMorePDDelegate delegate)
	{
		this.delegate = delegate;
		return this;
	}
	
	@Override
	public String getUrl() {
		return "http://www.beautyapp.example/router";
	}
	
	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	
	public String getTbsstoreid() {
		return tbsstoreid;
	}

	public void setTbsstoreid(String tbsstoreid) {
		this.tbsstoreid = tbsstoreid;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	public String packageProtocol() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tbsstoreid", getTbsstoreid());
		params.put("userId",  AbSharedUtil.getString(context,"userId"));
		params.put("pageCount","" + getPageCount());
		params.put("method", "store.listProd");
		params.put("v", "1.0");
		params.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);	
		String sign = RopUtils.sign(params, OverallSituation.secret);
		params.put("sign", sign);
		return RopUtils.getParams(params);
	}
	
	public interface ProtocolShopMorePDDelegate {
		void getProtocolShopMorePDFailed(String Msg);
		void getProtocolShopMorePDSuccess(ArrayList<ClassicProductListModel> classiproductlist);
	}
	
	@Override
	public boolean parseProtocol(String strResponse) {
		if(strResponse != null){
			
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				
				if (0 == code) {
					JSONObject jo = _joResult.getJSONObject("data");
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
							_PClassicProductListModel.setQty(jaclassrr.getInt("qty"));
							_PClassicProductListModel.setProdtype(jaclassrr.getString("prodtype"));
							_PClassicProductListModel.setMaincode(jaclassrr.getString("maincode"));
							_PClassicProductListModel.setSubcode(jaclassrr.getString("subcode"));
							_PClassicProductListModel.setRushdtlid(jaclassrr.getInt("rushdtlid"));
							_PClassicProductListModel.setRushactqty(jaclassrr.getInt("rushactqty"));
							_PClassicProductListModel.setRushprice(jaclassrr.getInt("rushprice"));
							_PClassicProductListModel.setRushqty(jaclassrr.getInt("rushqty"));
							_PClassicProductListModel.setSendflag(jaclassrr.getInt("sendflag"));
							_PClassicProductListModel.setRedflag(jaclassrr.getInt("redflag"));
							_ClassicProductListModel.add(_PClassicProductListModel);
						}
					 delegate.getProtocolShopMorePDSuccess(_ClassicProductListModel);
				} else if (9 == code) {
					JSONArray arrayError = _joResult.getJSONArray("subErrors");
					for (int i_error = 0; i_error < arrayError.length(); i_error++) {
						JSONObject jo_error = arrayError
								.getJSONObject(i_error);
						
						String error = jo_error.getString("message");
						delegate.getProtocolShopMorePDFailed( error);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolShopMorePDFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolShopMorePDFailed("网络请求失败！");
			}

		}
		else {
			delegate.getProtocolShopMorePDFailed("网络请求失败！");
		}
		
		return false;
	}

}
