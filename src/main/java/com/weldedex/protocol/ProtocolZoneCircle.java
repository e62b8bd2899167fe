/*
 * Requests myCircle.show for a caller-set userId and parses circleList into MeCircleModel objects
 * with id, imageUrl and name. The user id sent is whatever setUserId stored, not a global value.
 * The delegate must be set first, as every branch of parseProtocol calls it.
 */
package com.weldedex.protocol;

import com.weldedex.model.MeCircleModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolZoneCircle extends ProtocolBase{

	public interface ProtocolZoneCircleDelegate
	{
		
		void getProtocolZoneCircleSuccess(ArrayList<MeCircleModel> circleList);
		void getProtocolZoneCircleFailed(String error);
	}
	
	ProtocolZoneCircleDelegate delegate;

	public ProtocolZoneCircle setDelegate(ProtocolZoneCircleDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}
	
	String userId;
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	static final String CMD = "";
	
	@Override
	public String packageProtocol() {
		Map<String,String> map = new HashMap<String, String>();
		// The signed input is userId, method and v; sign is added only after signing.
		map.put("userId", getUserId());
		map.put("method", "myCircle.show");
		map.put("v", "1.0");
		String sign = RopUtils.sign(map,
				OverallSituation.secret);
		map.put("sign", sign);
		return RopUtils.getParams(map);
	}

	/**
	 * Reassigned to a fresh list on each code 0 reply and handed to the delegate as is.
	 */
	ArrayList<MeCircleModel> circleList;
	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse!=null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject data = _joResult.getJSONObject("data");
					
					circleList = new ArrayList<MeCircleModel>();
					// Each item needs id, imageUrl and name; any missing key throws, so one bad
					// entry turns the whole reply into a failure.
					JSONArray _circleList = data.getJSONArray("circleList");
					for (int i=0;i<_circleList.length();i++){
						MeCircleModel _MeCircleModel = new MeCircleModel();
						JSONObject _circle = _circleList.getJSONObject(i);
						_MeCircleModel.setId(_circle.getString("id"));
						_MeCircleModel.setImageUrl(_circle.getString("imageUrl"));
						_MeCircleModel.setName(_circle.getString("name"));
						circleList.add(_MeCircleModel);
					}
					delegate.getProtocolZoneCircleSuccess(circleList);
				} else if (code == 9) {
					// Code 9 may produce several failure callbacks, one per subErrors entry, or
					// none for an empty array.
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i=0;i<subErrors.length();i++){
						JSONObject _subError = subErrors.getJSONObject(i);
						String message = _subError.getString("message");
						delegate.getProtocolZoneCircleFailed(message);
					}
				} else {
					// Other codes read msg; a reply lacking it falls through to the catch and the
					// generic message.
					String msg = _joResult.getString("msg");
					delegate.getProtocolZoneCircleFailed(msg);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolZoneCircleFailed("网络请求失败！");
			}
			
		}else{
			delegate.getProtocolZoneCircleFailed("网络请求失败！");
		}
		return false;
	}

}
