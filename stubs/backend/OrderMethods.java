package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单：下单、支付（order.pay 只备好支付，付款方的通知 order.notify 才记为已付）、列表、详情、删除、置顶、投诉、退款、待评价
 */
class OrderMethods extends Methods {

	@Override
	JSONObject call(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "order.submit": return submit(p);
		case "order.pay": return pay(p);
		case "order.notify": return notifyPaid(p);
		case "order.list": return list(p);
		case "order.view": return view(p);
		case "order.delete": return delete(p);
		case "order.top": return top(p);
		case "order.against": return against(p);
		case "refund.order": return refundOrder(p);
		case "refund.commit": return refundCommit(p);
		case "notComment.show": return notComment(p);
		default: return null;
		}
	}

	private JSONObject submit(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userid");
		JSONObject prod = must("products", "productId", str(p, "prodstoreid"), "项目不存在");
		int qty = num(p, "qty");
		if (qty <= 0) {
			return err("请输入购买数量");
		}
		if (!phone(str(p, "mobile")) && !phone(str(p, "friendmobile"))) {
			return err("请输入正确的手机号码");
		}
		String price = prod.optString("unitprice", "0");
		JSONObject o = newOrder(u, prod, qty, price, money(new BigDecimal(price).multiply(new BigDecimal(qty))))
				.put("mobile", str(p, "mobile")).put("friendmobile", str(p, "friendmobile")).put("memo", str(p, "memo"));
		return ok(new JSONObject().put("orderid", o.get("orderId")));
	}

	/** 只备好支付（记下支付单号和优惠券），订单仍是未付款 */
	private JSONObject pay(Map<String, String> p) throws JSONException {
		JSONObject o = order(p, "orderid");
		int paytype = num(p, "paytype");
		if (paytype != 0 && paytype != 1) {
			return err("支付方式有误");
		}
		if (o.getInt("orderStatus") != 0) {
			return err("该订单无需支付");
		}
		BigDecimal coupon = BigDecimal.ZERO;
		String code = str(p, "couponcode");
		if (!code.isEmpty()) {
			JSONObject c = find("coupons", "couponcode", code);
			if (c == null || !str(c, "userId").equals(String.valueOf(o.get("userId")))
					|| c.optInt("used") == 1 || "1".equals(c.optString("expireflag"))
					|| c.optString("enddate").compareTo(LocalDate.now().toString()) < 0) {
				return err("优惠券不可用");
			}
			coupon = new BigDecimal(c.optString("discountvalue", "0"));
		}
		BigDecimal amt = amount(o), act = amt.subtract(coupon).max(BigDecimal.ZERO);
		String prepayid = "P" + o.get("orderId") + "-" + System.nanoTime();
		o.put("prepayid", prepayid).put("paytype", paytype).put("payCouponcode", code).put("payActamt", money(act))
				.put("payCouponamt", money(coupon.min(amt)));
		return ok(new JSONObject().put("notifyurl", "/router?method=order.notify&prepayid=" + prepayid)
				.put("prepayid", prepayid).put("sign", Integer.toHexString(prepayid.hashCode())));
	}

	/** 付款方通知已付：订单未消费，生成消费码，优惠券记为已用 */
	private JSONObject notifyPaid(Map<String, String> p) throws JSONException {
		JSONObject o = must("orders", "prepayid", required(p, "prepayid", "支付单号不能为空"), "支付单不存在");
		if (o.getInt("orderStatus") == 0) {
			JSONArray codes = new JSONArray();
			for (int i = 1; i <= qty(o); i++) {
				codes.put(new JSONObject().put("code", String.format("8%07d%04d", o.getLong("orderId"), i)).put("useflag", 0));
			}
			o.put("orderStatus", 2).put("codeList", codes).put("actamt", o.get("payActamt"))
					.put("couponamt", o.get("payCouponamt")).put("couponcode", o.get("payCouponcode"))
					.put("orderPayTime", now());
			JSONObject c = find("coupons", "couponcode", o.getString("payCouponcode"));
			if (c != null) {
				c.put("used", 1);
			}
		}
		return ok(null);
	}

	/** 筛选 0 全部、1 未消费、2 已消费、3 未付款；置顶的在前，其次新的在前 */
	private JSONObject list(Map<String, String> p) throws JSONException {
		int f = num(p, "orderStatus");
		List<Integer> want = f == 1 ? Arrays.asList(2, 3) : f == 2 ? Arrays.asList(4, 5) : f == 3 ? Arrays.asList(0) : null;
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (JSONObject o : all("orders", "userId", str(p, "userId"))) {
			if (want == null || want.contains(o.getInt("orderStatus"))) {
				orders.add(o);
			}
		}
		orders.sort((a, b) -> a.optLong("top") != b.optLong("top") ? Long.compare(b.optLong("top"), a.optLong("top"))
				: Long.compare(b.optLong("orderId"), a.optLong("orderId")));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : orders) {
			JSONObject prod = productOf(o);
			rows.add(flags(new JSONObject(), prod).put("actqty", String.valueOf(qty(o))).put("amt", money(amount(o)))
					.put("count", qty(o)).put("orderId", o.getLong("orderId")).put("orderStatus", o.getInt("orderStatus"))
					.put("state", o.optInt("state")).put("phonenum", storeOf(prod).optString("storePhone"))
					.put("prodname", prod.optString("productName")).put("reviewflag", o.optInt("reviewflag"))
					.put("stdprice", prod.optString("stdprice")).put("storeprodid", str(prod, "productId"))
					.put("unitprice", price(o)).put("projectImage", prod.optString("productPictureUrl"))
					.put("projectImageName", prod.optString("productPictureName")));
		}
		return ok(new JSONObject().put("list", page(rows, p)));
	}

	private JSONObject view(Map<String, String> p) throws JSONException {
		JSONObject o = order(p, "orderId");
		if (!str(p, "userId").isEmpty() && !str(p, "userId").equals(String.valueOf(o.get("userId")))) {
			return err("订单不存在");
		}
		JSONObject prod = productOf(o), s = storeOf(prod);
		JSONObject d = flags(new JSONObject(), prod).put("orderCount", qty(o)).put("orderMobilePhone", o.optString("mobile"))
				.put("orderNmuber", String.valueOf(o.get("orderId"))).put("orderPayTime", o.optString("orderPayTime"))
				.put("orderPreOrderPhoneNumber", s.optString("storePhone"))
				.put("orderProjectName", prod.optString("productName"))
				.put("orderProjectPicture", prod.optString("productPictureUrl")).put("orderProjectPrice", price(o))
				.put("orderRemarks", o.optString("memo")).put("orderTotalPrice", money(amount(o)))
				.put("orderStatus", o.getInt("orderStatus")).put("state", o.optInt("state"))
				.put("codeList", o.optJSONArray("codeList") == null ? new JSONArray() : o.getJSONArray("codeList"))
				.put("prodstoreid", str(prod, "productId")).put("tbsprodid", prod.optString("tbsprodid"))
				.put("address", s.optString("address")).put("storename", s.optString("storeName"))
				.put("lat", s.optDouble("lat", 0)).put("lng", s.optDouble("lng", 0)).put("starLevel", s.optInt("starLevel"))
				.put("tbsstoreid", str(s, "storeId"));
		return ok(d);
	}

	/** 已付款未完成（2 未消费、3 消费中、4 待评价、6 退款中）的订单不能删除 */
	private JSONObject delete(Map<String, String> p) throws JSONException {
		JSONObject o = order(p, "orderId");
		if (Arrays.asList(2, 3, 4, 6).contains(o.getInt("orderStatus"))) {
			return err("无法删除该订单");
		}
		remove("orders", o);
		return ok(null);
	}

	private JSONObject top(Map<String, String> p) throws JSONException {
		JSONObject o = order(p, "orderId");
		o.put("top", nextId("orders", "top"));
		return ok(null);
	}

	/** 投诉：每单一次 */
	private JSONObject against(Map<String, String> p) throws JSONException {
		JSONObject o = order(p, "orderId");
		String memo = required(p, "memo", "请输入问题描述");
		if (!phone(str(p, "mobile"))) {
			return err("请输入正确的手机号码");
		}
		if (find("complaints", "orderId", o.get("orderId")) != null) {
			return err("您已投诉过");
		}
		table("complaints").put(new JSONObject().put("complaintId", nextId("complaints", "complaintId"))
				.put("orderId", o.get("orderId")).put("reasontype", num(p, "reasontype")).put("mobile", str(p, "mobile"))
				.put("memo", memo));
		return ok(null);
	}

	/** 可退：已付款未消费的订单；amt 实付、qty 未用的消费码数、redamt 优惠券抵扣 */
	private JSONObject refundOrder(Map<String, String> p) throws JSONException {
		JSONObject o = refundable(p);
		JSONObject prod = productOf(o);
		String total = money(amount(o)), act = o.optString("actamt", total);
		int left = unused(o);
		return ok(new JSONObject().put("amt", act).put("qty", left).put("redamt", o.optString("couponamt", "0"))
				.put("actamt", act).put("actqty", left).put("prodname", prod.optString("productName"))
				.put("totamt", total));
	}

	/** 申请退款：订单变为退款中（orderStatus 6、state 5） */
	private JSONObject refundCommit(Map<String, String> p) throws JSONException {
		JSONObject o = refundable(p);
		if (!str(p, "userId").equals(String.valueOf(o.get("userId")))) {
			return err("订单不存在");
		}
		int qty = num(p, "qty"), reason = num(p, "reasontype");
		if (qty < 1 || qty > unused(o)) {
			return err("退款数量有误");
		}
		if (reason < 1 || reason > 7) {
			return err("请选择退款原因");
		}
		BigDecimal amt = new BigDecimal(price(o)).multiply(new BigDecimal(qty))
				.subtract(new BigDecimal(o.optString("couponamt", "0"))).max(BigDecimal.ZERO);
		o.put("orderStatus", 6).put("state", 5).put("refundQty", qty).put("refundAmt", money(amt))
				.put("refundReason", reason).put("refundMemo", str(p, "memo"));
		return ok(null);
	}

	/** 待评价：orderStatus 4 且未评价 */
	private JSONObject notComment(Map<String, String> p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : toReview(str(p, "userId"))) {
			JSONObject prod = productOf(o);
			rows.add(0, flags(new JSONObject(), prod).put("orderStatus", 4)
					.put("productId", str(prod, "productId"))
					.put("projectImage", prod.optString("productPictureUrl"))
					.put("productImageName", prod.optString("productPictureName"))
					.put("productName", prod.optString("productName")).put("productPrice", price(o))
					.put("orderId", String.valueOf(o.get("orderId"))));
		}
		return ok(new JSONObject().put("notCommentList", page(rows, p)));
	}

	// ---- 工具 ----

	private JSONObject order(Map<String, String> p, String key) throws JSONException {
		return must("orders", "orderId", required(p, key, "订单号不能为空"), "订单不存在");
	}

	private JSONObject refundable(Map<String, String> p) throws JSONException {
		JSONObject o = order(p, "orderId");
		int s = o.getInt("orderStatus");
		if ((s != 2 && s != 3) || unused(o) == 0) {
			throw new IllegalArgumentException("该订单不能退款");
		}
		return o;
	}

	private static JSONObject flags(JSONObject d, JSONObject prod) throws JSONException {
		for (String k : new String[] { "disflag", "orderflag", "outflag", "anyflag", "expireflag", "manyflag" }) {
			d.put(k, prod.optInt(k));
		}
		return d;
	}

	private static int qty(JSONObject o) {
		return o.optInt("qty", 1);
	}

	private int unused(JSONObject o) throws JSONException {
		JSONArray codes = o.optJSONArray("codeList");
		int n = 0;
		for (int i = 0; codes != null && i < codes.length(); i++) {
			n += codes.getJSONObject(i).optInt("useflag") == 0 ? 1 : 0;
		}
		return n;
	}

	/** 单价：订单记下的，没有则取项目的 */
	private String price(JSONObject o) throws JSONException {
		return o.optString("unitprice", productOf(o).optString("unitprice", "0"));
	}

	private BigDecimal amount(JSONObject o) throws JSONException {
		return o.has("amt") ? new BigDecimal(o.optString("amt"))
				: new BigDecimal(price(o)).multiply(new BigDecimal(qty(o)));
	}

	private static String money(BigDecimal d) {
		return d.stripTrailingZeros().toPlainString();
	}

	private static boolean phone(String s) {
		return s.matches("1\\d{10}");
	}
}
