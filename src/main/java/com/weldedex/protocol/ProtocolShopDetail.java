/*
 * Fetches and parses the full detail of one store through the store.view request. The caller sets
 * storeId and a delegate, and packageProtocol signs a small map of userId, storeId, method and
 * version. parseProtocol builds one ShopDetailModel from the reply's data object, including four
 * nested lists: classic products, consultants, pictures and branches. Each list is built into an
 * instance field and also attached to the model before the delegate receives it. A missing key
 * anywhere in data aborts the whole parse and yields only the generic failure message.
 */
package com.weldedex.protocol;

import com.weldedex.model.ClassicProductListModel;
import com.weldedex.model.ConsultantListModel;
import com.weldedex.model.SPictureListModel;
import com.weldedex.model.ShopDetailModel;
import com.weldedex.model.SubbranchListModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取Detail
 */
public class ProtocolShopDetail extends ProtocolBase {

    /**
     * Appended to the router endpoint in getUrl; nothing else in this class uses it.
     */
    static final String CMD = "";
    /**
     * These four lists are created anew on each parse and attached to the returned model, so the
     * fields and the model share the same list objects until the next parse.
     */
    ArrayList<SPictureListModel> _SPictureListModel;
    ArrayList<ClassicProductListModel> _ClassicProductListModel;
    ArrayList<ConsultantListModel> _ConsultantListModelList;
    ArrayList<SubbranchListModel> _SubbranchListModel;

    /**
     * Sent as the given string with no encoding; the reply's storeId is read back as an int into
     * the model.
     */
    String storeId;

    @Override
    public String getUrl() {
        return "http://203.0.113.10:80/router" + CMD;
    }


    /**
     * Only channel for results; the failure callback can run once per sub-error, so one reply may
     * produce several calls.
     */
    public interface ProtocolShopDetailDelegate {
        void getProtocolShopDetailSuccess(ShopDetailModel _ShopDetailModel);

        void getProtocolShopDetailFailed(String failedMessage);
    }

    ProtocolShopDetailDelegate delegate;

