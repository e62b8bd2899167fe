/*
 * Requests the hot search keywords with a signed "user.getHotkeys" call carrying only the method
 * and version. It hands the strings from "data.hotlist" to the delegate in the order the reply
 * lists them. Code 9 yields one failure call per sub-error. Other codes, a null reply or a JSON
 * error yield one failure call.
 */
package com.weldedex.protocol;

import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：搜索热词
 */
public class ProtocolSDKeyList extends ProtocolBase
{
	// 成员变量
	ProtocolSDKeyListDelegate delegate;
	static final String       CMD = "";
	/**
	 * Null until the first successful parse, then replaced by a fresh list each time.
	 */
	ArrayList<String> hotlist=null;
	// 方法
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	public ProtocolSDKeyList setDelegate(ProtocolSDKeyListDelegate delegate)
	{
		this.delegate = delegate;
		return this;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "user.getHotkeys");
		params.put("v", "1.0");
		// No user id is sent, so the signature covers only the method and version.
		String sign = RopUtils.sign(params, OverallSituation.secret);
		params.put("sign", sign);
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
				if (_iCode == 0)
				{
					hotlist=new ArrayList<String>();
						JSONObject data=_joResult.getJSONObject("data");
							JSONArray array=data.getJSONArray("hotlist");
						// Items are added in array order, and an empty array gives an empty list
						// to the success callback.
						for(int q=0;q<array.length();q++){
							hotlist.add(array.getString(q));
						}
						delegate.ProtocolSDKeyListSuccess(hotlist);
				}
				else if (_iCode == 9)
				{
					// An empty subErrors array produces no callback at all.
					JSONArray _jaSubErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < _jaSubErrors.length(); i++)
					{
						JSONObject _joSubErrors = _jaSubErrors.getJSONObject(i);
						String strMessage = _joSubErrors.getString("message");
						delegate.ProtocolSDKeyListFailed(strMessage);
					}
				}
				else
				{
					String strMsg = _joResult.getString("msg");
					delegate.ProtocolSDKeyListFailed(strMsg);
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				delegate.ProtocolSDKeyListFailed("网络请求失败！");
			}
		}
		else
		{
			delegate.ProtocolSDKeyListFailed("网络请求失败！");
		}

		// Always returns false, and results go through the delegate only.
		return false;
	}

	/**
	 * 协议结果返回代理接口
	 * 
	 */
	public interface ProtocolSDKeyListDelegate
	{
		void ProtocolSDKeyListSuccess(ArrayList<String> str);

		void ProtocolSDKeyListFailed(String errorMsg);
	}

}
