/*
 * Builds the signed "prodReport.list" request for a product's reports and parses the reply into
 * ReprotHeadImageModel entries. The request carries only the productId set on this object and the
 * user id from the UserInfo singleton. On code 0 each element of data.list becomes one model, and
 * the whole list goes to the success callback. Other codes, a null reply or malformed JSON go to
 * the failure callback with a message.
 */
package com.weldedex.protocol;

import com.weldedex.model.ReprotHeadImageModel;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolProjectReport extends ProtocolBase {

	public ProtocolProjectReport setDelegate(ProtocolProjectReportDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	ProtocolProjectReportDelegate delegate;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";

	}


	String productId;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * 组包 */
	@Override
	public String packageProtocol() {

		Map<String, String> paramValues = new HashMap<String, String>();

		paramValues.put("v", "1.0");
		paramValues.put("method", "prodReport.list");
		// productId is put as it is, so an unset id leaves null in the map instead of the text
		// "null".
		paramValues.put("productId", getProductId());
		paramValues.put("userId", ""+UserInfo.getInstance().userId);
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);

		return RopUtils.getParams(paramValues);
	}

	/**
	 * Replaced by a new list on each code-0 parse before the loop fills it; after a JSON error
	 * mid-loop it holds the entries read so far, while the delegate receives only the failure.
	 */
	ArrayList<ReprotHeadImageModel> headImageList;

	@Override
	public boolean parseProtocol(String strResponse) {

		if (strResponse != null) {
			try {
				JSONObject jsonResult = new JSONObject(strResponse);
				int code = jsonResult.getInt("code");
				if (code == 0) {
					JSONObject map = jsonResult.getJSONObject("data");					
					headImageList = new ArrayList<ReprotHeadImageModel>();
					JSONArray array = map.getJSONArray("list");
					// Each element needs all eleven keys with the expected types; the first
					// missing one aborts the loop through JSONException and sends the fixed
					// failure message.
					for (int i = 0; i < array.length(); i++) {
						ReprotHeadImageModel headImage = new ReprotHeadImageModel();
						JSONObject obj = array.getJSONObject(i);
						headImage.setCommentNum(obj.getInt("commentNum"));
						headImage.setImagename(obj.getString("imagename"));
						headImage.setTbsstoreid(obj.getString("tbsstoreid"));
						headImage.setImageurl(obj.getString("imageurl"));
						headImage.setLevelindex(obj.getInt("levelindex"));
						headImage.setProdname(obj.getString("prodname"));
						headImage.setProjectdate(obj.getString("projectdate"));
						headImage.setReportid(obj.getString("reportid"));
						headImage.setStorename(obj.getString("storename"));
						headImage.setSupportnum(obj.getInt("supportnum"));
						headImage.setTbsprodid(obj.getString("tbsprodid"));
						headImageList.add(headImage);
					}
					
					
					delegate.getProtocolProjectReportSuccess(headImageList);
					// The early return gives the same false result as the final return used by the
					// other paths.
					return false;
				} else if (code == 9) {
					JSONArray subErrors = jsonResult.getJSONArray("subErrors");
					// One failure callback per sub-error message; an empty array produces none.
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject obj = subErrors.getJSONObject(i);
						String msg = obj.getString("message");
						delegate.getProtocolProjectReportFailed(msg);
					}
				} else {
					String msg = jsonResult.getString("msg");
					delegate.getProtocolProjectReportFailed(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolProjectReportFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolProjectReportFailed("网络请求失败！");
		}

		return false;
	}

	public interface ProtocolProjectReportDelegate {

		void getProtocolProjectReportSuccess(ArrayList<ReprotHeadImageModel> headImageList);

		void getProtocolProjectReportFailed(String err);
	}
}
