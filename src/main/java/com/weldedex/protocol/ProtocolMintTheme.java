/*
 * Requests one page of the current user's topics with the my.TopicList method and hands them to
 * ProtocolMintThemeDelegate as MineThemeListModel objects. The caller sets pageCount and a
 * delegate first. packageProtocol signs v, method, pageCount, the user id and the device id.
 * parseProtocol walks data.personTopicList, copying each topic's fields and its picList of picture
 * URLs. Reply codes split into 0, 9 and everything else, as in the other protocol classes here.
 */
package com.weldedex.protocol;

import com.weldedex.model.MineThemeListModel;
import com.weldedex.model.PicListModel;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发表的主题
 */
public class ProtocolMintTheme extends ProtocolBase {

	public interface ProtocolMintThemeDelegate {
		void getProtocolMintThemeSuccess(ArrayList<MineThemeListModel> list);

		void getProtocolMintThemeFailed(String msg);
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * Sent as decimal text in the pageCount parameter; it stays 0 until setPageCount is called.
	 */
	int pageCount;

	ProtocolMintThemeDelegate delegate;

	public ProtocolMintTheme setDelegate(ProtocolMintThemeDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://www.shop-service.example/router";
	}

	@Override
	public String packageProtocol() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("v", "1.0");
		maps.put("method", "my.TopicList");
		maps.put("pageCount", getPageCount() + "");
		// The user id is read from the UserInfo singleton at the moment packageProtocol runs.
		maps.put("userId", UserInfo.getInstance().userId + "");
		maps.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String sign = RopUtils.sign(maps, OverallSituation.secret);
		maps.put("sign", sign);

		return RopUtils.getParams(maps);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				MyLog.e("", "_joResult=" + _joResult.toString());
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject data = _joResult.getJSONObject("data");
					MyLog.e("", "code=" + code);
					JSONArray personTopicList = data
							.getJSONArray("personTopicList");
					// Each getString or getInt below throws JSONException if its key is missing or
					// has the wrong type. That abandons the whole list and sends the catch block's
					// failure message instead of a partial result.
					ArrayList<MineThemeListModel> _MineThemeListModelList = new ArrayList<MineThemeListModel>();
					for (int i = 0; i < personTopicList.length(); i++) {
						MineThemeListModel _MineThemeListModel = new MineThemeListModel();
						JSONObject temp = personTopicList.getJSONObject(i);
						_MineThemeListModel.setHeadimageurl(temp
								.getString("headimageurl"));
						_MineThemeListModel.setLabelflag(temp
								.getInt("labelflag"));
						_MineThemeListModel.setNickname(temp
								.getString("nickname"));
						_MineThemeListModel.setReplyNum(temp.getInt("replyNum"));
						// The JSON key is supportflag, while the setter is named setSupportflage
						// as the model declares it.
						_MineThemeListModel.setSupportflage(temp
								.getInt("supportflag"));
						_MineThemeListModel.setSupportNum(temp
								.getInt("supportNum"));
						_MineThemeListModel.setTipicId(temp
								.getString("topicId"));
						_MineThemeListModel.setTopicImageUrl(temp
								.getString("topicImageUrl"));
						_MineThemeListModel.setTopicName(temp
								.getString("topicName"));
						_MineThemeListModel.setTopicSource(temp
								.getInt("topicSource"));
						_MineThemeListModel.setTopicTime(temp
								.getString("topicTime"));
						_MineThemeListModel.setContent(temp.getString("content"));
						// picList must be present even for a topic with no pictures. An empty
						// array yields an empty picture list.
						JSONArray picList = temp.getJSONArray("picList");
						ArrayList<PicListModel> _PicListModelList = new ArrayList<PicListModel>();
						for (int j = 0; j < picList.length(); j++) {
							JSONObject temp1 = picList.getJSONObject(j);
							PicListModel _PicListModel = new PicListModel();
							_PicListModel.setPicurl(temp1.getString("picurl"));
							_PicListModelList.add(_PicListModel);
						}
						_MineThemeListModel.setPicList(_PicListModelList);
						_MineThemeListModelList.add(_MineThemeListModel);
					}
					delegate.getProtocolMintThemeSuccess(_MineThemeListModelList);
				} else if (code == 9) {
					// Each subErrors message becomes its own failure callback, so the delegate can
					// be called several times or not at all.
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject _jo = subErrors.getJSONObject(i);
						String message = _jo.getString("message");
						delegate.getProtocolMintThemeFailed(message);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolMintThemeFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolMintThemeFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolMintThemeFailed("网络请求失败！");
		}
		// The return value carries no result; callers learn the outcome only from the delegate.
		return false;
	}
}
