/*
 * Builds a signed form-parameter request for one page of the current user's task list and turns
 * the reply into MineTaskModel objects for a delegate. The caller sets the Context, the page
 * number and the delegate before the request runs. packageProtocol reads the stored userId, LAT
 * and LON values through the Context. parseProtocol then reports either one success with the whole
 * list or one or more failure messages.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.MineTaskModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMineTask extends UrlBaseUsecase {

	static String CMD = "";
	/** 上下文 */
	private Context context;
	/**
	 * Page number sent as the pageCount parameter; it stays 0 until setPageCount is called.
	 */
	int pageCount;
	/**
	 * Receives every outcome of parseProtocol and must be set before a response is parsed, as
	 * every branch calls it directly.
	 */
	ProtocolMineTaskDelegate delegate;

	public ProtocolMineTask setDelegate(
			ProtocolMineTaskDelegate protocolMineTaskDelegate) {
		this.delegate = protocolMineTaskDelegate;
		return this;
	}

	public static interface ProtocolMineTaskDelegate {

		public void ProtocolMineTaskSuccess(
				ArrayList<MineTaskModel> mineTaskList);

		public void ProtocolMineTaskFailed(String reasonPhrase);
	}

	@Override
	public String getUrl() {
		return "http://api.example/router" + CMD;
	}

	/**
	 * Replaced by a new list on each successful parse, so a later page replaces the earlier result
	 * rather than extending it.
	 */
	ArrayList<MineTaskModel> mineTaskList = null;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {
		// The sign entry is put only after every other parameter is in the map, so the value from
		// RopUtils.sign is computed over user, position, page, method, version and device id but
		// not over itself.
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("userId",
				AbSharedUtil.getString(context, "userId"));
		paramValues.put("latitude", AbSharedUtil.getString(context, "LAT"));
		paramValues.put("longitude",
				AbSharedUtil.getString(context, "LON"));
		// Concatenating an empty string turns the int into its decimal text, for example page 2
		// becomes "2".
		paramValues.put("pageCount", getPageCount() + "");
		paramValues.put("method", "myTask.list");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);

	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=订单解析=" + strResponse);
		// A null response and any JSONException both end in the same generic failure message for
		// the delegate.
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				// Code 0 means success, 9 carries a subErrors array, and any other code has its
				// text in msg.
				if (code == 0) {
					JSONObject jsonObject = _joResult.getJSONObject("data");
					mineTaskList = new ArrayList<MineTaskModel>();
					JSONArray array = jsonObject.getJSONArray("list");
					// Every field is read with a strict getter, so one missing or mistyped field
					// in any item throws, no success callback fires, and the delegate gets the
					// generic failure text instead.
					for (int i = 0; i < array.length(); i++) {
						MineTaskModel _MineTaskModel = new MineTaskModel();
						JSONObject object = array.getJSONObject(i);
						_MineTaskModel.setReportId(object.getLong("reportId"));
						_MineTaskModel.setState(object.getInt("state"));
						_MineTaskModel
								.setEnddate(object.getString("enddate"));
						_MineTaskModel.setTaskDistance(object
								.getString("taskDistance"));
						_MineTaskModel.setPhone(object.getString("phone"));
						_MineTaskModel.setTaskId(object.getString("taskId"));
						_MineTaskModel.setTaskImageName(object
								.getString("taskImageName"));
						_MineTaskModel.setTaskImageUrl(object
								.getString("taskImageUrl"));
						_MineTaskModel.setTaskLevel(object.getInt("taskLevel"));
						_MineTaskModel.setTaskPrice(object
								.getString("taskPrice"));
						_MineTaskModel.setTaskProjectName(object
								.getString("taskProjectName"));
						_MineTaskModel.setTaskShopName(object
								.getString("taskShopName"));
						_MineTaskModel.setTaskStatus(object.getInt("taskStatus"));
						_MineTaskModel.setUserTaskId(object.getInt("userTaskId"));
						_MineTaskModel.setArea3(object.getString("area3"));
						mineTaskList.add(_MineTaskModel);
					}
					delegate.ProtocolMineTaskSuccess(mineTaskList);
				} else if (code == 9) {
					// The failure callback fires once per subErrors entry: three entries give
					// three calls, and an empty array gives none.
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String error = obj.getString("message");
						delegate.ProtocolMineTaskFailed(error);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.ProtocolMineTaskFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolMineTaskFailed("网络请求失败！");
			}

		} else {
			delegate.ProtocolMineTaskFailed("网络请求失败！");
		}

		// Results reach the caller only through the delegate; the return value is false on every
		// path.
		return false;

	}

}