    /**
     * Returns this so creation and delegate setup can be chained.
     */
    public ProtocolShopDetail setDelegate(ProtocolShopDetailDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * 打包
     */
    @Override
    public String packageProtocol() {

        Map<String, String> from = new HashMap<String, String>();
        // The user id comes from OverallSituation.USER_ID here, whereas the shop list requests
        // read it from the UserInfo singleton.
        from.put("userId", "" + OverallSituation.USER_ID);
        from.put("storeId", this.getStoreId());
        from.put("method", "store.view");
        from.put("v", "1.0");
        // The signature covers all four entries put so far; sign is added after it and is not part
        // of the signed data.
        String sign = RopUtils.sign(from, OverallSituation.secret);
        from.put("sign", sign);
        // The signed map goes out as built, with no later replacement step before serialization.
        return RopUtils.getParams(from);
    }


    @Override
    public boolean parseProtocol(String strResponse) {
        if (strResponse != null) {
            try {
                JSONObject _joResult = new JSONObject(strResponse);
                // A missing or non-numeric code throws and is reported with the generic failure
                // text.
                int code = _joResult.getInt("code");
                if (code == 0) {
                    JSONObject jsonObject = _joResult.getJSONObject("data");
                    ShopDetailModel _ShopDetailModel = new ShopDetailModel();
                    // averagePrice is kept as a string, while the scores and flags that follow are
                    // read as ints.
                    _ShopDetailModel.averagePrice = jsonObject.getString("averagePrice");
                    _ShopDetailModel.detailAddress = jsonObject.getString("detailAddress");
                    _ShopDetailModel.effectScore = jsonObject.getInt("effectScore");
                    // The model's jobtime field takes the endBusinessTime value; no other
                    // business-time key is read.
                    _ShopDetailModel.jobtime = jsonObject.getString("endBusinessTime");
                    // Seven separate industryType keys are each required; if any one is missing,
                    // the whole detail is abandoned.
                    _ShopDetailModel.industryType1 = jsonObject.getInt("industryType1");
                    _ShopDetailModel.industryType2 = jsonObject.getInt("industryType2");
                    _ShopDetailModel.industryType3 = jsonObject.getInt("industryType3");
                    _ShopDetailModel.industryType4 = jsonObject.getInt("industryType4");
                    _ShopDetailModel.industryType5 = jsonObject.getInt("industryType5");
                    _ShopDetailModel.industryType6 = jsonObject.getInt("industryType6");
                    _ShopDetailModel.industryType7 = jsonObject.getInt("industryType7");
                    _ShopDetailModel.environmentScore = jsonObject.getInt("environmentScore");
                    _ShopDetailModel.isGuarantee = jsonObject.getInt("isGuarantee");
                    _ShopDetailModel.serviceScore = jsonObject.getInt("serviceScore");
                    _ShopDetailModel.storeId = jsonObject.getInt("storeId");
                    _ShopDetailModel.storeName = jsonObject.getString("storeName");
                    _ShopDetailModel.storePhone = jsonObject.getString("storePhone");
                    _ShopDetailModel.storeStarLevel = jsonObject.getInt("storeStarLevel");
                    _ShopDetailModel.supportflag = jsonObject.getInt("supportflag");
                    // lat and lng are read as doubles here, unlike the nearby-store list, which
                    // reads them as strings.
                    _ShopDetailModel.lat = jsonObject.getDouble("lat");
                    _ShopDetailModel.lng = jsonObject.getDouble("lng");
                    _ShopDetailModel.descrs = jsonObject.getString("descrs");


                    // isCollection is read after the descriptive fields and before any nested
                    // list, so a missing key stops the parse before the lists are built.
                    _ShopDetailModel.isCollection = jsonObject.getInt("isCollection");


                    // Each nested array key must be present even when empty, because getJSONArray
                    // throws on a missing key and ends the whole parse.
                    _ClassicProductListModel = new ArrayList<ClassicProductListModel>();
                    JSONArray classicProductList = jsonObject.getJSONArray("classicProductList");
                    for (int i = 0; i < classicProductList.length(); i++) {
                        ClassicProductListModel _classicProductList = new ClassicProductListModel();
                        JSONObject object = classicProductList.getJSONObject(i);
                        _classicProductList.setLoseflag(object.getInt("loseflag"));
                        _classicProductList.setAnyflag(object.getInt("anyflag"));
                        _classicProductList.setManyflag(object.getInt("manyflag"));
                        _classicProductList.setSupportflag(object.getInt("supportflag"));

                        _classicProductList.setIsOut(object.getInt("isOut"));
                        _classicProductList.setIsNeedAppointment(object.getInt("isNeedAppointment"));
                        // The reply's starLevel key is stored through setStartLevel.
                        _classicProductList.setStartLevel(object.getInt("starLevel"));
                        _classicProductList.setIsPromotion(object.getInt("isPromotion"));
                        _classicProductList.setOriginalPrice(object.getString("originalPrice"));
                        _classicProductList.setPreferentialPrice(object.getString("preferentialPrice"));
                        _classicProductList.setpReplyNum(object.getInt("pReplyNum"));
                        _classicProductList.setProductDescriptions(object.getString("productDescriptions"));
                        _classicProductList.setProductId(object.getString("productId"));
                        _classicProductList.setProductName(object.getString("productName"));
                        _classicProductList.setpSupportNum(object.getInt("pSupportNum"));
                        _classicProductList.setClassicProductIconUrl(object.getString("classicProductIconUrl"));
                        _classicProductList.setClassicProductIconName(object.getString("classicProductIconName"));
                        _ClassicProductListModel.add(_classicProductList);
                    }
                    // Attaches the same list object held in the field, not a copy.
                    _ShopDetailModel.classicProductList = _ClassicProductListModel;

                    // Consultants are parsed only after every product entry succeeded; their ids
                    // are read as strings and their counters as ints.
                    _ConsultantListModelList = new ArrayList<ConsultantListModel>();
                    JSONArray consultantList = jsonObject.getJSONArray("consultantList");
                    for (int i = 0; i < consultantList.length(); i++) {
                        ConsultantListModel _ConsultantListModel = new ConsultantListModel();
                        JSONObject object = consultantList.getJSONObject(i);
                        _ConsultantListModel.setFansNum(object.getInt("fansNum"));
                        _ConsultantListModel.setFollowFlag(object.getInt("followFlag"));
                        _ConsultantListModel.setTopicNum(object.getInt("topicNum"));
                        _ConsultantListModel.setConsultantId(object.getString("consultantId"));
                        _ConsultantListModel.setConsultantIconUrl(object.getString("consultantIconUrl"));
                        _ConsultantListModel.setConsultantIconName(object.getString("consultantIconName"));
                        _ConsultantListModel.setConsultantName(object.getString("consultantName"));
                        _ConsultantListModel.setConsultantPosts(object.getInt("consultantPosts"));
                        _ConsultantListModel.setConsultantType(object.getInt("consultantType"));
                        _ConsultantListModelList.add(_ConsultantListModel);
                    }
                    _ShopDetailModel.consultantList = _ConsultantListModelList;

                    // Each picture entry needs both a name and a URL; one missing key drops the
                    // whole detail.
                    _SPictureListModel = new ArrayList<SPictureListModel>();
                    JSONArray sPictureList = jsonObject.getJSONArray("sPictureList");
                    for (int i = 0; i < sPictureList.length(); i++) {
                        SPictureListModel _sPictureList = new SPictureListModel();
                        JSONObject object = sPictureList.getJSONObject(i);
                        _sPictureList.setStorePictureName(object.getString("storePictureName"));
                        _sPictureList.setStorePictureUrl(object.getString("storePictureUrl"));
                        _SPictureListModel.add(_sPictureList);
                    }
                    _ShopDetailModel.sPictureList = _SPictureListModel;

                    // Branch ids are read as strings; each entry requires all four keys.
                    _SubbranchListModel = new ArrayList<SubbranchListModel>();
                    JSONArray subbranchList = jsonObject.getJSONArray("subbranchList");
                    for (int i = 0; i < subbranchList.length(); i++) {
                        JSONObject object = subbranchList.getJSONObject(i);
                        SubbranchListModel _subbranchListModel = new SubbranchListModel();
                        _subbranchListModel.setSubbranchIconName(object.getString("subbranchIconName"));
                        _subbranchListModel.setSubbranchIconUrl(object.getString("subbranchIconUrl"));
                        _subbranchListModel.setSubbranchId(object.getString("subbranchId"));
                        _subbranchListModel.setSubbranchName(object.getString("subbranchName"));
                        _SubbranchListModel.add(_subbranchListModel);
                    }
                    _ShopDetailModel.subbranchList = _SubbranchListModel;

                    // Reached only after all four lists parse, so the delegate never receives a
                    // partly filled model.
                    delegate.getProtocolShopDetailSuccess(_ShopDetailModel);

                } else if (code == 9) {
                    // Each sub-error message triggers its own failure callback; two entries give
                    // two calls, and an empty array gives none.
                    JSONArray array = _joResult.getJSONArray("subErrors");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String msg = object.getString("message");
                        delegate.getProtocolShopDetailFailed(msg);
                    }
                } else {
                    // Any other code is reported with the single msg text; a missing msg throws
                    // and falls back to the generic text.
                    String error = _joResult.getString("msg");
                    delegate.getProtocolShopDetailFailed(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Every JSONException from the fields or nested lists above ends here with one
                // generic message; any list already started stays in its field.
                delegate.getProtocolShopDetailFailed("网络请求失败！");
            }

        } else {
            // A null reply is reported with the same text as a parse failure.
            delegate.getProtocolShopDetailFailed("网络请求失败！");
        }
        // Returns false on every path; the detail reaches the caller only through the delegate.
        return false;
    }
}
