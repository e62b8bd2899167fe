/*
 * Sends a signed user.deleteFind request and reports the outcome to a delegate. The request
 * carries only method, v and sign, and a reply code of 0 is enough for success, with no data read.
 */
package com.weldedex.protocol;

import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class protocolDeleteRecord extends ProtocolBase{

	public interface protocolDeleteRecordDelegate
	{
		
		void protocolDeleteRecordSuccess();
		void protocolDeleteRecordFailed(String error);
	}
	
	static final String CMD = "";
	
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}
	
	protocolDeleteRecordDelegate delegate;

	public protocolDeleteRecord setDelegate(protocolDeleteRecordDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String packageProtocol() {
		
		Map<String,String> map = new HashMap<String, String>();
		
		// sign is put in after signing, so its input is just method and v.
		map.put("method", "user.deleteFind");
		map.put("v", "1.0");
		String sign = RopUtils.sign(map,
				OverallSituation.secret);
		map.put("sign", sign);
		return RopUtils.getParams(map);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse!=null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				
				int code = _joResult.getInt("code");
				
				if (code == 0) {
					
					// No data object is required here, unlike the list-fetching requests.
					delegate.protocolDeleteRecordSuccess();
				} else if (code == 9) {
					// One failure callback per subErrors entry; an empty array calls nothing,
					// leaving the caller without a result.
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i=0;i<subErrors.length();i++){
						JSONObject _subError = subErrors.getJSONObject(i);
						String message = _subError.getString("message");
						delegate.protocolDeleteRecordFailed(message);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.protocolDeleteRecordFailed(msg);
				}
				
				
			}catch (JSONException e) {
				e.printStackTrace();
				delegate.protocolDeleteRecordFailed("网络请求失败！");
			}
			
		}else{
			delegate.protocolDeleteRecordFailed("网络请求失败！");
		}
		
		
		
		// Returns false on every path; the outcome is only visible through the delegate.
		return false;
	}

}
