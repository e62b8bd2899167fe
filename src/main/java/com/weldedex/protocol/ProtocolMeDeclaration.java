/*
 * Sends a new personal description for the user id held in OverallSituation.USER_ID and reports
 * the server's answer through ProtocolMeDeclarationDelegate. packageProtocol signs the parameters
 * using the raw text and only then swaps in a URL-encoded copy. parseProtocol turns the reply into
 * a success or failure callback, and its boolean result is always false.
 */
package com.weldedex.protocol;

import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMeDeclaration extends ProtocolBase {
	// 协议类型
	static final String CMD = "";
	/**
	 * Must be set before parseProtocol, because every branch calls it directly.
	 */
	ProtocolMeDeclarationDelegate delegate;
	String descriptionText;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	public ProtocolMeDeclaration setDelegate(
			ProtocolMeDeclarationDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public String getDescriptionText() {
		return descriptionText;
	}

	public void setDescriptionText(String descriptionText) {
		this.descriptionText = descriptionText;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		// Concatenation makes the id a string; a null reference becomes the text "null".
		paramValues.put("userId", OverallSituation.USER_ID + "");
		// Appending an empty string means a null description is sent as the text "null" rather
		// than left out.
		paramValues.put("descriptionText", getDescriptionText() + "");
		paramValues.put("v", "1.0");
		paramValues.put("method", "user.updateDescr");
		// The signature is computed over the unencoded description, before that value is replaced
		// with its encoded form below.
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		try {
			// UTF-8 form encoding turns a space into "+" and non-ASCII characters into percent
			// escapes. If the encoding were unavailable, the raw text would stay in the map.
			String encode = URLEncoder.encode(getDescriptionText() + "",
					"UTF-8");
			paramValues.put("descriptionText", encode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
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
					// A code of 0 is the only success signal; nothing else in the reply is read.
					delegate.getProtocolMeDeclarationSuccess();
				} else if (code == 9) {// 返回多个错误
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int j = 0; j < subErrors.length(); j++) {
						JSONObject joSub = subErrors.getJSONObject(j);
						String errorMessage = joSub.getString("message");
						delegate.getProtocolMeDeclarationFailed(errorMessage);
					}
				} else {
					// A reply without msg ends in the generic failure through the catch.
					String errorMessage = _joResult.getString("msg");
					delegate.getProtocolMeDeclarationFailed(errorMessage);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolMeDeclarationFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolMeDeclarationFailed("网络请求失败！");
		}
		return false;
	}

	public interface ProtocolMeDeclarationDelegate {
		void getProtocolMeDeclarationFailed(String errorMessage);

		void getProtocolMeDeclarationSuccess();
	}

}
