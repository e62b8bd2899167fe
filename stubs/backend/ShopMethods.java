package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目与商铺：列表（关键字、区域、商圈、距离、价格、筛选、排序）、详情、店里的项目、适用店铺、
 * 点评与印象、收藏、点赞、浏览记录、报错、一元抢购时段
 */
class ShopMethods extends Methods {

	/** 收藏 type：1 商铺，2 项目；点赞 type：1 项目，7 商铺点评，8 项目点评 */
	static final int STORE = 1, PRODUCT = 2;

	@Override
	JSONObject call(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "product.list": return productList(p);
		case "store.list": return storeList(p);
		case "product.view": return productView(p);
		case "product.find": return productFind(p);
		case "store.view": return storeView(p);
		case "store.listProd": return storeProducts(p);
		case "cmp.listStore": return cmpStores(p);
		case "user.getActDate": return actDate();
		case "user.getStoreReplyList": return replies(p, true);
		case "user.getProductReplyList": return replies(p, false);
		case "user.getStoreImpressList": return impress(storeReviews(store(required(p, "tbsstoreid", "商铺不存在"))));
		case "user.getProductImpressList": return impress(reviews(1, product(required(p, "prodstoreid", "项目不存在")).get("productId")));
		case "user.getImpressList": return impress(all("reviews"));
		case "user.addCollection": return collect(p, required(p, "id", "收藏对象不能为空"), true);
		case "user.cancelCollect": return collect(p, required(p, "objectid", "收藏对象不能为空"), false);
		case "user.support": return like(p, true);
		case "user.cancelSupport": return like(p, false);
		case "user.browseProd": return browse(p, PRODUCT);
		case "user.browseStore": return browse(p, STORE);
		case "recentlyBrowse.show": return recently(p);
		case "user.reportError": return reportError(p);
		default: return null;
		}
	}

	// ---- 列表 ----

	private JSONObject productList(Map<String, String> p) throws JSONException {
		String key = keyword(p), maincode = str(p, "maincode");
		int type = opt(p, "productType");
		JSONObject city = find("cities", "cityName", city(p));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject prod : all("products")) {
			JSONObject s = store(prod.get("storeId"));
			JSONObject rush = rush(prod);
			if ((key.isEmpty() || prod.optString("productName").contains(key) || s.optString("storeName").contains(key))
					&& (maincode.isEmpty() || "0".equals(maincode) ? type == 0 || cat(type).equals(prod.optString("maincode"))
							: maincode.equals(prod.optString("maincode")))
					&& (str(p, "subcode").isEmpty() || str(p, "subcode").equals(prod.optString("subcode")))
					&& (str(p, "prodtype").isEmpty() || str(p, "prodtype").equals(prod.optString("prodtype")))
					&& (opt(p, "actflag") == 0 || rush != null) && inPrice(p, prod.optInt("unitprice")) && storeMatches(s, city, p)) {
				rows.add(prodItem(prod, s, rush, p));
			}
		}
		sort(rows, opt(p, "intelligentSort"), "productPrice");
		int size = opt(p, "pageLimit") > 0 ? opt(p, "pageLimit") : 10;
		return ok(new JSONObject().put("prodList", page(rows, num(p, "pageCount"), size)));
	}

	private JSONObject storeList(Map<String, String> p) throws JSONException {
		String key = keyword(p);
		int type = opt(p, "storeType");
		JSONObject city = find("cities", "cityName", city(p));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : all("stores")) {
			if ((key.isEmpty() || s.optString("storeName").contains(key) || offers(s, key)) && (type == 0 || cat(type).equals(cat(s.optInt("industryType"))))
					&& inPrice(p, s.optInt("averagePrice")) && storeMatches(s, city, p)) {
				rows.add(storeItem(s, p));
			}
		}
		sort(rows, opt(p, "intelligentSort"), "averagePrice");
		return ok(new JSONObject().put("storeList", page(rows, p)));
	}

	/** 店里有名字含关键字的项目 */
	private boolean offers(JSONObject s, String key) throws JSONException {
		for (JSONObject prod : all("products", "storeId", s.get("storeId"))) {
			if (prod.optString("productName").contains(key)) {
				return true;
			}
		}
		return false;
	}

	/** 美甲 1、美发 2，美容 4 与 SPA 5 同属品类 3 */
	private static String cat(int type) {
		return String.valueOf(type >= 4 ? 3 : type);
	}

	private static boolean inPrice(Map<String, String> p, int price) {
		return opt(p, "highestPrice") <= 0 || price >= opt(p, "lowestPrice") && price <= opt(p, "highestPrice");
	}

	/** 区域（区名）、商圈（区名或地址里的路名）、距离（米）和筛选：1 优惠，2 预约，3 上门 */
	private boolean storeMatches(JSONObject s, JSONObject city, Map<String, String> p) throws JSONException {
		String area = str(p, "area"), circle = str(p, "circle");
		int screening = opt(p, "screening");
		return (area.isEmpty() || area.equals(s.optString("area3")))
				&& (circle.isEmpty() || circle.equals(s.optString("area3")) || s.optString("address").contains(circle))
				&& (opt(p, "distance") <= 0 || distance(p, s) <= opt(p, "distance"))
				&& (screening == 0 || s.optInt(new String[] { "", "isPromotion", "isNeedAppointment", "isOut" }[Math.min(screening, 3)]) == 1)
				&& inCity(s, city);
	}

	/** 商铺的区域在请求的城市里 */
	private boolean inCity(JSONObject s, JSONObject city) throws JSONException {
		return city != null && find("areas", "areaId", s.opt("areaId"), "cityId", city.get("cityId")) != null;
	}

	/** 0 综合，1 离我最近，2 评价最高，3 价格（人均）最高，4 最低，5 评论最多，6 顾问最多，7 环境最佳，8 服务最佳，9 星级最高 */
	private static void sort(List<JSONObject> rows, int sort, String price) {
		final String k = new String[] { "", "distance", "starLevel", price, price, "replyCount", "consultants", "environmentScore",
				"serviceScore", "starLevel" }[sort < 0 || sort > 9 ? 0 : sort];
		if (!k.isEmpty()) {
			Comparator<JSONObject> c = Comparator.comparingDouble(o -> o.optDouble(k, 0));
			Collections.sort(rows, sort == 1 || sort == 4 ? c : c.reversed());
		}
		for (JSONObject o : rows) {
			for (String extra : new String[] { "replyCount", "consultants", "environmentScore", "serviceScore" }) {
				o.remove(extra);
			}
		}
	}

	private JSONObject prodItem(JSONObject prod, JSONObject s, JSONObject rush, Map<String, String> p) throws JSONException {
		return rushFlags(base(s, p).put("productId", str(prod, "productId")).put("productName", prod.optString("productName"))
				.put("productPictureUrl", prod.optString("productPictureUrl")).put("productPictureName", prod.optString("productPictureName"))
				.put("productPrice", str(prod, "unitprice")).put("starLevel", prod.optInt("starLevel")).put("qty", str(prod, "salesNum"))
				.put("stdprice", str(prod, "stdprice")).put("storeName", s.optString("storeName"))
				.put("replyCount", reviews(1, prod.get("productId")).size()), prod, rush);
	}

	/** 抢购项（没有为 null）的编号、价格、数量与项目的 sendflag、redflag */
	private static JSONObject rushFlags(JSONObject d, JSONObject prod, JSONObject rush) throws JSONException {
		return d.put("rushdtlid", rush == null ? 0 : rush.optInt("rushdtlid")).put("rushprice", rush == null ? 0 : (int) rush.optDouble("actprice", 0))
				.put("rushqty", rush == null ? 0 : rush.optInt("qty")).put("rushactqty", rush == null ? 0 : rush.optInt("actqty"))
				.put("sendflag", prod.optInt("sendflag")).put("redflag", prod.optInt("redflag"));
	}

	private JSONObject storeItem(JSONObject s, Map<String, String> p) throws JSONException {
		return base(s, p).put("storeName", s.optString("storeName")).put("storePictureUrl", s.optString("storePictureUrl"))
				.put("storePictureName", s.optString("storePictureName")).put("starLevel", s.optInt("starLevel"))
				.put("averagePrice", s.optInt("averagePrice")).put("replyCount", storeReviews(s).size())
				.put("consultants", all("consultants", "storeId", s.get("storeId")).size())
				.put("environmentScore", s.optInt("environmentScore")).put("serviceScore", s.optInt("serviceScore"));
	}

	/** 商铺的地址、标记与到请求位置的距离 */
	private static JSONObject base(JSONObject s, Map<String, String> p) throws JSONException {
		return new JSONObject().put("storeId", str(s, "storeId")).put("address", s.optString("address")).put("area3", s.optString("area3"))
				.put("isOut", s.optInt("isOut")).put("isPromotion", s.optInt("isPromotion"))
				.put("isNeedAppointment", s.optInt("isNeedAppointment")).put("distance", distance(p, s));
	}

	// ---- 详情 ----

	private JSONObject productView(Map<String, String> p) throws JSONException {
		JSONObject prod = product(required(p, "productId", "项目不存在")), s = store(prod.get("storeId"));
		Object id = prod.get("productId");
		browsed(p, PRODUCT, id);
		JSONObject d = flags(prod, s, p).put("address", s.optString("address")).put("lat", s.optDouble("lat", 0))
				.put("lng", s.optDouble("lng", 0)).put("ruledescr", prod.optString("ruledescr")).put("salesNum", prod.optInt("salesNum"))
				.put("starLevel", prod.optInt("starLevel")).put("storename", s.optString("storeName"))
				.put("supportCount", likes(1, id)).put("tbsprodid", str(prod, "tbsprodid"))
				.put("tbsstoreid", str(s, "storeId")).put("isCollection", mine("collections", str(p, "userId"), PRODUCT, id))
				.put("prodid", str(prod, "productId"));
		JSONArray like = new JSONArray();
		for (JSONObject o : all("products")) {
			if (!o.get("productId").equals(id) && o.optString("maincode").equals(prod.optString("maincode"))) {
				like.put(flags(o, store(o.get("storeId")), p).put("likeflag", mine("collections", str(p, "userId"), PRODUCT, o.get("productId")))
						.put("prodIconName", o.optString("productPictureName")).put("prodIconUrl", o.optString("productPictureUrl"))
						.put("prodid", o.getInt("productId")));
			}
		}
		JSONArray pictures = new JSONArray().put(new JSONObject().put("imageHeight", 300).put("imageWidth", 480)
				.put("productImageName", prod.optString("productPictureName")).put("productImageUrl", prod.optString("productPictureUrl")));
		return ok(d.put("likeList", like).put("pictureList", pictures));
	}

	/** 详情和“猜你喜欢”共用的字段 */
	private JSONObject flags(JSONObject prod, JSONObject s, Map<String, String> p) throws JSONException {
		return new JSONObject().put("anyflag", prod.optInt("anyflag", 1)).put("loseflag", prod.optInt("loseflag", 1))
				.put("manyflag", prod.optInt("manyflag")).put("disflag", s.optInt("isPromotion")).put("orderflag", s.optInt("isNeedAppointment"))
				.put("outflag", s.optInt("isOut")).put("descrs", prod.optString("descrs")).put("prodname", prod.optString("productName"))
				.put("replyCount", reviews(1, prod.get("productId")).size())
				.put("stdprice", prod.optInt("stdprice")).put("unitprice", str(prod, "unitprice"))
				.put("supportflag", mine("likes", str(p, "userId"), 1, prod.get("productId")));
	}

	private JSONObject storeView(Map<String, String> p) throws JSONException {
		JSONObject s = store(required(p, "storeId", "商铺不存在"));
		Object id = s.get("storeId");
		browsed(p, STORE, id);
		JSONObject d = new JSONObject().put("storeId", s.getInt("storeId")).put("storeName", s.optString("storeName"))
				.put("averagePrice", str(s, "averagePrice")).put("detailAddress", s.optString("address"))
				.put("endBusinessTime", s.optString("endBusinessTime")).put("storePhone", s.optString("storePhone"))
				.put("descrs", s.optString("descrs")).put("lat", s.optDouble("lat", 0)).put("lng", s.optDouble("lng", 0))
				.put("effectScore", s.optInt("effectScore")).put("environmentScore", s.optInt("environmentScore"))
				.put("serviceScore", s.optInt("serviceScore")).put("storeStarLevel", s.optInt("starLevel"))
				.put("isGuarantee", s.optInt("isGuarantee")).put("supportflag", s.optInt("supportflag"))
				.put("isCollection", mine("collections", str(p, "userId"), STORE, id));
		for (int i = 1; i <= 7; i++) {
			d.put("industryType" + i, s.optInt("industryType") == i ? 1 : 0);
		}
		JSONArray products = new JSONArray(), consultants = new JSONArray();
		for (JSONObject prod : all("products", "storeId", id)) {
			products.put(classic(prod, s, p));
		}
		for (JSONObject c : all("consultants", "storeId", id)) {
			JSONObject u = find("users", "userId", c.get("userId"));
			consultants.put(new JSONObject().put("consultantId", str(u, "userId")).put("consultantName", u.optString("nickname"))
					.put("consultantIconUrl", u.optString("userIconUrl")).put("consultantIconName", u.optString("userIcon"))
					.put("consultantPosts", c.optInt("position")).put("consultantType", u.optInt("userType"))
					.put("fansNum", fans(u.get("userId"))).put("topicNum", topics(u.get("userId")))
					.put("followFlag", followOf(str(p, "userId"), u.get("userId")) == null ? 0 : 1));
		}
		JSONArray pictures = new JSONArray().put(new JSONObject().put("storePictureName", s.optString("storePictureName"))
				.put("storePictureUrl", s.optString("storePictureUrl")));
		return ok(d.put("classicProductList", products).put("consultantList", consultants).put("sPictureList", pictures)
				.put("subbranchList", new JSONArray()));
	}

	private JSONObject storeProducts(Map<String, String> p) throws JSONException {
		JSONObject s = store(required(p, "tbsstoreid", "商铺不存在"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject prod : all("products", "storeId", s.get("storeId"))) {
			JSONObject rush = rush(prod);
			rows.add(rushFlags(classic(prod, s, p).put("qty", prod.optInt("salesNum")).put("prodtype", prod.optString("prodtype"))
					.put("maincode", prod.optString("maincode")).put("subcode", prod.optString("subcode")), prod, rush));
		}
		return ok(new JSONObject().put("classicProductList", page(rows, p)));
	}

	/** 商铺页上的项目 */
	private JSONObject classic(JSONObject prod, JSONObject s, Map<String, String> p) throws JSONException {
		Object id = prod.get("productId");
		return new JSONObject().put("productId", str(prod, "productId")).put("productName", prod.optString("productName"))
				.put("productDescriptions", prod.optString("descrs")).put("originalPrice", str(prod, "stdprice"))
				.put("preferentialPrice", str(prod, "unitprice")).put("classicProductIconUrl", prod.optString("productPictureUrl"))
				.put("classicProductIconName", prod.optString("productPictureName")).put("starLevel", prod.optInt("starLevel"))
				.put("loseflag", prod.optInt("loseflag", 1)).put("anyflag", prod.optInt("anyflag", 1)).put("manyflag", prod.optInt("manyflag"))
				.put("isOut", s.optInt("isOut")).put("isNeedAppointment", s.optInt("isNeedAppointment")).put("isPromotion", s.optInt("isPromotion"))
				.put("pReplyNum", reviews(1, id).size())
				.put("pSupportNum", likes(1, id)).put("supportflag", mine("likes", str(p, "userId"), 1, id));
	}

	/** 提供同一项目（tbsprodid）的商铺 */
	private JSONObject cmpStores(Map<String, String> p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : all("stores")) {
			if (find("products", "storeId", s.get("storeId"), "tbsprodid", required(p, "tbsprodid", "项目不存在")) != null) {
				rows.add(storeItem(s, p));
			}
		}
		sort(rows, 0, "");
		return ok(new JSONObject().put("storeList", page(rows, p)));
	}

	/** 有匹配项目的商铺，各带匹配的项目 */
	private JSONObject productFind(Map<String, String> p) throws JSONException {
		String key = keyword(p);
		Map<Object, JSONObject> stores = new LinkedHashMap<Object, JSONObject>();
		for (JSONObject prod : all("products")) {
			if (prod.optString("productName").contains(key)) {
				JSONObject s = store(prod.get("storeId"));
				if (!stores.containsKey(s.get("storeId"))) {
					stores.put(s.get("storeId"), new JSONObject().put("storeId", str(s, "storeId")).put("storeName", s.optString("storeName"))
							.put("avgprice", str(s, "averagePrice")).put("avgscore", str(s, "starLevel")).put("distance", distance(p, s))
							.put("storepic", s.optString("storePictureName")).put("storepicUrl", s.optString("storePictureUrl"))
							.put("address", s.optString("address")).put("productList", new JSONArray()));
				}
				stores.get(s.get("storeId")).getJSONArray("productList").put(new JSONObject().put("name", prod.optString("productName"))
						.put("prodstoreid", str(prod, "productId")).put("qty", str(prod, "salesNum"))
						.put("stdprice", str(prod, "stdprice")).put("unitprice", str(prod, "unitprice")));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>(stores.values());
		sort(rows, opt(p, "intelligentSort") == 1 ? 1 : 0, "");
		return ok(new JSONObject().put("storeList", page(rows, p)));
	}

	private JSONObject actDate() throws JSONException {
		JSONArray t = table("actDates");
		JSONObject d = t.length() > 0 ? t.getJSONObject(0) : new JSONObject().put("beginDate", "").put("endDate", "");
		return ok(new JSONObject().put("beginDate", d.getString("beginDate")).put("endDate", d.getString("endDate")));
	}

	// ---- 点评与印象 ----

	/** 商铺的点评：对店的（objectType 0）和对店里项目的（1） */
	private List<JSONObject> storeReviews(JSONObject s) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : all("reviews")) {
			int type = r.optInt("objectType", -1);
			JSONObject prod = type == 1 ? find("products", "productId", r.opt("objectId")) : null;
			if (type == 0 && str(r, "objectId").equals(str(s, "storeId")) || prod != null && str(prod, "storeId").equals(str(s, "storeId"))) {
				list.add(r);
			}
		}
		return list;
	}

	private JSONObject replies(Map<String, String> p, boolean shop) throws JSONException {
		List<JSONObject> reviews = shop ? storeReviews(store(required(p, "tbsstoreid", "商铺不存在")))
				: reviews(1, product(required(p, "prodstoreid", "项目不存在")).get("productId"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : reviews) {
			JSONObject prod = r.optInt("objectType") == 1 ? find("products", "productId", r.opt("objectId")) : null;
			int likeType = r.optInt("objectType") == 1 ? 8 : 7;
			rows.add(0, reviewRow(r, p, likeType, 6).put("techor", r.optString("techor")).put("techorcontent", r.optString("techorcontent"))
					.put("prodname", prod == null ? "" : prod.optString("productName")).put("avgscore", r.optInt("avgscore"))
					.put("starLevel", r.optInt("starLevel")).put("likeCount", likes(likeType, r.get("replyid")))); // 新的在前
		}
		return ok(new JSONObject().put("totalCount", rows.size()).put("replyList", page(rows, p)));
	}

	/** 点评里的印象（impress，逗号分隔）及各自次数 */
	private static JSONObject impress(List<JSONObject> reviews) throws JSONException {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (JSONObject r : reviews) {
			for (String tag : r.optString("impress").split(",")) {
				if (!tag.trim().isEmpty()) {
					counts.merge(tag.trim(), 1, Integer::sum);
				}
			}
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			list.put(new JSONObject().put("sname", e.getKey()).put("cnt", e.getValue()));
		}
		return ok(new JSONObject().put("impressList", list));
	}

	// ---- 收藏、点赞、浏览、报错 ----

	/** 收藏或取消；type 1 商铺、2 项目须存在，3 话题或资讯 */
	private JSONObject collect(Map<String, String> p, String id, boolean add) throws JSONException {
		JSONObject u = user(p, "userId");
		int type = num(p, "type");
		if (type == STORE) {
			store(id);
		} else if (type == PRODUCT) {
			product(id);
		}
		return toggle("collections", u, type, id, add, p, "已经收藏过了", "还没有收藏");
	}

	private JSONObject like(Map<String, String> p, boolean add) throws JSONException {
		JSONObject u = user(p, "userId");
		int type = num(p, "type");
		String id = required(p, "id", "点赞对象不能为空");
		if (type == 1) {
			product(id);
		} else if ((type == 7 || type == 8) && find("reviews", "replyid", id) == null) {
			return err("点评不存在");
		}
		return toggle("likes", u, type, id, add, p, "已经赞过了", "还没有赞过");
	}

	/** 在 table 里加（objectId 取参数 id）或删 u 的一条；已有时加以 dup 回错，没有时删以 none 回错 */
	private JSONObject toggle(String table, JSONObject u, int type, String id, boolean add, Map<String, String> p, String dup, String none) throws JSONException {
		List<JSONObject> old = all(table, "userId", u.get("userId"), "type", type, "objectId", id);
		if (add == !old.isEmpty()) {
			return err(add ? dup : none);
		}
		if (add) {
			table(table).put(new JSONObject().put("userId", u.get("userId")).put("type", type).put("objectId", num(p, "id")));
		} else {
			remove(table, old.get(0));
		}
		return ok(null);
	}

	/** 看过详情的记一笔（同一对象只留最近一次） */
	private void browsed(Map<String, String> p, int type, Object id) throws JSONException {
		JSONObject u = find("users", "userId", str(p, "userId"));
		if (u != null) {
			for (JSONObject b : all("browses", "userId", u.get("userId"), "type", type, "objectId", id)) {
				remove("browses", b);
			}
			table("browses").put(new JSONObject().put("userId", u.get("userId")).put("type", type).put("objectId", id));
		}
	}

	/** type 0 最近浏览，1 收藏；新的在前 */
	private JSONObject browse(Map<String, String> p, int kind) throws JSONException {
		JSONObject u = user(p, "userId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject b : all(opt(p, "type") == 1 ? "collections" : "browses", "userId", u.get("userId"), "type", kind)) {
			JSONObject prod = kind == PRODUCT ? find("products", "productId", b.get("objectId")) : null;
			JSONObject s = kind == PRODUCT ? store(prod.get("storeId")) : store(b.get("objectId"));
			JSONObject d = base(s, p).put("distance", String.valueOf(distance(p, s))).put("disflag", s.optInt("isPromotion"))
					.put("orderflag", s.optInt("isNeedAppointment")).put("outflag", s.optInt("isOut")).put("storeName", s.optString("storeName"))
					.put("id", str(b, "objectId")).put("imageName", (prod == null ? s : prod).optString(prod == null ? "storePictureName" : "productPictureName"))
					.put("imageUrl", (prod == null ? s : prod).optString(prod == null ? "storePictureUrl" : "productPictureUrl"))
					.put("starLevel", (prod == null ? s : prod).optInt("starLevel"));
			if (prod != null) {
				d.put("prodname", prod.optString("productName")).put("unitprice", str(prod, "unitprice"));
			}
			rows.add(0, d);
		}
		return ok(new JSONObject().put("list", page(rows, p)));
	}

	/** 最近看过的项目；回复不在 data 里 */
	private JSONObject recently(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userId");
		JSONArray list = new JSONArray();
		for (JSONObject b : all("browses", "userId", u.get("userId"), "type", PRODUCT)) {
			JSONObject prod = product(str(b, "objectId")), s = store(prod.get("storeId"));
			list.put(0, new JSONObject().put("id", str(prod, "productId")).put("projectName", prod.optString("productName"))
					.put("projectPrice", str(prod, "unitprice")).put("image", prod.optString("productPictureUrl"))
					.put("starLevel", prod.optInt("starLevel")).put("storeName", s.optString("storeName")).put("address", s.optString("address"))
					.put("distance", String.valueOf(distance(p, s))).put("isOut", s.optInt("isOut"))
					.put("isPromotion", s.optInt("isPromotion")).put("isNeedAppointment", s.optInt("isNeedAppointment")));
		}
		return new JSONObject().put("code", 0).put("browseList", list);
	}

	/** 报错：objecttype 0 商铺，1 项目 */
	private JSONObject reportError(Map<String, String> p) throws JSONException {
		String id = required(p, "objectid", "报错对象不能为空");
		if (opt(p, "objecttype") == 0) {
			store(id);
		} else {
			product(id);
		}
		table("errorReports").put(new JSONObject().put("userinfoid", opt(p, "userinfoid")).put("objecttype", opt(p, "objecttype"))
				.put("objectid", num(p, "objectid")).put("errortype", num(p, "errortype")).put("descrs", str(p, "descrs")));
		return ok(null);
	}

	// ---- 工具 ----

	private JSONObject store(Object id) throws JSONException {
		return must("stores", "storeId", id, "商铺不存在");
	}

	private JSONObject product(Object id) throws JSONException {
		return must("products", "productId", id, "项目不存在");
	}

	/** 项目的抢购项（rushItems），没有为 null */
	private JSONObject rush(JSONObject prod) throws JSONException {
		return find("rushItems", "productId", prod.get("productId"));
	}
}
