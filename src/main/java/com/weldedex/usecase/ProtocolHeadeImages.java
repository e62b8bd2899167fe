/*
 * Requests header images through public.getHeaderImage and parses each list entry into a PageModel
 * for a delegate. The request combines the CITY value read through the context with the caller's
 * device size, type and other id, so those setters and setContext come before packageProtocol. A
 * successful reply is fully parsed before the single success callback. A failure can produce one
 * callback per subError.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.PageModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolHeadeImages extends UrlBaseUsecase {

	public ProtocolHeadeImages setDelegate(ProtocolHeadeImagesDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://api.example/router" + CMD;
	}

	static String CMD = "";

	int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	String otherId;

	public String getOtherId() {
		return otherId;
	}

	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}

	String deviceSize;

	public String getDeviceSize() {
		return deviceSize;
	}

	public void setDeviceSize(String deviceSize) {
		this.deviceSize = deviceSize;
	}

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramsValues = new HashMap<String, String>();
		paramsValues.put("city",
				AbSharedUtil.getString(context, "CITY"));
		// deviceSize is put without concatenation, so an unset size stays null. Type and otherId
		// are turned into text, so a null otherId becomes "null" and an unset type becomes "0".
		paramsValues.put("deviceSize", getDeviceSize());
		paramsValues.put("type", getType() + "");
		paramsValues.put("otherId", getOtherId() + "");
		paramsValues.put("method", "public.getHeaderImage");
		paramsValues.put("v", "1.0");
		paramsValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// The map is signed only after every field is in, and the sign entry is added last.
		String sign = RopUtils.sign(paramsValues, OverallSituation.secret);
		paramsValues.put("sign", sign);

		return RopUtils.getParams(paramsValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResponse);

				int status = jsonObject.getInt("code");

				if (status == 0) {
					JSONObject joData = jsonObject.getJSONObject("data");
					// Each time code 0 is parsed, a new list replaces any earlier pageLists.
					pageLists = new ArrayList<PageModel>();
					JSONArray joList = joData.getJSONArray("list");
					for (int i = 0; i < joList.length(); i++) {
						PageModel pageModel = new PageModel();
						// All six fields are read with getString, so an entry missing any one of
						// them sends the whole parse into the catch, and no partial list is
						// delivered.
						JSONObject object = joList.getJSONObject(i);
						pageModel.setImageName(object.getString("imageName"));
						pageModel.setImageUrl(object.getString("imageUrl"));
						pageModel.setLinkId(object.getString("linkId"));
						pageModel.setLinkType(object.getString("linkType"));
						pageModel.setTitle(object.getString("title"));
						pageModel.setOtherid(object.getString("otherid"));
						pageLists.add(pageModel);
					}

					delegate.ProtocolHeadeImagesSuccess(pageLists);

				} else {
					if (status == 9) {
						JSONArray subErrors = jsonObject
								.getJSONArray("subErrors");
						for (int i = 0; i < subErrors.length(); i++) {
							JSONObject jsubError = subErrors.getJSONObject(i);
							String message = jsubError.getString("message");
							delegate.ProtocolHeadeImagesFailed(message);
						}

					} else {
						// Codes other than 0 and 9 pass on the server's msg text. A reply that
						// lacks msg also ends in the catch.
						String message = jsonObject.getString("msg");
						delegate.ProtocolHeadeImagesFailed(message);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolHeadeImagesFailed("网络请求失败！");
			}
		} else {
			delegate.ProtocolHeadeImagesFailed("网络请求失败！");
		}
		return false;
	}

	ProtocolHeadeImagesDelegate delegate;
	ArrayList<PageModel> pageLists;

	public interface ProtocolHeadeImagesDelegate {
		void ProtocolHeadeImagesFailed(String error);

		void ProtocolHeadeImagesSuccess(ArrayList<PageModel> lists);
	}
}
