/*
 * Asks the server, with a signed "user.deleteFind" call, to delete the entry named by keyvalue for
 * the current user. packageProtocol signs the raw keyvalue, then swaps in its URL-encoded form
 * before building the parameter string. parseProtocol treats code 0 as success without reading any
 * data and code 9 as one failure per sub-error. Anything else, including a null reply or a JSON
 * error, is a failure.
 */
package com.weldedex.protocol;

import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSDRecordDelete extends ProtocolBase
{
	// 成员变量
	ProtocolSDRecordDeleteDelegate delegate;
	static final String            CMD = "";

	/**
	 * Must be set before packageProtocol, which both signs and URL-encodes it.
	 */
	String keyvalue;
	private ArrayList<String> lists;
	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public ProtocolSDRecordDelete setDelegate(ProtocolSDRecordDeleteDelegate delegate)
	{
		this.delegate = delegate;
		return this;
	}

	// 方法
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", OverallSituation.USER_ID + "");
		params.put("keyvalue", getKeyvalue());
		params.put("method", "user.deleteFind");
		params.put("v", "1.0");
		String sign = RopUtils.sign(params, OverallSituation.secret);
		params.put("sign", sign);
		// the signature is computed over the raw value; the sent value is URL-encoded
		try {
			// For example, a keyvalue of "a b" is signed as "a b" but sent as "a+b", since
			// URLEncoder turns spaces into plus signs. UTF-8 is a charset every Java platform must
			// support, so the catch is not expected to run. If it did, the raw value would stay in
			// the map.
			String value2 = URLEncoder.encode(getKeyvalue(), "UTF-8");
			params.put("keyvalue", value2);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return RopUtils.getParams(params);
	}

	@Override
	public boolean parseProtocol(String strResponse)
	{
		if (strResponse != null)
		{
			try
			{
				JSONObject _joResult = new JSONObject(strResponse);

				int _iCode = _joResult.getInt("code");
				// A success reply needs only "code", and no body fields are read.
				if (_iCode == 0)
				{
					delegate.ProtocolSDRecordDeleteSuccess(lists);
				}
				else if (_iCode == 9)
				{
					JSONArray _jaSubErrors = _joResult.getJSONArray("subErrors");
					// An empty subErrors array produces no callback at all.
					for (int i = 0; i < _jaSubErrors.length(); i++)
					{
						JSONObject _joSubErrors = _jaSubErrors.getJSONObject(i);
						String strMessage = _joSubErrors.getString("message");
						delegate.ProtocolSDRecordDeleteFailed(strMessage);
					}
				}
				else
				{
					String strMsg = _joResult.getString("msg");
					delegate.ProtocolSDRecordDeleteFailed(strMsg);
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				delegate.ProtocolSDRecordDeleteFailed("网络请求失败！");
			}
		}
		else
		{
			delegate.ProtocolSDRecordDeleteFailed("网络请求失败！");
		}
		// Always returns false, and the outcome is reported only through the delegate.
		return false;
	}

	/**
	 * 协议结果返回代理接口
	 * 
	 */
	public interface ProtocolSDRecordDeleteDelegate
	{
		void ProtocolSDRecordDeleteSuccess(ArrayList<String> lists);

		void ProtocolSDRecordDeleteFailed(String errorMsg);
	}

}
