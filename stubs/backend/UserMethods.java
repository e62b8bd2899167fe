package backend;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号：版本、登录、注册、找回密码、个人资料
 */
class UserMethods extends Methods {

	private final Map<String, String> securityCodes = new HashMap<String, String>();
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
		default: return null;
		}
	}

	private JSONObject versionCode(Map<String, String> p) throws JSONException {
		String version = str(p, "versionno");
		return ok(new JSONObject().put("version", version.isEmpty() ? "0" : version).put("message", "已是最新版本")
				.put("updateMsg", "").put("size", "").put("updataType", 0).put("url", ""));
	}

	private JSONObject checkPassword(Map<String, String> p) throws JSONException {
		JSONObject u = find("users", "phoneNum", required(p, "userName", "请输入手机号"));
		if (u == null) {
			return err("用户不存在");
		}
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
				icon(u, str(p, "userIcon"));
			}
		}
		JSONObject d = new JSONObject();
		for (String k : new String[] { "userId", "address", "birthday", "nickname", "phoneNum", "userIcon", "userIconUrl",
				"sex", "userType", "descrs", "twoImageUrl" }) {
			d.put(k, u.get(k));
		}
		// 关注、粉丝、收藏、待评价、话题的数据以后加入
		for (String k : new String[] { "fansNum", "followerNum", "myFavoritesNum", "toReviewNum", "topicNum" }) {
			d.put(k, 0);
		}
		return ok(d.put("tokenId", UUID.randomUUID().toString()));
	}

	private JSONObject sendSecurityCode(Map<String, String> p) throws JSONException {
		String code = String.format("%06d", random.nextInt(1000000));
		securityCodes.put(required(p, "phoneNum", "请输入手机号"), code);
		return ok(new JSONObject().put("securityCode", code));
	}

	private JSONObject regist(Map<String, String> p) throws JSONException {
		String phone = required(p, "phoneNum", "请输入手机号");
		String password = required(p, "password", "请输入密码");
		if (find("users", "phoneNum", phone) != null) {
			return err("该手机号已注册");
		}
		JSONObject u = newUser(phone, password, str(p, "nickname"));
		icon(u, str(p, "userIcon"));
		return ok(new JSONObject().put("userId", u.get("userId")));
	}

	private JSONObject idByMobile(Map<String, String> p) throws JSONException {
		JSONObject u = find("users", "phoneNum", required(p, "phoneNum", "请输入手机号"));
		return u == null ? err("该手机号未注册") : ok(new JSONObject().put("userId", u.get("userId")));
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
		icon(u, str(p, "userIcon"));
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

	/** 只记网址头像；base64 图片不保存 */
	private static void icon(JSONObject u, String icon) throws JSONException {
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
