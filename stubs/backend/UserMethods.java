package backend;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号：版本、登录、注册、找回密码、个人资料、推送开关、客服、反馈、分享奖励
 */
class UserMethods extends Methods {

	private final Random random = new Random();

	@Override
	JSONObject call(String method, Map<String, String> p) throws Exception {
		switch (method) {
		case "user.getVersionCode": return versionCode(p);
		case "user.checkPassword": return checkPassword(p);
		case "user.login": return login(p);
		case "user.sendSecurityCode": return sendSecurityCode(p);
		case "user.regist": return regist(p);
		case "user.getIdByMobile": return idByMobile(p);
		case "bind.phonenum": return bindPhone(p);
		case "user.resetPassword": return resetPassword(p);
		case "user.updateInfo": return updateInfo(p);
		case "user.updateDescr": return updateDescr(p);
		case "user.updateImage": icon(user(p, "userId"), str(p, "userIcon"), p); return ok(null);
		case "user.quickRegist": return quickRegist(p);
		case "user.getPushflag": return ok(new JSONObject().put("pushflag", user(p, "userId").optInt("pushflag", 1)));
		case "user.setPushflag": user(p, "userId").put("pushflag", num(p, "pushflag")); return ok(null);
		case "user.getServiceTel": return ok(new JSONObject().put("servieceNumber", config().getString("servieceNumber")));
		case "user.advise": return advise(p);
		case "user.share": return share(p);
		case "app.downloadpath": return log("downloads", p, "deviceid", "downloadcode");
		case "tj.point": required(p, "mobile", "请输入手机号"); return log("tjPoints", p, "mobile", "userId");
		case "user.getInfo": return info(p);
		default: return null;
		}
	}

	/** 最新版本取自 appConfig；下载地址是本服务的 /files/ */
	private JSONObject versionCode(Map<String, String> p) throws JSONException {
		JSONObject c = config();
		return ok(new JSONObject().put("version", c.getString("version")).put("message", "已是最新版本")
				.put("updateMsg", c.getString("updateMsg")).put("size", c.getString("size"))
				.put("updataType", c.getInt("updataType")).put("url", str(p, "_base") + c.getString("url")));
	}

	private JSONObject config() throws JSONException {
		return table("appConfig").getJSONObject(0);
	}

	private JSONObject checkPassword(Map<String, String> p) throws JSONException {
		JSONObject u = must("users", "phoneNum", required(p, "userName", "请输入手机号"), "用户不存在");
		if (!u.getString("password").equals(str(p, "password"))) {
			return err("密码错误");
		}
		return ok(new JSONObject().put("userId", u.get("userId")));
	}

