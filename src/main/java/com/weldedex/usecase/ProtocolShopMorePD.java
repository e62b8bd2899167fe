/*
 * Fetches one page of a store's products with the "store.listProd" method and turns each entry of
 * data.classicProductList into a ClassicProductListModel. The caller sets the delegate, the
 * Context used to read the stored "userId", the store id and the page number before
 * packageProtocol builds the signed query. parseProtocol then sends the delegate either the whole
 * list or one or more failure messages, and it returns false in every case.
 */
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
	/**
	 * Sent as decimal text; if never set it goes out as "0".
	 */
	int pageCount; 
	String tbsstoreid;
	private Context context;
	
	/**
	 * Replaced on each successful parse and passed directly to the delegate, so the delegate
	 * receives the same list object this field holds.
	 */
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
		// Reads the saved user id through the Context, so setContext must be called first.
		params.put("userId",  AbSharedUtil.getString(context,"userId"));
		params.put("pageCount","" + getPageCount());
		params.put("method", "store.listProd");
		params.put("v", "1.0");
		params.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);	
		// The signature covers every parameter put so far and is added last so that it does not
		// cover itself.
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
				
				// On code 0 a "data" object holding "classicProductList" is required; if any key
				// is missing the exception skips the success call and reports the fixed failure
				// message.
				if (0 == code) {
					JSONObject jo = _joResult.getJSONObject("data");
					 _ClassicProductListModel = new ArrayList<ClassicProductListModel>();
					 JSONArray jaclassic = jo
								.getJSONArray("classicProductList");
					 // Each entry must have all the fields read below, including the quantity,
					 // code and rush-sale fields; a single incomplete product discards the whole
					 // page.
					 for (int p_ac = 0; p_ac < jaclassic.length(); p_ac++) {
							ClassicProductListModel _PClassicProductListModel = new ClassicProductListModel();
							JSONObject joclassic = jaclassic.getJSONObject(p_ac);
							_PClassicProductListModel.setLoseflag(joclassic
									.getInt("loseflag"));
							_PClassicProductListModel.setAnyflag(joclassic
									.getInt("anyflag"));
							_PClassicProductListModel.setManyflag(joclassic
									.getInt("manyflag"));
							_PClassicProductListModel.setSupportflag(joclassic
									.getInt("supportflag"));
							_PClassicProductListModel.setIsOut(joclassic
									.getInt("isOut"));
							_PClassicProductListModel
									.setIsNeedAppointment(joclassic
											.getInt("isNeedAppointment"));
							// The server key is "starLevel" while the setter is setStartLevel.
							_PClassicProductListModel.setStartLevel(joclassic
									.getInt("starLevel"));
							_PClassicProductListModel.setIsPromotion(joclassic
									.getInt("isPromotion"));
							_PClassicProductListModel.setOriginalPrice(joclassic
									.getString("originalPrice"));
							_PClassicProductListModel
									.setPreferentialPrice(joclassic
											.getString("preferentialPrice"));
							_PClassicProductListModel.setpReplyNum(joclassic
									.getInt("pReplyNum"));
							_PClassicProductListModel
									.setProductDescriptions(joclassic
											.getString("productDescriptions"));
							_PClassicProductListModel.setProductId(joclassic
									.getString("productId"));
							_PClassicProductListModel.setProductName(joclassic
									.getString("productName"));
							_PClassicProductListModel.setpSupportNum(joclassic
									.getInt("pSupportNum"));
							_PClassicProductListModel
									.setClassicProductIconUrl(joclassic
											.getString("classicProductIconUrl"));
							_PClassicProductListModel
									.setClassicProductIconName(joclassic
											.getString("classicProductIconName"));
							_PClassicProductListModel.setQty(joclassic.getInt("qty"));
							_PClassicProductListModel.setProdtype(joclassic.getString("prodtype"));
							_PClassicProductListModel.setMaincode(joclassic.getString("maincode"));
							_PClassicProductListModel.setSubcode(joclassic.getString("subcode"));
							_PClassicProductListModel.setRushdtlid(joclassic.getInt("rushdtlid"));
							_PClassicProductListModel.setRushactqty(joclassic.getInt("rushactqty"));
							// rushprice is read with getInt, so a decimal price such as 19.9 is
							// truncated to 19 by org.json's numeric coercion.
							_PClassicProductListModel.setRushprice(joclassic.getInt("rushprice"));
							_PClassicProductListModel.setRushqty(joclassic.getInt("rushqty"));
							_PClassicProductListModel.setSendflag(joclassic.getInt("sendflag"));
							_PClassicProductListModel.setRedflag(joclassic.getInt("redflag"));
							_ClassicProductListModel.add(_PClassicProductListModel);
						}
					 // An empty array still counts as success and gives an empty list, which lets
					 // the caller tell that the page has no products from a failed request.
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
		
		// Always false; the outcome is delivered only through the delegate.
		return false;
	}

}
