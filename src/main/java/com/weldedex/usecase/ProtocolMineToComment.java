/*
 * Requests the current user's orders that still await a comment and maps each returned order into
 * a ToCommentModel passed to the delegate. Method and version are fixed in CMD and appended to the
 * URL as a query. packageProtocol sends only a JSON body with the stored user id and the device
 * id, so the Context must be set first. parseProtocol uses the same code 0, code 9 and other-code
 * branching as the other use cases here.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.ToCommentModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMineToComment extends UrlBaseUsecase {

	/**
	 * Method name and version travel in the URL query rather than in the body built by
	 * packageProtocol.
	 */
	static String CMD = "method=notComment.show&v=1.0";

	/** 上下文 */
	private Context context;
	ProtocolMineToCommentDelegate delegate;

	public ProtocolMineToComment setDelegate(
			ProtocolMineToCommentDelegate protocolMineToCommentDelegate) {
		this.delegate = protocolMineToCommentDelegate;
		return this;
	}

	public static interface ProtocolMineToCommentDelegate {

		public void ProtocolMineToCommentDelegateSuccess(
				ArrayList<ToCommentModel> commentList);

		public void ProtocolMineToCommentDelegateFailed(String reasonPhrase);
	}

	@Override
	public String getUrl() {
		return "http://api.example/router?" + CMD;
	}

	/**
	 * Replaced with a new list on each successful parse.
	 */
	ArrayList<ToCommentModel> commentList = null;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String packageProtocol() {
		// This body is a plain JSON string with no sign entry. A JSONException during put is only
		// printed, and whatever was already put is still returned and sent.
		JSONObject _joRequest = new JSONObject();
		try {
			_joRequest.put("userId",
					AbSharedUtil.getString(context, "userId")); //用户id
			_joRequest.put("deviceId", OverallSituation.ANDROID_ID); //手机设备号
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _joRequest.toString();

	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=订单解析=" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code"); //返回码
				if (code == 0) {
					commentList = new ArrayList<ToCommentModel>(); //订单List
					// The orders sit in a top-level orderArray, not under a data object.
					JSONArray array = _joResult.getJSONArray("orderArray");
					// Any missing or mistyped field throws, so no success callback fires and the
					// delegate receives the generic failure text instead.
					for (int i = 0; i < array.length(); i++) {
						ToCommentModel _ToCommentModel = new ToCommentModel();
						JSONObject object = array.getJSONObject(i);
						_ToCommentModel.setIsOut(object.getInt("isOut")); // 是否过期
						_ToCommentModel.setProjectPrice(object
								.getString("projectPrice")); // 项目实付价格
						_ToCommentModel.setProjectImage(object
								.getString("projectImage")); // 项目图片
						_ToCommentModel.setProjectName(object
								.getString("projectName")); // 项目名称
						_ToCommentModel.setSupportAnyTimeBack(object
								.getInt("supportAnyTimeBack")); //SupportAnyTimeBack
						_ToCommentModel.setSupportPreOrder(object
								.getInt("supportPreOrder")); // SupportPreOrder
						_ToCommentModel.setOrderId(object.getString("orderId")); // 订单id
						commentList.add(_ToCommentModel);
					}
					delegate.ProtocolMineToCommentDelegateSuccess(commentList);
				} else if (code == 9) {
					// One failure callback fires per subErrors entry; an empty array produces
					// none.
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String error = obj.getString("message");
						delegate.ProtocolMineToCommentDelegateFailed(error);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.ProtocolMineToCommentDelegateFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.ProtocolMineToCommentDelegateFailed("网络请求失败！");
			}

		} else {
			delegate.ProtocolMineToCommentDelegateFailed("网络请求失败！");
		}

		return false;

	}

}
