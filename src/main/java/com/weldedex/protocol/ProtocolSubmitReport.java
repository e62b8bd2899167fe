/*
 * Packages a task report for "report.submit" and reports the JSON reply through a delegate. The
 * report carries title, content, image, star ratings and the user task ID. packageProtocol fills
 * and signs a parameter map, but it returns OverallSituation.report extended with v, method,
 * usertaskid and totstar as query text. The static helpers append and getParams turn a map of
 * strings or string lists into key=value pairs joined by "&". Here code 9 reads a top-level
 * message field rather than a subErrors array.
 */
package com.weldedex.protocol;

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

/**
 * 任务报告上传提交
 */
public class ProtocolSubmitReport extends ProtocolBase {
    /**
     * Must be assigned before parseProtocol, which calls it unguarded on every branch.
     */
    ProtocolSubmitReportDelegate delegate = null;

    public interface ProtocolSubmitReportDelegate {
        void getProtocolSubmitReportSuccess();

        void getProtocolSubmitReportFailed(String errMsg);
    }

    public ProtocolSubmitReport setDelegate(ProtocolSubmitReportDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    // 报告内容
    String content;
    // 图片
    String image;

    public ProtocolSubmitReportDelegate getDelegate() {
        return delegate;
    }

    public int getUsertaskid() {
        return usertaskid;
    }

    public void setUsertaskid(int usertaskid) {
        this.usertaskid = usertaskid;
    }

    // 任务ID
    int usertaskid;
    // 报告标题
    String title;
    //报告评价
    String star;
    //总的师助评价
    String totstar;
    @Override
    public String getUrl() {
        // Unlike the sibling requests, no CMD suffix is appended to the router endpoint.
        return "http://203.0.113.10:80/router";
    }

    public String getTotstar() {
        return totstar;
    }

    public void setTotstar(String totstar) {
        this.totstar = totstar;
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
        Map<String, String> paramValues = new HashMap<String, String>();
        try {
            // Title and content must be non-null, or URLEncoder.encode throws
            // NullPointerException. They are encoded before signing, so the signature covers the
            // encoded text.
            String encodeTitle = URLEncoder.encode(getTitle(), "UTF-8");
            paramValues.put("title", encodeTitle);
            String encodeContent = URLEncoder.encode(getContent(), "UTF-8");
            paramValues.put("content", encodeContent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Image and both star values go into the map unencoded.
        paramValues.put("image", getImage());
        paramValues.put("star", getStar());
        paramValues.put("totstar", getTotstar());
        paramValues.put("usertaskid", getUsertaskid() + "");
        paramValues.put("v", "1.0");
        paramValues.put("method", "report.submit");
        // The sign entry is added after signing, so it is excluded from its own input.
        String sign = RopUtils.sign(paramValues, OverallSituation.secret);
        paramValues.put("sign", sign);
        // Only four parameters are appended to OverallSituation.report. For usertaskid 12 and
        // totstar "4" the result ends with "&v=1.0&method=report.submit&usertaskid=12&totstar=4",
        // and totstar is inserted without encoding.
        String url = OverallSituation.report + "&" + "v=1.0" + "&" + "method=report.submit" + "&usertaskid=" + getUsertaskid() + "&totstar=" + getTotstar();
        MyLog.e("", "success==" + url);
        return url;
    }

    /**
     * The value must be a String, because the cast throws ClassCastException otherwise. Only
     * values longer than 1000 characters are URL-encoded: a 1001-character value is escaped, while
     * a 1000-character one is appended as-is.
     */
    public static void append(StringBuffer sb, String k, Object o)
            throws Exception {
        String determine = (String) o;
        sb.append(k);
        sb.append("=");
        if (determine.length() > 1000) {
            String content = URLEncoder.encode((String) o, "UTF-8");
            sb.append(content);
        } else {
            sb.append(determine);
        }
    }

    /**
     * Walks the entries in the map's own iteration order and writes key=value pairs joined by "&".
     * A List value expands to repeated keys, so "img" mapped to ["a","b"] yields "img=a&img=b",
     * and an empty list adds no pair.
     */
    public static String getParams(Map<String, Object> formData)
            throws Exception {

        StringBuffer sb = new StringBuffer();
        int i = 0;
        for (Map.Entry<String, Object> obj : formData.entrySet()) {
            // The separator is written for every entry after the first, before the value's type is
            // checked.
            if (i > 0) {
                sb.append("&");
            }
            Object o = obj.getValue();
            if (o instanceof String) {
                append(sb, obj.getKey(), o);
            } else if (o instanceof List<?>) {
                List<?> list = (List<?>) o;
                for (int j = 0; j < list.size(); j++) {
                    o = list.get(j);
                    if (j > 0) {
                        sb.append("&");
                    }
                    append(sb, obj.getKey(), o);
                }
            }

            i++;
        }
        return sb.toString();
    }

    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                MyLog.e("", "_joResult====" + _joResult.toString());
                int key = _joResult.getInt("code");
                if (key == 0) {
                    delegate.getProtocolSubmitReportSuccess();
                } else if (key == 9) {
                    String message = _joResult.getString("message");
                    MyLog.e("", "message = " + message);
                    delegate.getProtocolSubmitReportFailed(message);
                } else {
                    String msg = _joResult.getString("msg");
                    delegate.getProtocolSubmitReportFailed(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.getProtocolSubmitReportFailed("网络请求失败！");
            }
        } else {
            delegate.getProtocolSubmitReportFailed("网络请求失败！");
        }
        // Always false, so results are delivered only through the delegate.
        return false;
    }
}