	/** loginType 1：userId 为用户 id；2 QQ openid、3 微博 uid、11：第三方 id，首次登录时建用户 */
	private JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject u;
		if (num(p, "loginType") == 1) {
			u = user(p, "userId");
		} else {
			String key = str(p, "loginType") + ":" + required(p, "userId", "登录账号不能为空");
			u = find("users", "openid", key);
			if (u == null) {
				u = newUser("", "", str(p, "nickName")).put("openid", key);
				icon(u, str(p, "userIcon"), p);
			}
		}
		JSONObject d = pick(u, "userId", "address", "birthday", "nickname", "phoneNum", "userIcon", "userIconUrl", "sex", "userType",
				"descrs", "twoImageUrl");
		return ok(d.put("fansNum", fans(u.get("userId"))).put("followerNum", following(u.get("userId")))
				.put("myFavoritesNum", all("collections", "userId", u.get("userId")).size())
				.put("toReviewNum", toReview(u.get("userId")).size()).put("topicNum", topics(u.get("userId")))
				.put("tokenId", UUID.randomUUID().toString()));
	}

	private JSONObject sendSecurityCode(Map<String, String> p) throws JSONException {
		String code = String.format("%06d", random.nextInt(1000000));
		required(p, "phoneNum", "请输入手机号");
		return ok(new JSONObject().put("securityCode", code));
	}

	private JSONObject regist(Map<String, String> p) throws JSONException {
		String phone = required(p, "phoneNum", "请输入手机号");
		String password = required(p, "password", "请输入密码");
		if (find("users", "phoneNum", phone) != null) {
			return err("该手机号已注册");
		}
		JSONObject u = newUser(phone, password, str(p, "nickname"));
		icon(u, str(p, "userIcon"), p);
		return ok(new JSONObject().put("userId", u.get("userId")));
	}

	/** 只凭手机号注册，密码为空 */
	private JSONObject quickRegist(Map<String, String> p) throws JSONException {
		String phone = required(p, "phoneNum", "请输入手机号");
		if (find("users", "phoneNum", phone) != null) {
			return err("该手机号已注册");
		}
		JSONObject u = newUser(phone, "", phone).put("helpcode", str(p, "helpcode")).put("city", str(p, "city"));
		return ok(new JSONObject().put("userId", u.get("userId")));
	}

	private JSONObject idByMobile(Map<String, String> p) throws JSONException {
		JSONObject u = must("users", "phoneNum", required(p, "phoneNum", "请输入手机号"), "该手机号未注册");
		return ok(new JSONObject().put("userId", u.get("userId")));
	}

	private JSONObject bindPhone(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userId");
		setPhone(u, required(p, "phoneNum", "请输入手机号"));
		return ok(null);
	}

	private JSONObject resetPassword(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userId");
		u.put("password", required(p, "newpassword", "请输入新密码"));
		return ok(null);
	}

	private JSONObject updateInfo(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "userId");
		if (!str(p, "phoneNumber").isEmpty()) {
			setPhone(u, str(p, "phoneNumber"));
		}
		if (!str(p, "nickname").isEmpty()) {
			u.put("nickname", str(p, "nickname"));
		}
		if (!str(p, "password").isEmpty()) {
			u.put("password", str(p, "password"));
		}
		if (!str(p, "gender").isEmpty()) {
			u.put("sex", num(p, "gender"));
		}
		u.put("address", str(p, "address")).put("birthday", str(p, "birthday"));
		icon(u, str(p, "userIcon"), p);
		return ok(null);
	}

	private JSONObject updateDescr(Map<String, String> p) throws JSONException {
		user(p, "userId").put("descrs", str(p, "descriptionText"));
		return ok(null);
	}

	private JSONObject newUser(String phone, String password, String nickname) throws JSONException {
		JSONObject u = new JSONObject().put("userId", nextId("users", "userId")).put("phoneNum", phone)
				.put("password", password).put("nickname", nickname).put("sex", 2).put("address", "")
				.put("birthday", "").put("descrs", "").put("userIcon", "").put("userIconUrl", "").put("userType", 0)
				.put("twoImageUrl", "").put("openid", "");
		table("users").put(u);
		return u;
	}

	private JSONObject advise(Map<String, String> p) throws JSONException {
		table("advices").put(new JSONObject().put("userid", user(p, "userid").get("userId"))
				.put("content", required(p, "content", "请输入反馈内容")));
		return ok(null);
	}

	/** 分享成功：每人每件分享物得一张代金券（我的钱包可见） */
	private JSONObject share(Map<String, String> p) throws JSONException {
		JSONObject u = user(p, "code");
		String item = num(p, "sharetype") + ":" + str(p, "sharevalue");
		if (find("coupons", "userId", u.get("userId"), "shareItem", item) != null) {
			return err("您已领取过该分享红包");
		}
		long id = nextId("coupons", "couponid");
		table("coupons").put(new JSONObject().put("couponid", id).put("userId", u.get("userId")).put("shareItem", item)
				.put("couponname", "分享红包").put("couponcode", "FX" + id).put("descrs", "分享得红包，全场可用")
				.put("discountvalue", "5").put("enddate", "2099-12-31").put("expireflag", "0").put("type", "1")
				.put("template", "0").put("cateflag", "1").put("used", 0));
		return ok(null);
	}

	/** 只记不读的日志 */
	private JSONObject log(String table, Map<String, String> p, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, str(p, k));
		}
		table(table).put(o);
		return ok(null);
	}

	/** ids 以逗号分隔 */
	private JSONObject info(Map<String, String> p) throws JSONException {
		JSONArray list = new JSONArray();
		for (String id : required(p, "ids", "用户不能为空").split(",")) {
			JSONObject u = find("users", "userId", id.trim());
			if (u != null) {
				list.put(new JSONObject().put("userinfoid", u.get("userId")).put("name", u.get("nickname"))
						.put("code", u.get("phoneNum")).put("headimageurl", u.get("userIconUrl"))
						.put("fanscount", fans(u.get("userId"))).put("followcount", following(u.get("userId"))));
			}
		}
		return ok(new JSONObject().put("list", list));
	}

	/** 网址头像照记；base64 图片存进 files 表，由本服务 /files/ 提供 */
	private void icon(JSONObject u, String icon, Map<String, String> p) throws JSONException {
		if (!icon.isEmpty() && !icon.startsWith("http")) {
			String name = "icon" + u.get("userId") + "_" + table("files").length() + ".png";
			table("files").put(new JSONObject().put("name", name).put("data", icon));
			icon = str(p, "_base") + "/files/" + name;
		}
		if (icon.startsWith("http")) {
			u.put("userIcon", icon).put("userIconUrl", icon);
		}
	}

	private void setPhone(JSONObject u, String phone) throws JSONException {
		JSONObject other = find("users", "phoneNum", phone);
		if (other != null && other != u) {
			throw new IllegalArgumentException("该手机号已被其他账号使用");
		}
		u.put("phoneNum", phone);
	}
}
