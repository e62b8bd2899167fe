/*
 * Creates a forum post. Callers set title, content, type and up to three picture values, and
 * packageProtocol signs them with the current user id under topic.add and returns the query
 * string. parseProtocol turns the response into success or failure callbacks. Pictures and text
 * are encoded at different points, so the order of steps inside packageProtocol decides which form
 * of each value the signature covers.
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

/**
 * 发帖协议
 */
public class ProtocolReleasePost extends ProtocolBase {
	final static String CMD = "";
	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}
	ProtocolReleasePostDelegate delegate;
	public ProtocolReleasePost setDelegate(ProtocolReleasePostDelegate delegate){
		this.delegate = delegate;
		return this;
	}
	String content;
	String pic1;
	String pic2;
	String pic3;
	String title;
	String type;
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("content", getContent());
		paramValues.put("type", getType());
		
		try {
			// Each picture is URL-encoded before signing, so the signature is taken over the
			// encoded form; a null picture stays null.
			if(getPic1()!=null){
				paramValues.put("pic1", URLEncoder.encode(getPic1(),"UTF-8"));
			}else{
				paramValues.put("pic1", getPic1());
			}
			if(getPic2()!=null){
				paramValues.put("pic2", URLEncoder.encode(getPic2(),"UTF-8"));
			}else{
				paramValues.put("pic2", getPic2());
			}
			if(getPic3()!=null){
				paramValues.put("pic3", URLEncoder.encode(getPic3(),"UTF-8"));
			}else{
				paramValues.put("pic3", getPic3());
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	      paramValues.put("title", getTitle());
	      // Appending the user id to an empty string gives its decimal text, for example 1024
	      // becomes "1024"; the id comes from shared state that a registration response sets.
	      paramValues.put("userid", OverallSituation.USER_ID+"");
	      
	      paramValues.put("method", "topic.add");
	      paramValues.put("v", "1.0");
		
	      // Signed while content and title still hold their raw text and the pictures already hold
	      // their encoded text; sign itself is added afterwards and is not covered.
	      String sign = RopUtils.sign(paramValues, OverallSituation.secret); //生产签名并且添加到请求Map中
	      paramValues.put("sign", sign);
		
	      
	      // Only after signing are content and title replaced by their UTF-8 URL-encoded forms;
	      // moving this block above the sign call would change what the signature covers.
	      try {
			String content = URLEncoder.encode(getContent(),"utf-8");
			String title = URLEncoder.encode(getTitle(),"utf-8");
			paramValues.put("content", content);
			paramValues.put("title", title);
	      } catch (UnsupportedEncodingException e) {
	    	  e.printStackTrace();
	      }
		
	      return RopUtils.getParams(paramValues); //生成组合URL的查询字符串
	}

	@Override
	public boolean parseProtocol(String strResponse) {
		if (strResponse != null) {
			try {
				JSONObject _joResult = new JSONObject(strResponse);
				int code = _joResult.getInt("code");
				if (code == 0) {
					// The returned object is not kept; a code-0 response lacking a data object
					// throws here and is reported through the failure callback rather than
					// success.
					_joResult.getJSONObject("data");
					
					delegate.getProtocolReleasePostSuccess();
				}else if(code == 9){
					JSONArray array = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object=array.getJSONObject(i);
						String msg=object.getString("message");
						// One failure callback per sub-error; an empty array produces none.
						delegate.getProtocolReleasePostFailed(msg);
					}
				}else{
					String msg = _joResult.getString("msg");
					delegate.getProtocolReleasePostFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				delegate.getProtocolReleasePostFailed("网络请求失败！");
			}
		}else{
			delegate.getProtocolReleasePostFailed("网络请求失败！");
		}
		// Returns false on every path; only the delegate carries the result.
		return false;
	}
	public interface ProtocolReleasePostDelegate{
		void getProtocolReleasePostSuccess();
		void getProtocolReleasePostFailed(String msg);
	}
}
