/*
 * Sends a description text with the userId read through AbSharedUtil as a signed user.updateDescr
 * request, and reports the outcome to a delegate. setContext and setDescriptionText must come
 * before packageProtocol. parseProtocol reads no data from a successful reply, only the code and
 * any error messages.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMeDeclaration extends UrlBaseUsecase {

	public ProtocolMeDeclaration setDelegate(
			ProtocolMeDeclarationDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://api.example/router" + CMD;
	}

	static final String CMD = "";

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	String descriptionText;

	public String getDescriptionText() {
		return descriptionText;
	}

	public void setDescriptionText(String descriptionText) {
		this.descriptionText = descriptionText;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramsValues = new HashMap<String, String>();
		paramsValues.put("userId",
				AbSharedUtil.getString(context, "userId"));
		// Concatenating with "" turns an unset description into the text "null", and that text is
		// what gets signed.
		paramsValues.put("descriptionText", getDescriptionText() + "");
		paramsValues.put("v", "1.0");
		paramsValues.put("method", "user.updateDescr");
		paramsValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String sign = RopUtils.sign(paramsValues, OverallSituation.secret);
		paramsValues.put("sign", sign);
		// the signature covers the raw text; the sent value is URL-encoded
		try {
			String descriptionText = getDescriptionText() + "";
			// Putting under the same key replaces the raw value in the HashMap, so only the
			// encoded text is sent. For example, a space becomes + and a non-ASCII character
			// becomes its UTF-8 percent-escapes.
			String text = URLEncoder.encode(descriptionText, "UTF-8");
			paramsValues.put("descriptionText", text);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return RopUtils.getParams(paramsValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject joResult = new JSONObject(strResponse);

				int status = joResult.getInt("code");

				if (status == 0) {
					delegate.getProtocolMeDeclarationSuccess();
				} else {
					// Code 9 calls the failure callback once per subError. Other nonzero codes
					// pass on the top-level msg.
					if (status == 9) {
						JSONArray subErrors = joResult
								.getJSONArray("subErrors");
						for (int i = 0; i < subErrors.length(); i++) {
							JSONObject jsubError = subErrors.getJSONObject(i);
							String message = jsubError.getString("message");
							delegate.getProtocolMeDeclarationFailed(message);
						}

					} else {
						String message = joResult.getString("msg");
						delegate.getProtocolMeDeclarationFailed(message);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Unparseable JSON or missing keys are reported with the same fixed message as a
				// null reply.
				delegate.getProtocolMeDeclarationFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolMeDeclarationFailed("网络请求失败！");
		}
		return false;
	}

	ProtocolMeDeclarationDelegate delegate;

	public interface ProtocolMeDeclarationDelegate {
		void getProtocolMeDeclarationFailed(String error);

		void getProtocolMeDeclarationSuccess();
	}

}
