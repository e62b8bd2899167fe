/*
 * Fetches header images for the current city through public.getHeaderImage and turns each entry
 * into a PageModel with image, link, title and otherid fields. The caller sets deviceSize, type
 * and the delegate; the city comes from OverallSituation.LOCATION_CITY. getUrl appends the static
 * CMD to the base address, and parseProtocol rebuilds pageLists on each success before passing it
 * to the delegate.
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

public class ProtocolWuyi extends ProtocolBase{

	public interface ProtocolWuyiDelegate
	{
		
		void ProtocolWuyiSuccess(ArrayList<PageModel> pageLists);
		
		void ProtocolWuyiFailed(String error);
	}
	
	ProtocolWuyiDelegate delegate;

	public ProtocolWuyi setDelegate(ProtocolWuyiDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	/**
	 * Not final, so any code that assigns CMD changes the URL of every instance at once.
	 */
	static String CMD = "";

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router" + CMD;
	}
	
	int type;
	String deviceSize;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDeviceSize() {
		return deviceSize;
	}

	public void setDeviceSize(String deviceSize) {
		this.deviceSize = deviceSize;
	}

	@Override
	public String packageProtocol() {

		Map<String,String> map = new HashMap<String, String>();
		// The city value is read at pack time, so a location change after construction but before
		// packing is picked up.
		map.put("city", OverallSituation.LOCATION_CITY);
		map.put("deviceSize", getDeviceSize());
		map.put("type", getType() + "");
		map.put("method", "public.getHeaderImage");
		map.put("v", "1.0");
		String sign = RopUtils.sign(map,
				OverallSituation.secret);
		map.put("sign", sign);
		return RopUtils.getParams(map);
	}

	ArrayList<PageModel> pageLists;
	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse!=null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);

				int code = _joResult.getInt("code");

				if (code == 0) {
					JSONObject data = _joResult.getJSONObject("data");
					// A new list on each success; the delegate gets the same object stored in
					// pageLists.
					pageLists = new ArrayList<PageModel>();
					JSONArray list = data.getJSONArray("list");
					for (int i=0;i<list.length();i++){
						PageModel _PageModel = new PageModel();
						JSONObject item = list.getJSONObject(i);
						// All six keys are required per item; a missing one throws, the catch
						// reports the generic failure and no list is delivered.
						_PageModel.setImageName(item.getString("imageName"));
						_PageModel.setImageUrl(item.getString("imageUrl"));
						_PageModel.setLinkId(item.getString("linkId"));
						_PageModel.setLinkType(item.getString("linkType"));
						_PageModel.setTitle(item.getString("title"));
						_PageModel.setOtherid(item.getString("otherid"));
						
						pageLists.add(_PageModel);
					}
					delegate.ProtocolWuyiSuccess(pageLists);
				} else if (code == 9) {
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i=0;i<subErrors.length();i++){
						JSONObject _subError = subErrors.getJSONObject(i);
						String message = _subError.getString("message");
						delegate.ProtocolWuyiFailed(message);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.ProtocolWuyiFailed(msg);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolWuyiFailed("网络请求失败！");
			}
			
		}else{
			delegate.ProtocolWuyiFailed("网络请求失败！");
		}
		
		
		
		return false;
	}

}
