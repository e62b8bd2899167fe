/*
 * Sends the same signed "rush.view" request as ProtocolShortage, keyed by rushdtlid, but reads the
 * reply's data object into a TaskCenterDetailModel for the delegate instead of an order id.
 * packageProtocol builds and signs the parameter map from the stored userId, the device id, the
 * method and the version, and parseProtocol branches on the reply's code. Context and delegate
 * have to be set before use, since the request reads the context and every parse outcome calls the
 * delegate.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.TaskCenterDetailModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//点任务完成详情
public class ProtocolShortageDetail extends UrlBaseUsecase {

	String rushdtlid;
	ProtocolShortageDetaillDelagate delegate;

	public interface ProtocolShortageDetaillDelagate {
		public void ProtocolShortageDetailSuccess(TaskCenterDetailModel taskCenter);

		public void ProtocolShortageDetailFailed(String errormsg);
	}

	@Override
	public String getUrl() {
		return "http://www.router-api.example/router" + CMD;
	}

	static String CMD = "";

	public String getRushdtlid() {
		return rushdtlid;
	}

	public void setRushdtlid(String rushdtlid) {
		this.rushdtlid = rushdtlid;
	}

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
		paramValues.put("rushdtlid", getRushdtlid());
		paramValues.put("method", "rush.view");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// Signing happens before sign itself is put, so the signed set is exactly the five entries
		// above.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	public ProtocolShortageDetail setDelegate(ProtocolShortageDetaillDelagate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析:", "=任务详情=" + strResponse);
		if (strResponse != null) {
			JSONObject result;
				try {
					result = new JSONObject(strResponse);
					int code = result.getInt("code");
					JSONObject jsonObject;
					if (code == 0) {
						// Every one of the eighteen keys read below is required: a missing key, or
						// a value that cannot be read as the requested type, throws JSONException.
						// The partly filled model is then dropped and the delegate gets only the
						// failure message.
						jsonObject = result.getJSONObject("data");
						TaskCenterDetailModel taskCenterDetailModel = new TaskCenterDetailModel();
						taskCenterDetailModel.setAnyflag(jsonObject.getInt("anyflag"));
						taskCenterDetailModel.setDescrs(jsonObject.getString("descrs"));
						taskCenterDetailModel.setDisflag(jsonObject.getInt("disflag"));
						// dayHour and dayMinute are read as strings here, whereas the list reply
						// in ProtocolShortageList reads the same names as ints.
						taskCenterDetailModel.setDayHour(jsonObject.getString("dayHour"));
						taskCenterDetailModel.setDayMinute(jsonObject.getString("dayMinute"));
						taskCenterDetailModel.setExpireflag(jsonObject.getInt("expireflag"));
						taskCenterDetailModel.setLeftNum(jsonObject.getInt("leftNum"));
						taskCenterDetailModel.setManyflag(jsonObject.getInt("manyflag"));
						taskCenterDetailModel.setOrderflag(jsonObject.getInt("orderflag"));
						taskCenterDetailModel.setOutflag(jsonObject.getInt("outflag"));
						taskCenterDetailModel.setProdname(jsonObject.getString("prodname"));
						taskCenterDetailModel.setStdprice(jsonObject.getString("stdprice"));
						taskCenterDetailModel.setTaskId(jsonObject.getString("taskId"));
						taskCenterDetailModel.setTaskHeadImageName(jsonObject
								.getString("taskHeadImageName"));
						taskCenterDetailModel.setTaskHeadImageUrl(jsonObject
								.getString("taskHeadImageUrl"));
						taskCenterDetailModel.setTaskStoreName(jsonObject.getString("taskStoreName"));
						taskCenterDetailModel.setUnitpice(jsonObject.getString("unitpice"));
						taskCenterDetailModel.setUserlevel(jsonObject.getInt("userlevel"));
						delegate.ProtocolShortageDetailSuccess(taskCenterDetailModel);
					} else if (code == 9) {
						// With code 9, each subErrors entry's message becomes its own failure
						// callback, in array order.
						JSONArray j = result.getJSONArray("subErrors");
						String error;
						for (int i = 0; i < j.length(); i++) {
							error = j.getJSONObject(i).getString("message");
							delegate.ProtocolShortageDetailFailed(error);
						}
					} else {
						String error = result.getString("msg");
						delegate.ProtocolShortageDetailFailed(error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					delegate.ProtocolShortageDetailFailed("网络请求失败！:");
				}

		} else {
			delegate.ProtocolShortageDetailFailed("网络请求失败！:");
		}
		// The result is false on every completed path, so callers learn the outcome only through
		// the delegate.
		return false;
	}

}
