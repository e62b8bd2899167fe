/*
 * Requests one page of products still waiting for a comment from the stored userId, using the
 * signed notComment.show method. Each reply entry becomes a WaitCommentModel. The caller sets
 * context, pageCount and the delegate; then packageProtocol builds the query and parseProtocol
 * builds the list and passes it to a ProtocolWaitCommentDelegate. A missing key in any entry drops
 * the whole list: the delegate then gets the fixed failure message, not a partial result.
 */
package com.weldedex.usecase;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.weldedex.model.WaitCommentModel;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolWaitComment extends UrlBaseUsecase {


    /**
     * Sent as decimal text, so the default 0 is sent as "0" when it was never set.
     */
    int pageCount;  

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    private Context context;
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    @Override
    public String getUrl() {
        return "http://api.shop.example/router";
    }
    
    /**
     * Each outcome of parseProtocol is reported here without a null check, so it must be set
     * first.
     */
    ProtocolWaitCommentDelegate delegate;

    public ProtocolWaitComment setDelegate(
            ProtocolWaitCommentDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    static final String CMD = "";
    /**
     * Replaced by a new list on every code 0 reply before parsing, so results from an earlier page
     * never carry over.
     */
    ArrayList<WaitCommentModel> waitCommentList=null;



    public ProtocolWaitComment() {
        super();
    }

    @Override
    public String packageProtocol() {

        Map<String, String> paramValues = new HashMap<String, String>();

        paramValues.put("userId",  AbSharedUtil.getString(context,"userId"));
        paramValues.put("pageCount", getPageCount() + "");
        paramValues.put("v", "1.0");
        paramValues.put("method", "notComment.show");
        paramValues.put(OverallSituation.deviceid, OverallSituation.ANDROID_ID);
        // 对传入的参数进行签名
        String index = RopUtils.sign(paramValues,	OverallSituation.secret);
        // Signing first and then adding sign keeps the signature over the other five parameters
        // only.
        paramValues.put("sign", index);

        return RopUtils.getParams(paramValues);

    }

    @Override
    public boolean parseProtocol(String strResponse) {
        MyLog.e("Login解析：", "=待评价解析=" + strResponse);
        JSONObject _joResult;
        // Code 0 builds the list, code 9 reports each sub-error, and other codes report msg. A
        // null reply, bad JSON or any missing key reaches the fixed failure message. Returns false
        // on every path.
        if (strResponse != null) {
            try {
                _joResult = new JSONObject(strResponse);
                int errorCode = _joResult.getInt("code");
                if (errorCode == 0) {
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    waitCommentList=new ArrayList<WaitCommentModel>();
                    JSONArray jsonArray=jsonObject.getJSONArray("notCommentList");
                    // Each of the ten keys is required. If one is absent in any item, getInt or
                    // getString throws, the loop stops and the success callback is skipped. An
                    // empty notCommentList gives an empty list and still reports success.
                    for(int i=0;i<jsonArray.length();i++){
                        WaitCommentModel _WaitCommentModel=new WaitCommentModel();
                        JSONObject jsonObject2=jsonArray.getJSONObject(i);
                        _WaitCommentModel.setOderflag(jsonObject2.getInt("orderflag"));
                        _WaitCommentModel.setOutflag(jsonObject2.getInt("outflag"));
                        _WaitCommentModel.setDisflag(jsonObject2.getInt("disflag"));
                        _WaitCommentModel.setOrderStatus(jsonObject2.getInt("orderStatus"));
                        _WaitCommentModel.setProductId(jsonObject2.getString("productId"));
                        // The image URL is read from the key projectImage, not productImage, so
                        // the reply must use that name.
                        _WaitCommentModel.setProductImage(jsonObject2.getString("projectImage"));
                        _WaitCommentModel.setProductImageNmae(jsonObject2.getString("productImageName"));
                        _WaitCommentModel.setProductName(jsonObject2.getString("productName"));
                        _WaitCommentModel.setProductPrice(jsonObject2.getString("productPrice"));
                        _WaitCommentModel.setOrderId(jsonObject2.getString("orderId"));
                        waitCommentList.add(_WaitCommentModel);
                    }
                    delegate.ProtocolWaitCommentSuccess(waitCommentList);
                } else if(errorCode==9){
                    // Sends one failed callback per sub-error, or none if the array is empty; an
                    // entry lacking message ends in the catch.
                    JSONArray js = _joResult.getJSONArray("subErrors");
                    for(int i=0;i<js.length();i++){
                        Render_(js.getJSONObject(i));
                    }
                }else{
                    String error = _joResult.getString("msg");
                    delegate.ProtocolWaitCommentFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.ProtocolWaitCommentFailed("网络请求失败！");
            }
        } else {
            delegate.ProtocolWaitCommentFailed("网络请求失败！");
        }

        return false;
    }
    private void Render_(JSONObject js) throws JSONException{
        String error = js.getString("message");
        delegate.ProtocolWaitCommentFailed(error);
    }

    public interface ProtocolWaitCommentDelegate {
        void ProtocolWaitCommentSuccess(ArrayList<WaitCommentModel> waitCommentList);
        void ProtocolWaitCommentFailed(String msg);
    }


}
