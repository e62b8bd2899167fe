/*
 * Requests a list of header images for the current city and turns each item into a PageModel for a
 * delegate. The caller sets the delegate, type, other id and device size. packageProtocol adds the
 * city from OverallSituation and signs the map. parseProtocol reads data.list into a new list and
 * makes a single success callback, or reports errors the same way as the order requests.
 */
package com.weldedex.protocol;

import com.weldedex.model.PageModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolPageList extends ProtocolBase {
	public interface ProtocolPageListDelegate {
		public void ProtocolPageListSuccess(ArrayList<PageModel> pageList);
		public void ProtocolPageListFailed(String errorMessage);
	}
	ProtocolPageListDelegate delegate;
	public ProtocolPageList setDelegate(ProtocolPageListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	/**
	 * Empty as initialised, so getUrl returns the bare router address unless this static field is
	 * reassigned.
	 */
	static String CMD = "";
	
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router" + CMD;
	}
	
	String otherId;
	
	public String getOtherId() {
		return otherId;
	}
	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}
	
	
	int type;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	String deviceSize;
	public String getDeviceSize() {
		return deviceSize;
	}
	public void setDeviceSize(String deviceSize) {
		this.deviceSize = deviceSize;
	}
	
	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		// The city is read from OverallSituation when the request is built, so a later change does
		// not affect a request already packaged.
		paramValues.put("city", OverallSituation.LOCATION_CITY);
        // deviceSize is put as it is and may be null, whereas otherId below is concatenated, so an
        // unset otherId is sent as the text null.
        paramValues.put("deviceSize", getDeviceSize());
		paramValues.put("type", getType() + "");
		paramValues.put("otherId", getOtherId() + "");
        paramValues.put("method", "public.getHeaderImage");
        paramValues.put("v", "1.0");
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);	//签名
		
		return RopUtils.getParams(paramValues);
	}
	ArrayList<PageModel> pageList;
	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					// A new list replaces the field on each successful parse.
					pageList = new ArrayList<PageModel>();
					JSONArray array = null;
					JSONObject object = _joResult.getJSONObject("data");
					array = object.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						PageModel _PageModel = new PageModel();
						JSONObject json = array.getJSONObject(i);
						// Each item needs all six string keys, including the lower-case otherid,
						// or the whole parse goes to the network-failure callback.
						_PageModel.setImageName(json.getString("imageName"));
						_PageModel.setImageUrl(json.getString("imageUrl"));
						_PageModel.setLinkId(json.getString("linkId"));
						_PageModel.setLinkType(json.getString("linkType"));
						_PageModel.setTitle(json.getString("title"));
						_PageModel.setOtherid(json.getString("otherid"));
						pageList.add(_PageModel);
					}
					
					// Called with an empty list when data.list is empty.
					delegate.ProtocolPageListSuccess(pageList);
					return false;
				}else if (code == 9){
					JSONArray array = _joResult.getJSONArray("subErrors");
					// One failure callback per sub-error; none for an empty array.
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						String msg = json.getString("message");
						delegate.ProtocolPageListFailed(msg);
					}
				}else{
					String error = _joResult.getString("msg");
					delegate.ProtocolPageListFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				//检查网络
				delegate.ProtocolPageListFailed("网络请求失败！");
			}
		}else{
			delegate.ProtocolPageListFailed("网络请求失败！");
		}
		return false;
	}

}
