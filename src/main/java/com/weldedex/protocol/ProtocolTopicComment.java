/*
 * Posts a comment reply to a topic. packageProtocol sends the text, up to three picture values,
 * the topic and reply ids and the global user id, all signed. parseProtocol tells the delegate
 * whether the server accepted the reply. The content is signed in its raw form and only then
 * swapped for its URL-encoded form in the outgoing parameters.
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

//帖子评论
public class ProtocolTopicComment extends ProtocolBase {

	ProtocolTopicCommentDelegate delegate;

	public ProtocolTopicComment setDelegate(
			ProtocolTopicCommentDelegate delegate2) {
		this.delegate = delegate2;
		return this;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	/**
	 * Raw comment text; it must be non-null when packageProtocol runs, because URLEncoder.encode
	 * throws NullPointerException for a null string.
	 */
	String content;

	String pic1, pic2, pic3;
	long userid;

	String topicid;
	String replyid;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getTopicid() {
		return topicid;
	}

	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}

	public String getReplyid() {
		return replyid;
	}

	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}

	public ProtocolTopicCommentDelegate getDelegate() {
		return delegate;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", getContent());
		map.put("pic1", getPic1());
		map.put("pic2", getPic2());
		map.put("pic3", getPic3());
		map.put("topicid", getTopicid());
		map.put("replyid", getReplyid());
		// The user id comes from OverallSituation.USER_ID, not from the UserInfo instance.
		map.put("userid", OverallSituation.USER_ID + "");
		map.put("v", "1.0");
		map.put("method", "reply.add");
		String sign2 = RopUtils.sign(map, OverallSituation.secret);
		map.put("sign", sign2);

		// the signature is computed over the raw content; only the sent value is encoded
		try {
			// UTF-8 is a charset every Java platform must support, so the catch below is not
			// expected to run; if it did, the raw content would stay in the map.
			String content2 = URLEncoder.encode(getContent(), "utf-8");
			map.put("content", content2);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return RopUtils.getParams(map);

	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					// The data object's contents are not used. A reply lacking data throws here
					// and is reported as a failure instead of a success.
					_joResult.getJSONObject("data");
					delegate.getProtocolTopicCommentSuccess();
				} else {
					// Code 9 produces one failure callback per subErrors entry, and none if the
					// array is empty.
					if (code == 9) {
						JSONArray array = _joResult
								.getJSONArray("subErrors");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							String message = jsonObject.getString("message");
							delegate.getProtocolTopicCommentFailed(message);
						}
					} else {
						// This branch reads the key message rather than msg. A reply without that
						// key falls into the catch and reports the generic failure.
						String error = _joResult.getString("message");
						delegate.getProtocolTopicCommentFailed(error);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolTopicCommentFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolTopicCommentFailed("网络请求失败！");
		}
		// Always returns false; results go only through the delegate.
		return false;
	}

	public interface ProtocolTopicCommentDelegate {

		void getProtocolTopicCommentSuccess();

		void getProtocolTopicCommentFailed(String error);

	}
}
