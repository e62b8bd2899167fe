/*
 * Holds the fields of one task report and turns them into a request string and a JSON reply into
 * delegate callbacks. Callers fill the fields through the setters and attach a delegate.
 * packageProtocol encodes the title and content, signs a parameter map and returns a string built
 * from OverallSituation.report and a few of the fields. parseProtocol reads the reply code and
 * calls exactly one delegate method. The static append and getParams helpers join a map of strings
 * or lists into key=value pairs.
 */
package com.weldedex.usecase;

import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSubmitReport extends UrlBaseUsecase{

	// 图片名称	
	String image;
	// 检测星级
	String star;
	//总星级
	String totstar;
	// 标题	
	String title;
	// 内容	
	String content;
	// 任务ID
	int usertaskid;
	// 接口回调
	ProtocolSubmitReportDelegate delegate;
	//接口方法的设定
	public ProtocolSubmitReport setDelegate(ProtocolSubmitReportDelegate delegate)
	{
		// Returns this so construction and setDelegate can be chained in one expression; the
		// delegate must be set before parseProtocol runs, because every branch there calls it.
		this.delegate = delegate;
		return this;
	}
	
	@Override
	public String getUrl() {
		return "http://api.sample-service.example/router";
	}
	
	public String getTotstar(){
		return totstar;
	}
	
	public void setTotstar(String totstar){
		this.totstar = totstar;
	}
	
	public ProtocolSubmitReportDelegate getDelegate() {
		return delegate;
	}

	public int getUsertaskid() {
		return usertaskid;
	}

	public void setUsertaskid(int usertaskid) {
		this.usertaskid = usertaskid;
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	@Override
	public String packageProtocol() {

        String result = null;
		  Map<String,String> paramsMap = new HashMap<String,String>();
	      try {
	    	  // Only title and content are URL-encoded as UTF-8; a null title or content makes
	    	  // URLEncoder.encode throw NullPointerException, which this catch does not handle.
	    	  paramsMap.put("title", URLEncoder.encode(getTitle(),"UTF-8"));
	    	  paramsMap.put("content", URLEncoder.encode(getContent(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	      // The remaining fields go in unencoded, and the task id becomes text by concatenation,
	      // e.g. 42 becomes "42".
	      paramsMap.put("image", getImage());
	      paramsMap.put("star", getStar());
	      paramsMap.put("totstar", getTotstar());
	      paramsMap.put("usertaskid", getUsertaskid()+"");
	      paramsMap.put("v", "1.0");
	      paramsMap.put("method", "report.submit");
	      paramsMap.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
	      //生成签名
	      String sign = RopUtils.sign(paramsMap, OverallSituation.secret);
	      // The signature is computed over every entry put before this line, so sign itself is not
	      // covered and must stay the last entry added.
	      paramsMap.put("sign", sign);
	      
	      // For usertaskid 42 and totstar "5", the text after OverallSituation.report is
	      // "&v=1.0&method=report.submit&usertaskid=42&totstar=5".
	      result = OverallSituation.report + "&" + "v=1.0" + "&" + "method=report.submit"
	      + "&usertaskid=" + getUsertaskid() + "&" + "totstar=" + getTotstar();
	      		  
	      MyLog.e("", "success==" + result);
	    return result;
	}

	
	/**
	 * Casts the object to String, so a non-String value throws ClassCastException and a null one
	 * throws NullPointerException at length(). Only values longer than 1000 characters are
	 * URL-encoded as UTF-8, and shorter ones are appended raw.
	 */
	public static void append(StringBuffer params, String key, Object object) throws Exception {
        String value = (String)object;
        params.append(key);
        params.append("=");
        if (value.length() > 1000) { // 长度大于了1000的字符串都将进行UTF-8编码处理
            value = URLEncoder.encode((String)object, "UTF-8");
            params.append(value);
        } else {
            params.append(value);
        }
    }
	
	public static String getParams(Map<String, Object> paramsMap) throws Exception {
        StringBuffer params = new StringBuffer();
        int i = 0;
        // Entries are emitted in the map's own iteration order, and an "&" goes before every entry
        // except the first.
        for (Map.Entry<String, Object> elem : paramsMap.entrySet()) {
            if (i > 0) {
                params.append("&");
            }
            Object obj = elem.getValue();
            if (obj instanceof String) {
                append(params, elem.getKey(), obj);
            } else if (obj instanceof List) {
                // A list value repeats its key once per item, so key "a" with items x and y yields
                // "a=x&a=y".
                List<?> objList = (List<?>)obj;
                for (int j = 0; j < objList.size(); j++) {
                    Object item = objList.get(j);
                    if (j > 0) {
                        params.append("&");
                    }
                    append(params, elem.getKey(), item);
                }
            }
            i++;
        }
        return params.toString();
    }
	
	
	@Override
	public boolean parseProtocol(String strResponse) {
		JSONObject _joResult;
		if (strResponse != null) {
			try {
				_joResult = new JSONObject(strResponse);
				MyLog.e("", "_joResult====" + _joResult.toString());
				
				
				// The code selects the outcome: 0 is success, 9 takes the failure text from
				// "message", and any other value takes it from "msg". A missing key throws
				// JSONException and ends in the generic failure below.
				int code = _joResult.getInt("code");

				if (code == 0) {

					delegate.getProtocolSubmitReportSuccess();

				}
				else if(code == 9)
				{	
				    String message = _joResult.getString("message");
					MyLog.e("", "message = " + message);
				    delegate.getProtocolSubmitReportFailed(message);
				}
				else {
					 
					String _resultMessage = _joResult.getString("msg");
					
					delegate.getProtocolSubmitReportFailed(_resultMessage);

				}
			} catch (JSONException e) {
				// 异常处理
				e.printStackTrace();
				// Malformed JSON or a missing key ends here, and the delegate still gets exactly
				// one failure callback, carrying a fixed text.
				delegate.getProtocolSubmitReportFailed("网络请求失败！");
			}

		} else {
			delegate.getProtocolSubmitReportFailed("网络请求失败！");
		}

		// Returns false whatever the outcome, so the result reaches callers only through the
		// delegate.
		return false;
	}

	/* ================委托事件================ */
	public interface ProtocolSubmitReportDelegate {
		void getProtocolSubmitReportSuccess();

		void getProtocolSubmitReportFailed(String failtureMessage);
	}
}
