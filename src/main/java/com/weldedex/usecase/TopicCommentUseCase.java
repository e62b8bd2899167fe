/*
 * Builds the signed request that posts a reply to a topic, with up to three picture fields, and
 * passes the server's answer to a listener. A caller constructs it with the reply data and sets a
 * listener and request id. packageProtocol then produces the form body sent to URL, and
 * parseProtocol turns the response text into onSuccess or onFailed callbacks. The user id is read
 * from shared preferences when the body is packaged, not at construction.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.api.UseCaseListener;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicCommentUseCase extends UrlBaseUsecase {

	private UseCaseListener useCaseListener;
	private int requestId;
	private String content;
	private String pic1;
	private String pic2;
	private String pic3;
	private String topicid;
	private String replyid;
	private Context context;
	
	public TopicCommentUseCase(String content,String pic1,String pic2,String pic3,
			String topicid,String replyid,Context context){
		this.content = content;
		this.pic1 = pic1;
		this.pic2 = pic2;
		this.pic3 = pic3;
		this.topicid = topicid;
		this.replyid = replyid;
		this.context = context;
	}
	
	public void addListener(UseCaseListener useCaseListener) {
		this.useCaseListener = useCaseListener;
	}

	/**
	 * Passed back unchanged as the second argument of every listener callback.
	 */
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public String getUrl() {
		return URL;
	}
	
	@Override
	public String packageProtocol() {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("content",content);
		requestParams.put("pic1",pic1);
		requestParams.put("pic2",pic2);
		requestParams.put("pic3",pic3);
		requestParams.put("topicid",topicid);
		requestParams.put("replyid",replyid);
		// Read from shared preferences each time the body is packaged, so it is the id stored at
		// that moment.
		requestParams.put("userid",AbSharedUtil.getString(context,"userId"));
		requestParams.put("v","1.0");
		requestParams.put("method","reply.add");
		requestParams.put(OverallSituation.deviceid,OverallSituation.ANDROID_ID);
		
		//签名  
        String sign = RopUtils.sign(requestParams, OverallSituation.secret);
        
        // The signature is computed over the map as it stands, with content still unencoded and no
        // sign entry, so sign itself is not part of the signed input.
        requestParams.put("sign", sign);
        
        try {
			// Swaps content for its UTF-8 URL-encoded form after signing, so the signed value is
			// the raw text while the sent value is encoded; if encoding throws, the raw value
			// stays in place.
			String encodedContent = URLEncoder.encode(content,"utf-8");
			requestParams.put("content",encodedContent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return RopUtils.getParams(requestParams);
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		// Results go only through the listener. Code 0 means success; 9 gives one onFailed per
		// subErrors entry, and none if the array is empty; any other code reports the msg field.
		if (strResponse!=null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					if (this.useCaseListener!=null) {
						this.useCaseListener.onSuccess(strResponse, requestId);
					}
				} else if (code == 9) {
					JSONArray subErrorsJsonArray = _joResult.getJSONArray("subErrors");
					for (int i=0;i < subErrorsJsonArray.length();i++) {
						String msg = subErrorsJsonArray.getJSONObject(i).getString("message");
						if (this.useCaseListener!=null) {
							this.useCaseListener.onFailed(msg, requestId);
						}
					}
				} else  {
					String msg = _joResult.getString("msg");
					if (this.useCaseListener!=null) {
						this.useCaseListener.onFailed(msg, requestId);
					}
				}
			} catch (JSONException e) {
				// Malformed JSON or a missing code, subErrors, message or msg key ends here and is
				// reported with the generic failure text.
				e.printStackTrace();
				if (this.useCaseListener!=null) {
					this.useCaseListener.onFailed("网络请求失败！", requestId);
				}
			}
		} else {
			// A null response gets the same generic text as a parse failure.
			if (this.useCaseListener!=null) {
				this.useCaseListener.onFailed("网络请求失败！", requestId);
			}
		}
		// False on every path; the outcome is known only from the listener calls.
		return false;
	}
	
	
}
