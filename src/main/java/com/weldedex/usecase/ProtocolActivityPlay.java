/*
 * Requests activity.play for the user id saved in shared preferences and turns the reply into an
 * ActivityPlayModel for the delegate. packageProtocol signs the user id, method, version and
 * device id with the shared secret and serializes them. parseProtocol reads the reply code and
 * reports a success or failure messages. setContext must come before packageProtocol, and
 * setDelegate before parseProtocol, because both are read without checks.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.ActivityFailedModel;
import com.weldedex.model.ActivityPlayModel;
import com.weldedex.model.AtivitySuccessModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolActivityPlay extends UrlBaseUsecase {

	ProtocolActivityPlayDelegate delegate;

	public interface ProtocolActivityPlayDelegate {
		void getProtocolActivityPlaySuccess(ActivityPlayModel activityPlayModel);

		void getProtocolActivityPlayFailed(String error);
	}

	public ProtocolActivityPlay setDelegate(ProtocolActivityPlayDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	private Context context;

	/**
	 * Hold the one-element lists built by the last parse. Each parse replaces only the list for
	 * the branch it took, so the other list keeps any earlier value.
	 */
	ArrayList<ActivityFailedModel> failure;
	ArrayList<AtivitySuccessModel> success;

	@Override
	public String getUrl() {
		return "http://api.router.example/router";
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("userId", AbSharedUtil.getString(context, "userId"));
		paramValues.put("method", "activity.play");
		paramValues.put("v", "1.0");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		// The signature covers only the entries put so far. Any parameter that must be signed has
		// to be put before this line.
		String _sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", _sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String _response) {
		if (_response != null) {
			try {
				JSONObject _joResult = new JSONObject(_response);
				int code = _joResult.getInt("code");
				// Code 0 carries a data object. A flag of 1 means a success object is present; any
				// other flag, such as 0 or 2, is read as a failure object.
				if (code == 0) {
					JSONObject jsonObject = _joResult.getJSONObject("data");
					ActivityPlayModel _ActivityPlayModel = new ActivityPlayModel();
					_ActivityPlayModel.setLeftnum(jsonObject.getInt("leftnum"));
					_ActivityPlayModel.setFlag(jsonObject.getInt("flag"));
					int flag = jsonObject.getInt("flag");
					if(flag==1){
						JSONObject jsonObject2 = jsonObject.getJSONObject("success");
						success = new ArrayList<AtivitySuccessModel>();
						AtivitySuccessModel _AtivitySuccessModel = new AtivitySuccessModel();
						_AtivitySuccessModel.setRedcode(jsonObject2.getString("redcode"));
						_AtivitySuccessModel.setRedname(jsonObject2.getString("redname"));
						_AtivitySuccessModel.setRedtype(jsonObject2.getInt("redtype"));
						_AtivitySuccessModel.setRedvalue(jsonObject2.getString("redvalue"));
						_AtivitySuccessModel.setTemplate(jsonObject2.getString("template"));
						success.add(_AtivitySuccessModel);
						_ActivityPlayModel.setSuccess(success);
						
					}else{
						JSONObject object2 = jsonObject.getJSONObject("failure");
						failure = new ArrayList<ActivityFailedModel>();
						ActivityFailedModel _ActivityFailedModel = new ActivityFailedModel();
						_ActivityFailedModel.setContent(object2.getString("content"));
						_ActivityFailedModel.setFailid(object2.getInt("failid"));
						_ActivityFailedModel.setFailtype(object2.getInt("failtype"));
						_ActivityFailedModel.setKeyvalue(object2.getString("keyvalue"));
						_ActivityFailedModel.setPicname(object2.getString("picname"));
						_ActivityFailedModel.setPicurl(object2.getString("picurl"));
						_ActivityFailedModel.setTitle(object2.getString("title"));
						
						failure.add(_ActivityFailedModel);	
						_ActivityPlayModel.setFailure(failure);
					}
					
					// Both flag branches end in the success callback, so the caller tells a win
					// from a loss through getFlag.
					delegate.getProtocolActivityPlaySuccess(_ActivityPlayModel);
				} else if (code == 9) {
					// The failure callback runs once per subErrors entry: two entries give two
					// calls, and an empty array gives none.
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String msg = object.getString("message");
						delegate.getProtocolActivityPlayFailed(msg);
					}
				} else {
					String error = _joResult.getString("msg");
					delegate.getProtocolActivityPlayFailed(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolActivityPlayFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolActivityPlayFailed("网络请求失败！");
		}
		// Returns false on every path; results reach the caller only through the delegate.
		return false;
	}

}
