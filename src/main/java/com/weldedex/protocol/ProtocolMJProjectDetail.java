/*
 * Requests one item's detail and turns the reply into an MJProjectDeatilModel carrying its
 * pictures and a list of suggested items. The global OverallSituation.METHOD_TYPE picks the mode
 * in both steps. A value of 1 sends rush.view with rushdtlid and reads the rush fields; any other
 * value sends product.view with productId and reads isCollection. Because the flag is read again
 * at parse time, it must not change between packaging a request and parsing its reply. Results and
 * errors reach the caller only through the delegate.
 */
package com.weldedex.protocol;

import com.weldedex.model.MJProjectDeatilModel;
import com.weldedex.model.MJProjectDetailPicture;
import com.weldedex.model.MJProjectDetailYouLike;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.RopUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMJProjectDetail extends ProtocolBase {
	static final String CMD = "";

	public interface ProtocolMJProjectDetailDelegate {
		void getProtocolMJProjectDetailSuccess(
				MJProjectDeatilModel mJProjectDeatilModel);

		void getProtocolMJProjectDetailFailed(String msg);
	}

	ProtocolMJProjectDetailDelegate delegate;

	@Override
	public String getUrl() {
		return "http://203.0.113.10:80/router";
	}

	public ProtocolMJProjectDetail setDelegate(
			ProtocolMJProjectDetailDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	/**
	 * Holds one id that is sent as productId, or as rushdtlid when METHOD_TYPE is 1.
	 */
	String productId;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	// 商品详情 product.view
	@Override
	public String packageProtocol() {
		Map<String, String> paramValues = new HashMap<String, String>();
		// The user id is taken from the global value that the login reply sets.
		paramValues.put("userId", "" + OverallSituation.USER_ID);
		//抢购逻辑处理
		if (OverallSituation.METHOD_TYPE == 1) {
			// In rush mode the id goes under rushdtlid, and no productId key is sent.
			paramValues.put("method", "rush.view");
			paramValues.put("rushdtlid", this.getProductId());
		} else {
			paramValues.put("productId", this.getProductId());
			paramValues.put("method", "product.view");
		}
		paramValues.put("v", "1.0");

		// Signed after method, id and version are in place. The sign entry itself is excluded from
		// its input.
		String sign = RopUtils.sign(paramValues,
				OverallSituation.secret);
		paramValues.put("sign", sign);

		return RopUtils.getParams(paramValues);
	}

	/**
	 * Both lists are replaced on each successful parse. The model receives the same list objects,
	 * so a later parse does not alter a model already handed out.
	 */
	ArrayList<MJProjectDetailYouLike> guessYouLike;
	ArrayList<MJProjectDetailPicture> pPictureList;

	@Override
	public boolean parseProtocol(String strResponse) {
		String content = strResponse;
		MyLog.e("Login解析：", "===店铺详情==" + content);
		if (content != null) {
			JSONObject _joResult;
			try {
				_joResult = new JSONObject(content);
				int code = _joResult.getInt("code");
				if (0 == code) {
					JSONObject joData = _joResult.getJSONObject("data");
					// Each field is read with a typed getter. One missing or mistyped key aborts
					// the whole parse into the failure callback, and no partial model is
					// delivered.
					MJProjectDeatilModel _MJProjectDeatilModel = new MJProjectDeatilModel();
					_MJProjectDeatilModel.address = (joData
							.getString("address"));
					_MJProjectDeatilModel.anyflag = (joData.getInt("anyflag"));
					_MJProjectDeatilModel.descrs = (joData.getString("descrs"));
					_MJProjectDeatilModel.disflag = (joData.getInt("disflag"));
					// lat and lng are read as doubles. Other numeric fields use getInt, which
					// rejects values that cannot be converted.
					_MJProjectDeatilModel.lat = (joData.getDouble("lat"));
					_MJProjectDeatilModel.lng = (joData.getDouble("lng"));
					_MJProjectDeatilModel.loseflag = (joData
							.getInt("loseflag"));
					_MJProjectDeatilModel.manyflag = (joData
							.getInt("manyflag"));
					_MJProjectDeatilModel.orderflag = (joData
							.getInt("orderflag"));
					_MJProjectDeatilModel.outflag = (joData.getInt("outflag"));
					_MJProjectDeatilModel.supportflag = (joData
							.getInt("supportflag"));
					_MJProjectDeatilModel.prodid = (joData.getString("prodid"));
					_MJProjectDeatilModel.prodname = (joData
							.getString("prodname"));
					_MJProjectDeatilModel.replyCount = (joData
							.getInt("replyCount"));
					_MJProjectDeatilModel.ruledescr = (joData
							.getString("ruledescr"));
					_MJProjectDeatilModel.salesNum = (joData
							.getInt("salesNum"));
					_MJProjectDeatilModel.starLevel = (joData
							.getInt("starLevel"));
					_MJProjectDeatilModel.stdprice = (joData.getInt("stdprice"));
					_MJProjectDeatilModel.storename = (joData
							.getString("storename"));
					_MJProjectDeatilModel.supportCount = (joData
							.getInt("supportCount"));
					_MJProjectDeatilModel.unitprice = (joData
							.getString("unitprice"));
					_MJProjectDeatilModel.tbsprodid = (joData
							.getString("tbsprodid"));
					_MJProjectDeatilModel.tbsstoreid = (joData
							.getString("tbsstoreid"));
					//抢购逻辑处理
					if(OverallSituation.METHOD_TYPE == 1) {
						// Rush-mode start and end times arrive as separate hour and minute ints. A
						// reply lacking any of the rush keys throws and ends in failure.
						_MJProjectDeatilModel.dayHour = (joData.getInt("dayHour"));
						_MJProjectDeatilModel.endHour = (joData.getInt("endHour"));
						_MJProjectDeatilModel.dayMinute = (joData.getInt("dayMinute"));
						_MJProjectDeatilModel.endMinute = (joData.getInt("endMinute"));
						_MJProjectDeatilModel.actprice = (joData.getString("actprice"));
						_MJProjectDeatilModel.qty = (joData.getInt("qty"));
						// The JSON key actqty is stored in the field acqty.
						_MJProjectDeatilModel.acqty = (joData.getInt("actqty"));
						_MJProjectDeatilModel.leftNum = (joData.getInt("leftNum"));
						_MJProjectDeatilModel.status = (joData.getInt("status"));
						_MJProjectDeatilModel.rushdtlid = (joData.getString("rushdtlid"));
					} else {
						// Only the non-rush reply is expected to carry isCollection. It is not
						// read in rush mode.
						_MJProjectDeatilModel.isCollection = (joData
								.getInt("isCollection"));
					}
					// An empty likeList gives an empty list rather than null, and parsing
					// continues to the pictures.
					guessYouLike = new ArrayList<MJProjectDetailYouLike>();
					JSONArray likeList = joData.getJSONArray("likeList");
					for (int i = 0; i < likeList.length(); i++) {
						JSONObject jLike = likeList.getJSONObject(i);
						MJProjectDetailYouLike _MJProjectDetailYouLike = new MJProjectDetailYouLike();
						_MJProjectDetailYouLike.setSupportflag(jLike
								.getInt("supportflag"));
						_MJProjectDetailYouLike.setAnyflag(jLike
								.getInt("anyflag"));
						_MJProjectDetailYouLike.setDescrs(jLike
								.getString("descrs"));
						_MJProjectDetailYouLike.setDisflag(jLike
								.getInt("disflag"));
						_MJProjectDetailYouLike.setLikeflag(jLike
								.getInt("likeflag"));
						_MJProjectDetailYouLike.setLoseflag(jLike
								.getInt("loseflag"));
						_MJProjectDetailYouLike.setManyflag(jLike
								.getInt("manyflag"));
						_MJProjectDetailYouLike.setOrderflag(jLike
								.getInt("orderflag"));
						_MJProjectDetailYouLike.setOutflag(jLike
								.getInt("outflag"));
						_MJProjectDetailYouLike.setProdIconName(jLike
								.getString("prodIconName"));
						_MJProjectDetailYouLike.setProdIconUrl(jLike
								.getString("prodIconUrl"));
						// In suggested items prodid is read as an int, while the top-level prodid
						// above is read as a string.
						_MJProjectDetailYouLike.setProdid(jLike
								.getInt("prodid"));
						_MJProjectDetailYouLike.setProdname(jLike
								.getString("prodname"));
						_MJProjectDetailYouLike.setReplyCount(jLike
								.getInt("replyCount"));
						_MJProjectDetailYouLike.setStdprice(jLike
								.getInt("stdprice"));
						_MJProjectDetailYouLike.setUnitprice(jLike
								.getString("unitprice"));
						guessYouLike.add(_MJProjectDetailYouLike);
					}
					_MJProjectDeatilModel.likeList = guessYouLike;
					pPictureList = new ArrayList<MJProjectDetailPicture>();
					// pictureList is required. If it is absent, the already-built suggestions are
					// discarded and the failure callback runs.
					JSONArray pictureList = joData
							.getJSONArray("pictureList");
					// Pictures keep the server's order, each with its width and height as ints.
					// For example, three entries give a three-element list.
					for (int i = 0; i < pictureList.length(); i++) {
						MJProjectDetailPicture _MJProjectDetailPicture = new MJProjectDetailPicture();
						JSONObject pItem = pictureList.getJSONObject(i);
						_MJProjectDetailPicture.setImageHeight(pItem
								.getInt("imageHeight"));
						_MJProjectDetailPicture.setImageWidth(pItem
								.getInt("imageWidth"));
						_MJProjectDetailPicture.setProductImageName(pItem
								.getString("productImageName"));
						_MJProjectDetailPicture.setProductImageUrl(pItem
								.getString("productImageUrl"));
						pPictureList.add(_MJProjectDetailPicture);
					}
					_MJProjectDeatilModel.pictureList = pPictureList;
					// Success is reported only after every field and both lists parsed without
					// error.
					delegate.getProtocolMJProjectDetailSuccess(_MJProjectDeatilModel);
				} else if (9 == code) {
					// Code 9 sends one failure per sub-error message. An empty array sends none.
					JSONArray subErrors = _joResult.getJSONArray("subErrors");
					for (int i = 0; i < subErrors.length(); i++) {
						JSONObject obj = subErrors.getJSONObject(i);
						String msg = obj.getString("message");
						delegate.getProtocolMJProjectDetailFailed(msg);
					}
				} else {
					String msg = _joResult.getString("msg");
					delegate.getProtocolMJProjectDetailFailed(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// JSON errors and missing keys share one fixed message, the same one used for a
				// null reply.
				delegate.getProtocolMJProjectDetailFailed("网络请求失败！");
			}
		} else {
			delegate.getProtocolMJProjectDetailFailed("网络请求失败！");
		}
		// Always returns false. Outcomes are reported only through the delegate.
		return false;
	}

}
