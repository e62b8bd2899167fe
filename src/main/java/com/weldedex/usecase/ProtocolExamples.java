/*
 * Builds a JSON request body with an empty user_id and parses a coded JSON reply into callbacks on
 * ProtocolExamplesDelegate. Apart from server sub-error messages, every callback receives an empty
 * string, and nothing is signed.
 */
package com.weldedex.usecase;

import com.weldedex.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolExamples extends UrlBaseUsecase {

	public interface ProtocolExamplesDelegate {
		public void getExamplesFailed(String message);

		public void getExamplesSuccess(String message);

	}

	ProtocolExamplesDelegate delegate;

	public ProtocolExamples setDelegate(ProtocolExamplesDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return null;
	}

	static final String CMD = "park/parklist.do";

	/**
	 * 封装请求协议
	 */
	@Override
	public String packageProtocol() {
		JSONObject _joRequest = new JSONObject();
		try {
			_joRequest.put("user_id", "");
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return _joRequest.toString();
	}

	/**
	 * 解析协议
	 */

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=====" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int statusCode = _joResult.getInt("code");
				if (statusCode == 0) {
					// Success reports an empty message; the reply's data is not read.
					delegate.getExamplesSuccess("");

				} else if (statusCode == 9) {
					JSONArray jsonArray = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String mess = jsonObject.getString("message");
						// One failure call per sub-error message, in array order.
						delegate.getExamplesFailed(mess);
					}

				} else {
					// Other codes, parse errors and a null reply all report an empty message, so
					// the delegate cannot tell these cases apart.
					delegate.getExamplesFailed("");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getExamplesFailed("");

			}
		} else {
			delegate.getExamplesFailed("");

		}
		// Returns false on every path.
		return false;
	}

}
