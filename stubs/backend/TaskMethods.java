package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮帮团任务、我的任务、任务报告（陪审团）
 */
class TaskMethods extends Methods {

	@Override
	JSONObject call(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "task.list": return taskList(p);
		case "task.view": return taskView(p);
		case "task.get": return taskGet(p);
		case "task.cancel": return taskCancel(p);
		case "myTask.list": return myTaskList(p);
		case "report.writeList": return writeList(p);
		case "report.submit": return submit(p);
		case "report.view": return reportView(p);
		case "report.list": return reportList(p);
		case "prodReport.list": return prodReportList(p);
		case "juryDetail.show": return juryDetail(p);
		default: return null;
		}
	}

	// ---- 任务 ----

	private JSONObject task(Object taskId) throws JSONException {
		return must("tasks", "taskId", taskId, "任务不存在");
	}

	/** 这个用户领过的这个任务 */
	private JSONObject userTask(Object userId, Object taskId) throws JSONException {
		return find("userTasks", "taskId", taskId, "userId", userId);
	}

	private JSONObject ownUserTask(Map<String, String> p, String idKey, String userKey) throws JSONException {
		JSONObject u = find("userTasks", "userTaskId", str(p, idKey));
		if (u == null || !userKey.isEmpty() && !str(u, "userId").equals(str(p, userKey))) {
			throw new IllegalArgumentException("任务不存在");
		}
		return u;
	}

	private JSONObject taskList(Map<String, String> p) throws JSONException {
		String cate = str(p, "cateflag");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject task : all("tasks")) {
			JSONObject prod = productOf(task), store = storeOf(prod);
			if (!cate.isEmpty() && !"0".equals(cate) && !cate.equals(prod.optString("maincode"))) {
				continue;
			}
			JSONObject u = userTask(str(p, "userId"), task.opt("taskId"));
			list.add(new JSONObject().put("taskId", task.optString("taskId")).put("actprice", task.optString("actprice"))
					.put("begindate", task.optString("begindate")).put("dayHour", task.optInt("dayHour"))
					.put("dayMinute", task.optInt("dayMinute")).put("taskLevel", task.optInt("taskLevel"))
					.put("hasflag", u == null ? 0 : u.optInt("taskStatus") == 2 ? 2 : 1)
					.put("userTaskId", u == null ? 0 : u.optInt("userTaskId"))
					.put("prodImageName", prod.optString("productPictureName"))
					.put("prodImageUrl", prod.optString("productPictureUrl")).put("prodname", prod.optString("productName"))
					.put("stdprice", prod.optString("stdprice")).put("unitprice", prod.optString("unitprice"))
					.put("storename", store.optString("storeName")).put("taskAddress", store.optString("address"))
					.put("area3", store.optString("area3")).put("taskDistance", String.valueOf(near(p, store))));
		}
		return ok(new JSONObject().put("list", page(list, p)));
	}

	private JSONObject taskView(Map<String, String> p) throws JSONException {
		JSONObject task = task(str(p, "taskId")), prod = productOf(task), store = storeOf(prod);
		JSONObject u = userTask(str(p, "userId"), task.opt("taskId"));
		JSONArray codes = new JSONArray();
		if (u != null) {
			codes.put(new JSONObject().put("code", u.optString("code")).put("useflag", u.optInt("useflag")));
		}
		return ok(new JSONObject().put("taskId", task.optString("taskId")).put("lat", store.optDouble("lat"))
				.put("lng", store.optDouble("lng")).put("address", store.optString("address"))
				.put("phonenum", store.optString("storePhone")).put("taskStoreName", store.optString("storeName"))
				.put("prodname", prod.optString("productName")).put("stdprice", prod.optString("stdprice"))
				.put("unitpice", prod.optString("unitprice")).put("taskHeadImageName", prod.optString("productPictureName"))
				.put("taskHeadImageUrl", prod.optString("productPictureUrl")).put("descrs", task.optString("descrs"))
				.put("dayHour", task.optString("dayHour")).put("dayMinute", task.optString("dayMinute"))
				.put("leftNum", task.optInt("leftNum")).put("userlevel", task.optInt("taskLevel"))
				.put("anyflag", task.optInt("anyflag")).put("expireflag", task.optInt("expireflag"))
				.put("manyflag", task.optInt("manyflag")).put("disflag", store.optInt("isPromotion"))
				.put("orderflag", store.optInt("isNeedAppointment")).put("outflag", store.optInt("isOut"))
				.put("taskStatus", u == null ? 0 : u.optInt("taskStatus")).put("userTaskId", u == null ? 0 : u.optInt("userTaskId"))
				.put("reportId", u == null ? 0 : u.optLong("reportId")).put("codeList", codes));
	}

	/** 领取：新的用户任务（1 已领取），名额减一 */
	private JSONObject taskGet(Map<String, String> p) throws JSONException {
		JSONObject user = user(p, "userid"), task = task(str(p, "taskprodid"));
		if (userTask(user.opt("userId"), task.opt("taskId")) != null) {
			return err("您已领取过该任务");
		}
		if (task.optInt("leftNum") <= 0) {
			return err("任务已被领完");
		}
		long id = nextId("userTasks", "userTaskId");
		task.put("leftNum", task.optInt("leftNum") - 1);
		table("userTasks").put(new JSONObject().put("userTaskId", id).put("taskId", task.opt("taskId"))
				.put("userId", user.opt("userId")).put("taskStatus", 1).put("reportId", 0)
				.put("code", String.valueOf(80000000 + id)).put("useflag", 0));
		return ok(null);
	}

	/** 取消：只有已领取（1）的可取消，名额加回 */
	private JSONObject taskCancel(Map<String, String> p) throws JSONException {
		JSONObject u = ownUserTask(p, "usertaskid", "userid");
		if (u.optInt("taskStatus") != 1) {
			return err("该任务不能取消");
		}
		u.put("taskStatus", 2);
		JSONObject task = task(u.opt("taskId"));
		task.put("leftNum", task.optInt("leftNum") + 1);
		return ok(null);
	}

	private JSONObject myTaskList(Map<String, String> p) throws JSONException {
		JSONObject user = user(p, "userId");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject u : all("userTasks", "userId", user.opt("userId"))) {
			JSONObject task = task(u.opt("taskId")), prod = productOf(task), store = storeOf(prod);
			list.add(0, new JSONObject().put("userTaskId", u.optInt("userTaskId")).put("taskId", task.optString("taskId"))
					.put("taskStatus", u.optInt("taskStatus")).put("reportId", u.optLong("reportId"))
					.put("state", u.optInt("useflag")).put("enddate", task.optString("enddate"))
					.put("taskLevel", task.optInt("taskLevel")).put("taskImageName", prod.optString("productPictureName"))
					.put("taskImageUrl", prod.optString("productPictureUrl")).put("taskPrice", prod.optString("unitprice"))
					.put("taskProjectName", prod.optString("productName")).put("taskShopName", store.optString("storeName"))
					.put("phone", store.optString("storePhone")).put("area3", store.optString("area3"))
					.put("taskDistance", String.valueOf(near(p, store))));
		}
		return ok(new JSONObject().put("list", page(list, p)));
	}

	// ---- 报告 ----

	/** 报告要写的各项；任务待写报告（3）时才给 */
	private JSONObject writeList(Map<String, String> p) throws JSONException {
		if (ownUserTask(p, "usertaskid", "").optInt("taskStatus") != 3) {
			return err("该任务还不能写报告");
		}
		return ok(new JSONObject().put("list", table("reportItems")));
	}

	/** 提交：各项的 title/content/star/image 以 # 相连，一项的几张图以 $ 相连 */
	private JSONObject submit(Map<String, String> p) throws JSONException {
		JSONObject u = ownUserTask(p, "usertaskid", "");
		if (u.optInt("taskStatus") != 3) {
			return err(u.optInt("taskStatus") == 4 ? "该任务的报告已提交过" : "该任务还不能写报告");
		}
		String[] titles = str(p, "title").split("#", -1), contents = str(p, "content").split("#", -1);
		String[] stars = str(p, "star").split("#", -1), images = str(p, "image").split("#", -1);
		long id = nextId("reports", "reportid");
		JSONArray items = new JSONArray();
		for (int i = 0; i < titles.length; i++) {
			String content = i < contents.length ? contents[i].trim() : "";
			if (titles[i].trim().isEmpty() || content.isEmpty()) {
				return err("报告的标题和内容不能为空");
			}
			JSONArray pics = new JSONArray();
			for (String pic : (i < images.length ? images[i] : "").split("\\$")) {
				if (!pic.trim().isEmpty()) {
					pics.put("reportimg/report_" + id + "_" + i + "_" + pics.length() + ".jpg");
				}
			}
			items.put(new JSONObject().put("taskname", titles[i].trim()).put("comment", content)
					.put("score", (int) dbl(i < stars.length ? stars[i] : "")).put("images", pics));
		}
		JSONObject task = task(u.opt("taskId"));
		table("reports").put(new JSONObject().put("reportid", id).put("userTaskId", u.opt("userTaskId"))
				.put("userId", u.opt("userId")).put("productId", task.opt("productId"))
				.put("level", Math.round(dbl(str(p, "totstar")))).put("projectdate", java.time.LocalDate.now().toString())
				.put("items", items));
		u.put("taskStatus", 4).put("reportId", id);
		return ok(null);
	}

	private JSONObject report(Object reportid) throws JSONException {
		return must("reports", "reportid", reportid, "报告不存在");
	}

	/** 报告的第一张图，没有就用项目图 */
	private String firstImage(JSONObject r, JSONObject prod) throws JSONException {
		JSONArray items = r.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONArray pics = items.getJSONObject(i).getJSONArray("images");
			if (pics.length() > 0) {
				return pics.getString(0);
			}
		}
		return prod.optString("productPictureUrl");
	}

	/** 列表里的一条报告 */
	private JSONObject row(JSONObject r, String userId) throws JSONException {
		JSONObject prod = productOf(r), store = storeOf(prod);
		String img = firstImage(r, prod);
		return new JSONObject().put("reportid", r.optString("reportid")).put("imagename", img).put("imageurl", img)
				.put("prodname", prod.optString("productName")).put("tbsprodid", prod.optString("productId"))
				.put("storename", store.optString("storeName")).put("tbsstoreid", store.optString("storeId"))
				.put("projectdate", r.optString("projectdate")).put("levelindex", r.optInt("level"))
				.put("reportlevel", r.optInt("level")).put("supportnum", likes(5, r.opt("reportid")))
				.put("supportflag", mine("likes", userId, 5, r.opt("reportid"))).put("commentNum", reviews(2, r.opt("reportid")).size());
	}

	/** 全部报告：cateId 按项目大类，sortingCondition 0 最新、1 人气、2 星级 */
	private JSONObject reportList(Map<String, String> p) throws JSONException {
		String cate = str(p, "cateId"), sort = str(p, "sortingCondition");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : all("reports")) {
			if (cate.isEmpty() || "0".equals(cate) || cate.equals(productOf(r).optString("maincode"))) {
				list.add(0, row(r, str(p, "userId")));
			}
		}
		if ("0".equals(sort)) {
			list.sort((a, b) -> b.optString("projectdate").compareTo(a.optString("projectdate")));
		} else if ("1".equals(sort) || "2".equals(sort)) {
			String k = "1".equals(sort) ? "supportnum" : "reportlevel";
			list.sort((a, b) -> b.optInt(k) - a.optInt(k));
		}
		return ok(new JSONObject().put("list", page(list, p)));
	}

	private JSONObject prodReportList(Map<String, String> p) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject r : all("reports", "productId", str(p, "productId"))) {
			list.put(row(r, str(p, "userId")));
		}
		return ok(new JSONObject().put("list", list));
	}

	private JSONObject reportView(Map<String, String> p) throws JSONException {
		JSONObject r = report(str(p, "reportid")), prod = productOf(r), store = storeOf(prod);
		JSONObject author = find("users", "userId", r.opt("userId"));
		JSONArray list = new JSONArray(), items = r.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject o = new JSONObject().put("taskname", item.optString("taskname"))
					.put("comment", item.optString("comment")).put("score", item.optInt("score"));
			for (int j = 0; j < 3; j++) {
				String img = item.getJSONArray("images").optString(j, "");
				o.put("imageName" + (j == 0 ? "" : j), img).put("imageUrl" + (j == 0 ? "" : j), img);
			}
			list.put(o);
		}
		return ok(new JSONObject().put("nickname", author.optString("nickname")).put("userId", author.optString("userId"))
				.put("userIcon", author.optString("userIconUrl")).put("userIconName", author.optString("userIcon"))
				.put("city", author.optString("address")).put("descr", author.optString("descrs"))
				.put("prodid", prod.optInt("productId")).put("prodname", prod.optString("productName"))
				.put("stdprice", prod.optString("stdprice")).put("unitprice", prod.optString("unitprice"))
				.put("storeId", store.optString("storeId")).put("storename", store.optString("storeName"))
				.put("reviewlevel", Math.max(1, Math.min(5, (r.optInt("level") + 1) / 2))).put("likecount", likes(5, r.opt("reportid")))
				.put("replynum", reviews(2, r.opt("reportid")).size())
				.put("supportflag", mine("likes", str(p, "userinfoid"), 5, r.opt("reportid"))).put("list", list));
	}

	/** 旧式报告详情：字段在顶层；前三项依次为环境、服务、项目体验 */
	private JSONObject juryDetail(Map<String, String> p) throws JSONException {
		JSONObject r = report(str(p, "juryProjectId")), prod = productOf(r), store = storeOf(prod);
		JSONObject author = find("users", "userId", r.opt("userId"));
		List<JSONObject> replies = reviews(2, r.opt("reportid"));
		JSONObject d = new JSONObject().put("code", 0).put("juryName", author.optString("nickname"))
				.put("juryCity", author.optString("address")).put("juryDescription", author.optString("descrs"))
				.put("userIcon", author.optString("userIconUrl")).put("userLevel", author.optInt("userlevel", 1))
				.put("juryProjectName", prod.optString("productName")).put("juryStoreAddress", store.optString("address"))
				.put("projectOriginalPrice", prod.optString("stdprice")).put("projectPrice", prod.optString("unitprice"))
				.put("juryLikeNumber", likes(5, r.opt("reportid"))).put("juryCommentNumber", replies.size());
		String[][] keys = { { "enviromentImageList", "enviromentImage", "enviromentDescrioption", "enviromentScore" },
				{ "servieceImageList", "serviceImage", "serviceDescription", "servieceScore" },
				{ "projectExperienceImageList", "projectExperienceImage", "projectDescription", "projectExperienceScore" } };
		for (int i = 0; i < 3; i++) {
			JSONObject item = r.getJSONArray("items").optJSONObject(i);
			JSONArray pics = new JSONArray(), src = item == null ? new JSONArray() : item.getJSONArray("images");
			for (int j = 0; j < src.length(); j++) {
				pics.put(new JSONObject().put(keys[i][1], src.getString(j)));
			}
			d.put(keys[i][0], pics).put(keys[i][2], item == null ? "" : item.optString("comment"))
					.put(keys[i][3], item == null ? "0" : item.optString("score"));
		}
		JSONArray comments = new JSONArray();
		for (JSONObject v : replies) {
			JSONObject u = find("users", "userId", v.opt("userid"));
			comments.put(new JSONObject().put("commentContent", v.optString("content")).put("commentLikeCount", 0)
					.put("publishTime", v.optString("createdate")).put("userImage", u == null ? "" : u.optString("userIconUrl"))
					.put("userName", u == null ? "" : u.optString("nickname")));
		}
		return d.put("commentList", comments);
	}
}
