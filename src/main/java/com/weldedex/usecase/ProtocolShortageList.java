/*
 * Requests one page of the "rush.list" listing and turns each entry of the reply's data.list into
 * a ShortageListModel for the delegate. The caller fills pageCount, rushmasterid, city and
 * keyvalue. packageProtocol then adds the stored userId, the LAT and LON coordinates, the device
 * id, the method and the version, signs the map and serializes it. parseProtocol rebuilds the
 * ShortageList field on each success and hands it to the delegate; otherwise it reports the code 9
 * sub-errors or the msg text.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.ShortageListModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolShortageList extends UrlBaseUsecase {

	String keyvalue;

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	int rushmasterid;

	public int getRushmasterid() {
		return rushmasterid;
	}

	public void setRushmasterid(int rushmasterid) {
		this.rushmasterid = rushmasterid;
	}

	String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	int taskType;

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	int pageCount;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * Null until the first code-0 reply. Each such reply replaces it with a new list before
	 * parsing, so a JSONException partway through leaves it holding the partial list while the
	 * delegate gets only the failure.
	 */
	ArrayList<ShortageListModel> ShortageList = null;

	ProtocolShortageListDelegate delegate;

	public interface ProtocolShortageListDelegate {
		public void ProtocolShortageListSuccess(ArrayList<ShortageListModel> list);

		public void ProtocolShortageListFailed(String errormsg);

	}

	public ProtocolShortageList setDelegate(ProtocolShortageListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.router-api.example/router" + CMD;
	}
	static final String CMD = "";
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
		paramValues.put("latitude", AbSharedUtil.getString(context, "LAT"));
		paramValues.put("longitude", AbSharedUtil.getString(context, "LON"));
		// Int fields are sent as their decimal text, so pageCount 2 becomes "2", and an unset int
		// goes out as "0".
		paramValues.put("pageCount", getPageCount() + "");
		paramValues.put("rushmasterid", getRushmasterid() + "");
		paramValues.put("city", getCity());
		paramValues.put("keyvalue", getKeyvalue());
		paramValues.put("method", "rush.list");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// The signature covers the ten entries above but not sign itself.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			JSONObject _joResult;
			try {
				_joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject jsonObject = _joResult.getJSONObject("data");
					ShortageList = new ArrayList<ShortageListModel>();
					JSONArray ja = jsonObject.getJSONArray("list");

					// Each element must carry all twelve keys read below, with dayHour, dayMinute
					// and hasflag as ints; an empty list still gives a success callback with an
					// empty ArrayList.
					for (int i = 0; i < ja.length(); i++) {
						ShortageListModel shortageListModel = new ShortageListModel();
						JSONObject j = ja.getJSONObject(i);
						shortageListModel.setActprice(j.getString("actprice"));
						shortageListModel.setDayHour(j.getInt("dayHour"));
						shortageListModel.setDayMinute(j.getInt("dayMinute"));
						shortageListModel.setDistance(j.getString("distance"));
						shortageListModel.setHasflag(j.getInt("hasflag"));
						shortageListModel.setProdImageName(j.getString("prodImageName"));
						shortageListModel.setProdImageUrl(j.getString("prodImageUrl"));
						shortageListModel.setProdname(j.getString("prodname"));
						shortageListModel.setRushdtlid(j.getString("rushdtlid"));
						shortageListModel.setStdprice(j.getString("stdprice"));
						shortageListModel.setStorename(j.getString("storename"));
						shortageListModel.setUnitprice(j.getString("unitprice"));
						ShortageList.add(shortageListModel);
					}
					// The delegate receives the same list object the field holds, not a copy.
					delegate.ProtocolShortageListSuccess(ShortageList);
				} else if (code == 9) {
					JSONArray j = _joResult.getJSONArray("subErrors");
					String error;
					// As in the other use cases, code 9 sends one failure callback per subErrors
					// message.
					for (int i = 0; i < j.length(); i++) {
						error = j.getJSONObject(i).getString("message");
						delegate.ProtocolShortageListFailed(error);
					}
				} else {
					String error = _joResult.getString("msg");
					delegate.ProtocolShortageListFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolShortageListFailed("网络请求失败！:");
			}

		} else {
			delegate.ProtocolShortageListFailed("网络请求失败！:");
		}
		return false;
	}
}
