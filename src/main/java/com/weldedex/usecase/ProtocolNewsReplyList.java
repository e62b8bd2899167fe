/*
 * Loads one page of replies for a topic through a signed form request and builds NewsReplyModel
 * objects, each with its own list of PicListModel images, for the delegate. Callers set the page
 * and topic id as strings, plus the delegate, before running it. parseProtocol walks data.list.
 * For each reply it first reads the piclist array, then the scalar fields, and adds the finished
 * model to a list delivered in one success callback.
 */
package com.weldedex.usecase;

import com.weldedex.model.NewsReplyModel;
import com.weldedex.model.PicListModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolNewsReplyList extends UrlBaseUsecase {

	ProtocolNewsReplyListDelegate delegate;

	static final String CMD = "";

	@Override
	public String getUrl() {
		return "http://api.example/router" + CMD;
	}

	/**
	 * Both pageCount and topicid are put into the request map exactly as given, with no
	 * conversion.
	 */
	String pageCount;
	String topicid;
	/**
	 * These two serve as scratch storage during parsing; after a parse they refer to the last
	 * reply and its picture list.
	 */
	private NewsReplyModel _NewsReplyModel;
	ArrayList<NewsReplyModel> list;
	ArrayList<PicListModel> _PicListModel;

	public ProtocolNewsReplyList setDelegate(ProtocolNewsReplyListDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public static interface ProtocolNewsReplyListDelegate {
		public void getProtocolNewsReplyListSuccess(ArrayList<NewsReplyModel> list);

		public void getProtocolNewsReplyListFailed(String reasonPhrase);
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getTopicid() {
		return topicid;
	}

	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}

	@Override
	public String packageProtocol() {
		// When signed, the map holds pageCount, topicid, method and device id; sign is added last
		// so it is not part of its own input.
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("pageCount", getPageCount());
		paramValues.put("topicid", getTopicid());
		paramValues.put("method", "reply.list");
		paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
		String sign = RopUtils.sign(paramValues, OverallSituation.secret);
		paramValues.put("sign", sign);
		return RopUtils.getParams(paramValues);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		MyLog.e("Login解析：", "=====" + strResponse);
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					JSONObject object = _joResult.getJSONObject("data");
					// A fresh list on each successful parse, so each page replaces the previous
					// result.
					list = new ArrayList<NewsReplyModel>();
					JSONArray array = object.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						// A new picture list and model are made per reply so replies never share a
						// picture list; reusing one list would give every reply all pictures seen
						// so far.
						_PicListModel = new ArrayList<PicListModel>();
						_NewsReplyModel = new NewsReplyModel();
						JSONObject jsonObject = array.getJSONObject(i);

						// piclist must be present for every reply. An empty array gives that reply
						// an empty picture list, while a missing key throws and aborts the whole
						// page.
						JSONArray array2 = jsonObject.getJSONArray("piclist");
						for (int j = 0; j < array2.length(); j++) {
							PicListModel mPicListModel = new PicListModel();
							JSONObject object2 = array2.getJSONObject(j);
							mPicListModel.setPicname(object2.getString("picname"));
							mPicListModel.setPicurl(object2.getString("picurl"));
							_PicListModel.add(mPicListModel);
						}
						// Every scalar field is read as a string, including counts such as fansNum
						// and supportNum.
						_NewsReplyModel.set_PicListModel(_PicListModel);
						_NewsReplyModel.setContent(jsonObject.getString("content"));
						_NewsReplyModel.setFansNum(jsonObject.getString("fansNum"));
						_NewsReplyModel.setHeadimagename(jsonObject.getString("headimagename"));
						_NewsReplyModel.setHeadimageurl(jsonObject.getString("headimageurl"));
						_NewsReplyModel.setLabelflag(jsonObject.getString("labelflag"));
						_NewsReplyModel.setNickname(jsonObject.getString("nickname"));
						_NewsReplyModel.setReltopic(jsonObject.getString("reltopic"));
						_NewsReplyModel.setReplydate(jsonObject.getString("replydate"));
						_NewsReplyModel.setSupportNum(jsonObject.getString("supportNum"));
						_NewsReplyModel.setUserid(jsonObject.getString("userid"));
						_NewsReplyModel.setUserTopicNum(jsonObject.getString("userTopicNum"));
						list.add(_NewsReplyModel);
					}
					delegate.getProtocolNewsReplyListSuccess(list);
				} else if (code == 9) {
					// One failure callback fires per subErrors entry.
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String error = obj.getString("message");
						delegate.getProtocolNewsReplyListFailed(error);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolNewsReplyListFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolNewsReplyListFailed("网络请求失败！");
			}

		} else {
			delegate.getProtocolNewsReplyListFailed("网络请求失败！");
		}
		// Results go only through the delegate; false is returned on every path.
		return false;
	}

}
