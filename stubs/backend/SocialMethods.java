package backend;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区：关注、粉丝、个人空间、圈子、话题与回复、好友动态、资讯、评论
 */
class SocialMethods extends Methods {

	/** 点赞 type：2 话题，3 话题回复；收藏 type 3 话题 */
	private static final int LIKE_TOPIC = 2, LIKE_REPLY = 3, COLLECT_TOPIC = 3;

	@Override
	JSONObject call(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "user.showCenter": return showCenter(p);
		case "user.scanFollow": return follow(p);
		case "user.cancelFollow": return cancelFollow(p);
		case "user.getFollowList": return people(p, "fromId", "toId", "followerList", "personId", "personName", "personDescription",
				"personHeadImageName", "personHeadImageUrl", "followStatus", "followerCount", "topicCount", "userflag");
		case "user.getFansList": return people(p, "toId", "fromId", "fansList", "fansId", "fansName", "fansDescription", "fansImageName",
				"fansImageUrl", "fansStatus", "fansFollowerCount", "fansTopicCount", "useflag");
		case "news.list": return newsList(p);
		case "news.view": return newsView(p);
		case "group.view": return groupView(p);
		case "group.join": return groupJoin(p, true);
		case "group.cancel": return groupJoin(p, false);
		case "myCircle.show": return myCircles(p);
		case "user.getCircle": return areaCircles(p);
		case "topic.list": return topicList(p);
		case "topic.view": return topicView(p);
		case "topic.add": return topicAdd(p);
		case "topic.delete": return topicDelete(p);
		case "topic.top": return topicTop(p);
		case "my.TopicList": return myTopics(p);
		case "reply.list": return replyList(p);
		case "reply.add": return replyAdd(p);
		case "friendsDynamic.show": return friendsDynamic(p);
		case "user.listCollectTopic": return collectedTopics(p);
		case "user.getReplyList": return reviewList(p);
		case "user.addReply": return reviewAdd(p);
		default: return null;
		}
	}

	// ---- 关注 ----

	private JSONObject follow(Map<String, String> p) throws JSONException {
		JSONObject from = user(p, "fromId"), to = user(p, "toId");
		if (from == to) {
			return err("不能关注自己");
		}
		JSONObject f = followOf(from.get("userId"), to.get("userId"));
		if (f == null) {
			f = new JSONObject().put("id", nextId("follows", "id")).put("fromId", from.get("userId")).put("toId", to.get("userId"));
			table("follows").put(f);
		}
		return ok(new JSONObject().put("id", f.get("id")));
	}

	private JSONObject cancelFollow(Map<String, String> p) throws JSONException {
		JSONObject f = followOf(user(p, "fromId").get("userId"), user(p, "toId").get("userId"));
		if (f == null) {
			return err("尚未关注该用户");
		}
		remove("follows", f);
		return ok(null);
	}

	/** 我关注的人（mine 为 fromId）或关注我的人（toId）；k 为各字段的键：id、名、简介、头像名、头像、关注状态、关注数、话题数、标记 */
	private JSONObject people(Map<String, String> p, String mine, String other, String listKey, String... k) throws JSONException {
		Object me = user(p, "userId").get("userId");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : all("follows", mine, me)) {
			JSONObject u = find("users", "userId", f.get(other));
			list.add(new JSONObject().put(k[0], str(u, "userId")).put(k[1], u.get("nickname")).put(k[2], u.get("descrs"))
					.put(k[3], u.get("userIcon")).put(k[4], u.get("userIconUrl")).put(k[5], followStatus(me, u.get("userId")))
					.put(k[6], following(u.get("userId"))).put(k[7], topics(u.get("userId")))
					.put(k[8], u.optInt("userflag")).put("userLevel", u.optInt("userLevel")));
		}
		return ok(new JSONObject().put(listKey, page(list, p)));
	}

	/** 个人空间：otherId 的资料、计数与话题（topicsort 0 时间，1 置顶优先，2 回复数） */
	private JSONObject showCenter(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "otherId");
		Object id = u.get("userId");
		List<JSONObject> topics = sortTopics(all("topics", "userid", id), str(p, "topicsort"));
		JSONArray list = new JSONArray();
		for (JSONObject t : topics) {
			JSONObject pic = firstPic(t);
			list.put(new JSONObject().put("topicId", str(t, "topicid")).put("topicName", t.get("title"))
					.put("topicTime", t.get("createdate")).put("topicSource", t.getInt("type"))
					.put("replyNum", replyNum(t)).put("supportNum", likes(LIKE_TOPIC, t.get("topicid")))
					.put("topicImageName", pic.get("picname")).put("topicImageUrl", pic.get("picurl")));
		}
		return ok(new JSONObject().put("personName", u.get("nickname")).put("personHeadImage", u.get("userIcon"))
				.put("personHeadImageUrl", u.get("userIconUrl")).put("personalDescription", u.get("descrs"))
				.put("userflag", u.optInt("userflag")).put("userLevel", u.optInt("userLevel"))
				.put("followStatus", followStatus(str(p, "userId"), id))
				.put("personFansCount", fans(id)).put("personFollowerCount", following(id))
				.put("personCircleCount", all("circleMembers", "userId", id).size())
				.put("personCollectionCount", all("collections", "userId", id).size()).put("personTopicList", list));
	}

	// ---- 资讯 ----

	private JSONObject newsList(Map<String, String> p) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject n : newest(all("news"), "createdate", "hotnewsId")) {
			list.add(new JSONObject().put("hotnewsId", n.get("hotnewsId")).put("hotnewsTitle", n.get("title"))
					.put("hotnewsDescrs", n.get("descrs")).put("hotnewsPublishTime", n.get("createdate"))
					.put("imagename", n.get("imagename")).put("imageurl", n.get("imageurl")).put("importwhere", n.get("importwhere")));
		}
		return ok(new JSONObject().put("hotnewsList", page(list, p)));
	}

	private JSONObject newsView(Map<String, String> p) throws JSONException {
		JSONObject n = must("news", "hotnewsId", str(p, "hotnewsId"), "资讯不存在");
		return ok(pick(n, "title", "descrs", "content", "createdate", "imagename", "imageurl", "importwhere"));
	}

	// ---- 圈子 ----

	private JSONObject circle(Map<String, String> p) throws JSONException {
		return must("circles", "id", str(p, "type"), "圈子不存在");
	}

	private JSONObject groupView(Map<String, String> p) throws JSONException {
		JSONObject c = circle(p);
		return ok(new JSONObject().put("title", c.get("name")).put("followflag", member(str(p, "userid"), c) == null ? 0 : 1)
				.put("topicnum", all("topics", "type", c.get("id")).size()).put("usernum", all("circleMembers", "type", c.get("id")).size()));
	}

	private JSONObject groupJoin(Map<String, String> p, boolean join) throws JSONException {
		JSONObject c = circle(p);
		Object me = user(p, "userId").get("userId");
		JSONObject m = member(me, c);
		if (join && m == null) {
			table("circleMembers").put(new JSONObject().put("userId", me).put("type", c.get("id")));
		} else if (!join && m != null) {
			remove("circleMembers", m);
		}
		return ok(null);
	}

	private JSONObject myCircles(Map<String, String> p) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject m : all("circleMembers", "userId", user(p, "userId").get("userId"))) {
			JSONObject c = find("circles", "id", m.get("type"));
			list.put(new JSONObject().put("id", str(c, "id")).put("name", c.get("name")).put("imageUrl", c.get("imageUrl")));
		}
		return ok(new JSONObject().put("circleList", list));
	}

	/** 区域下的商圈 */
	private JSONObject areaCircles(Map<String, String> p) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject a : all("areas", "parentid", required(p, "parentid", "缺少区域"))) {
			list.put(a);
		}
		return ok(new JSONObject().put("list", list));
	}

	// ---- 话题 ----

	private JSONObject topic(Map<String, String> p, String key) throws JSONException {
		return must("topics", "topicid", str(p, key), "话题不存在");
	}

	private JSONObject topicList(Map<String, String> p) throws JSONException {
		JSONObject c = circle(p);
		String me = str(p, "userId");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject t : sortTopics(all("topics", "type", c.get("id")), "1".equals(str(p, "sortflag")) ? "2" : "1")) {
			JSONObject u = find("users", "userId", t.get("userid")), pic = firstPic(t);
			list.add(new JSONObject().put("topicid", t.get("topicid")).put("title", t.get("title"))
					.put("replydate", t.get("createdate")).put("replyNum", replyNum(t))
					.put("supportNum", likes(LIKE_TOPIC, t.get("topicid"))).put("supportflag", mine("likes", me, LIKE_TOPIC, t.get("topicid")))
					.put("imagename", pic.get("picname")).put("imageurl", pic.get("picurl"))
					.put("imageWidth", t.optInt("imageWidth")).put("imageHeight", t.optInt("imageHeight"))
					.put("userid", u.get("userId")).put("nickname", u.get("nickname")).put("headimagename", u.get("userIcon"))
					.put("headimageurl", u.get("userIconUrl")).put("topicNum", topics(u.get("userId")))
					.put("fansNum", fans(u.get("userId"))).put("followType", followStatus(me, u.get("userId"))));
		}
		return ok(new JSONObject().put("list", page(list, p)));
	}

	private JSONObject topicView(Map<String, String> p) throws JSONException {
		JSONObject t = topic(p, "topicid");
		String me = str(p, "userid");
		JSONObject d = author(new JSONObject(), t.get("userid"));
		return ok(d.put("topicid", t.get("topicid")).put("title", t.get("title")).put("content", t.get("content"))
				.put("createdate", t.get("createdate")).put("picList", t.getJSONArray("pics")).put("replyNum", replyNum(t))
				.put("supportNum", likes(LIKE_TOPIC, t.get("topicid"))).put("supportflag", mine("likes", me, LIKE_TOPIC, t.get("topicid")))
				.put("isCollection", mine("collections", me, COLLECT_TOPIC, t.get("topicid"))));
	}

	private JSONObject topicAdd(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userid"), c = circle(p);
		long id = nextId("topics", "topicid");
		JSONObject t = new JSONObject().put("topicid", id).put("type", c.get("id")).put("userid", u.get("userId"))
				.put("title", required(p, "title", "标题不能为空")).put("content", required(p, "content", "内容不能为空"))
				.put("createdate", now()).put("top", 0);
		JSONArray pics = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			String data = str(p, "pic" + i);
			if (!data.isEmpty()) {
				String name = "topic" + id + "_" + i + ".png";
				pics.put(new JSONObject().put("picname", name).put("picurl", name));
				BufferedImage img = image(data);
				if (img != null && pics.length() == 1) {
					t.put("imageWidth", img.getWidth()).put("imageHeight", img.getHeight());
				}
			}
		}
		table("topics").put(t.put("pics", pics));
		return ok(null);
	}

	private JSONObject topicDelete(Map<String, String> p) throws JSONException {
		JSONObject t = own(topic(p, "topicid"), str(p, "userid"));
		remove("topics", t);
		for (JSONObject r : all("topicReplies", "topicid", t.get("topicid"))) {
			remove("topicReplies", r);
		}
		return ok(null);
	}

	private JSONObject topicTop(Map<String, String> p) throws JSONException {
		own(topic(p, "topicid"), str(p, "userinfoid")).put("top", 1);
		return ok(null);
	}

	private static JSONObject own(JSONObject t, String userId) throws JSONException {
		if (!str(t, "userid").equals(userId)) {
			throw new IllegalArgumentException("只能操作自己的话题");
		}
		return t;
	}

	private JSONObject myTopics(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userId");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject t : sortTopics(all("topics", "userid", u.get("userId")), "0")) {
			JSONArray pics = new JSONArray();
			for (int i = 0; i < t.getJSONArray("pics").length(); i++) {
				pics.put(new JSONObject().put("picurl", t.getJSONArray("pics").getJSONObject(i).get("picurl")));
			}
			list.add(new JSONObject().put("topicId", str(t, "topicid")).put("topicName", t.get("title"))
					.put("content", t.get("content")).put("topicTime", t.get("createdate")).put("topicSource", t.getInt("type"))
					.put("topicImageUrl", firstPic(t).get("picurl")).put("picList", pics).put("replyNum", replyNum(t))
					.put("supportNum", likes(LIKE_TOPIC, t.get("topicid")))
					.put("supportflag", mine("likes", u.get("userId"), LIKE_TOPIC, t.get("topicid")))
					.put("nickname", u.get("nickname")).put("headimageurl", u.get("userIconUrl")).put("labelflag", u.optInt("labelflag")));
		}
		return ok(new JSONObject().put("personTopicList", page(list, p)));
	}

	// ---- 话题回复（按楼层） ----

	private JSONObject replyList(Map<String, String> p) throws JSONException {
		JSONObject t = topic(p, "topicid");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : all("topicReplies", "topicid", t.get("topicid"))) {
			list.add(author(new JSONObject(), r.get("userid")).put("replyid", r.get("replyid")).put("content", r.get("content"))
					.put("replydate", r.get("replydate")).put("reltopic", r.getInt("reltopic")).put("imageurl", "")
					.put("piclist", new JSONArray()).put("supportNum", likes(LIKE_REPLY, r.get("replyid"))));
		}
		return ok(new JSONObject().put("list", page(list, p)));
	}

	private JSONObject replyAdd(Map<String, String> p) throws JSONException {
		JSONObject t = topic(p, "topicid"), u = user(p, "userid");
		String rel = str(p, "replyid");
		table("topicReplies").put(new JSONObject().put("replyid", nextId("topicReplies", "replyid")).put("topicid", t.get("topicid"))
				.put("userid", u.get("userId")).put("content", required(p, "content", "回复内容不能为空")).put("replydate", now())
				.put("reltopic", rel.isEmpty() ? 0 : Integer.parseInt(rel)));
		return ok(null);
	}

	/** 关注的人发的话题（lasttype 0）和回复（lasttype 1），新的在前 */
	private JSONObject friendsDynamic(Map<String, String> p) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : all("follows", "fromId", user(p, "userId").get("userId"))) {
			JSONObject u = find("users", "userId", f.get("toId"));
			for (JSONObject t : all("topics", "userid", u.get("userId"))) {
				list.add(dynamic(u, t, 0, t.getString("createdate"), ""));
			}
			for (JSONObject r : all("topicReplies", "userid", u.get("userId"))) {
				JSONObject t = find("topics", "topicid", r.get("topicid"));
				list.add(dynamic(u, t, 1, r.getString("replydate"), find("users", "userId", t.get("userid")).getString("nickname")));
			}
		}
		list.sort(Comparator.comparing((JSONObject o) -> o.optString("publishTime")).reversed());
		return ok(new JSONObject().put("list", page(list, p)));
	}

	private static JSONObject dynamic(JSONObject u, JSONObject t, int type, String time, String replied) throws JSONException {
		return new JSONObject().put("personId", str(u, "userId")).put("name", u.get("nickname")).put("headImageName", u.get("userIcon"))
				.put("headImageUrl", u.get("userIconUrl")).put("position", u.optInt("position")).put("userlevel", u.optInt("userLevel"))
				.put("lat", u.optString("lat", "0")).put("lng", u.optString("lng", "0")).put("lasttype", type)
				.put("lastid", t.getInt("topicid")).put("title", t.get("title")).put("circleName", str(t, "type"))
				.put("circleid", t.getInt("type")).put("publishTime", time).put("repliedPersonName", replied);
	}

	private JSONObject collectedTopics(Map<String, String> p) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : all("collections", "userId", user(p, "userId").get("userId"), "type", COLLECT_TOPIC)) {
			JSONObject t = find("topics", "topicid", c.get("objectId"));
			if (t != null) {
				JSONObject pic = firstPic(t);
				list.add(0, new JSONObject().put("topicId", str(t, "topicid")).put("topicName", t.get("title"))
						.put("topicTime", t.get("createdate")).put("topicType", t.getInt("type"))
						.put("topicImageName", pic.get("picname")).put("topicImageUrl", pic.get("picurl"))
						.put("replyNum", replyNum(t)).put("supportNum", likes(LIKE_TOPIC, t.get("topicid"))));
			}
		}
		return ok(new JSONObject().put("myCollectionList", page(list, p)));
	}

	// ---- 点评：type 0 店铺，1 商品（从订单评价），2 报告，4 资讯 ----

	private JSONObject reviewList(Map<String, String> p) throws JSONException {
		int type = num(p, "type");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : newest(reviews(type, str(p, "id")), "createdate", "replyid")) {
			list.add(reviewRow(r, p, type == 0 ? 7 : 8, 3));
		}
		return ok(new JSONObject().put("list", page(list, p)).put("totalCount", list.size()));
	}

	/** 订单评价（type 1，objectid 为订单号）记在订单的商品上，并把订单标为已评价 */
	private JSONObject reviewAdd(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userId");
		int type = num(p, "type");
		Object objectId = required(p, "objectid", "评论对象不能为空");
		String content = required(p, "content", "评论内容不能为空");
		JSONObject order = null;
		if (type == 1) {
			order = find("orders", "orderId", objectId);
			if (order == null || !str(order, "userId").equals(str(u, "userId"))) {
				return err("订单不存在");
			}
			if (order.optInt("reviewflag") == 1) {
				return err("该订单已评价");
			}
			objectId = order.get("productId");
		}
		long id = nextId("reviews", "replyid");
		int eff = opt(p, "effscore"), env = opt(p, "envscore"), ser = opt(p, "serscore");
		JSONObject r = new JSONObject().put("replyid", id).put("objectType", type).put("objectId", objectId)
				.put("userid", u.get("userId")).put("content", content).put("createdate", now()).put("recontent", "")
				.put("effscore", eff).put("envscore", env).put("serscore", ser).put("avgscore", (eff + env + ser) / 3)
				.put("starLevel", (eff + env + ser) / 3).put("likeCount", 0).put("impress", str(p, "impress"))
				.put("techor", str(p, "techor")).put("techorcontent", str(p, "techcontent"));
		for (int i = 1, n = 0; i <= 6; i++) {
			r.put("img" + i, "").put("imgurl" + i, "");
			if (!str(p, "img" + i).isEmpty()) {
				String name = "review" + id + "_" + i + ".png";
				r.put("img" + ++n, name).put("imgurl" + n, name);
			}
		}
		if (order != null) {
			r.put("orderId", order.get("orderId"));
			order.put("reviewflag", 1);
			if (order.optInt("orderStatus") == 4) {
				order.put("orderStatus", 5);
			}
		}
		table("reviews").put(r);
		return ok(null);
	}

	// ---- 工具 ----

	private JSONObject member(Object userId, JSONObject circle) throws JSONException {
		return find("circleMembers", "userId", userId, "type", circle.get("id"));
	}

	private int replyNum(JSONObject t) throws JSONException {
		return all("topicReplies", "topicid", t.get("topicid")).size();
	}

	/** 作者资料，话题详情和回复共用 */
	private JSONObject author(JSONObject d, Object userId) throws JSONException {
		JSONObject u = find("users", "userId", userId);
		return d.put("userid", u.getInt("userId")).put("nickname", u.get("nickname")).put("headimagename", u.get("userIcon"))
				.put("headimageurl", u.get("userIconUrl")).put("userlevel", u.optInt("userLevel")).put("labelflag", u.optInt("labelflag"))
				.put("fansNum", fans(userId)).put("userTopicNum", topics(userId));
	}

	private static JSONObject firstPic(JSONObject t) throws JSONException {
		JSONArray pics = t.getJSONArray("pics");
		return pics.length() > 0 ? pics.getJSONObject(0) : new JSONObject().put("picname", "").put("picurl", "");
	}

	/** sort：0/1 时间（1 置顶在前），2 回复数 */
	private List<JSONObject> sortTopics(List<JSONObject> list, String sort) throws JSONException {
		list = newest(list, "createdate", "topicid");
		if ("2".equals(sort)) {
			Map<JSONObject, Integer> n = new IdentityHashMap<JSONObject, Integer>();
			for (JSONObject t : list) {
				n.put(t, replyNum(t));
			}
			list.sort(Comparator.comparing((JSONObject t) -> n.get(t)).reversed());
		} else if ("1".equals(sort)) {
			list.sort(Comparator.comparing((JSONObject t) -> t.optInt("top")).reversed());
		}
		return list;
	}

	private static List<JSONObject> newest(List<JSONObject> list, String time, String id) {
		list.sort(Comparator.comparing((JSONObject o) -> o.optString(time)).thenComparing(o -> o.optLong(id)).reversed());
		return list;
	}

	/** base64 图片，读不出时为 null */
	private static BufferedImage image(String data) {
		try {
			return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(data)));
		} catch (Exception e) {
			return null;
		}
	}
}
