/*
 * Stand-in backend operations (part of stubs/server, see StubServer): accounts with the captchas the
 * server issues (the text message is a stand-in: the code is printed), registration with VIP card or
 * ID card checks against the roster, login with the MD5 password, password reset, upgrade to VIP,
 * profile update with avatar upload; also the version check, weather and feedback.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

import static stubserver.StubServer.err;
import static stubserver.StubServer.ok;

final class Accounts {
	private static final String U = "/jianbu/app/user/";
	private static final Random RANDOM = new Random();

	static void register(StubServer s) {
		Store st = s.store;
		s.on(U + "getCaptcha.do", r -> {
			JSONObject u = st.userBy("mobile", r.s("mobile"));
			if (u != null)
				return u.getIntValue("type") == 0 && r.i("type") == 1 ? err(2, "该手机号已注册为普通用户，可升级为工会会员") : err(1, "该手机号已注册");
			return captcha(st, r.s("mobile"));
		});
		s.on(U + "getResetPwdCaptcha.do", r -> st.userBy("mobile", r.s("mobile")) == null ? err(1, "该手机号尚未注册") : captcha(st, r.s("mobile")));
		s.on(U + "userUpdateCaptcha.do", r -> {
			JSONObject u = st.userBy("mobile", r.s("mobile"));
			return u == null || u.getIntValue("type") != 0 ? err(1, "该手机号没有可升级的普通用户") : captcha(st, r.s("mobile"));
		});
		s.on(U + "checkRegeistUser.do", r -> {
			JSONObject u = st.userBy("mobile", r.s("mobile"));
			return u != null && u.getString("pwd").equalsIgnoreCase(r.s("pwd")) ? ok() : err(1, "密码错误");
		});
		s.on(U + "checkUsername.do", r -> st.userBy("username", r.s("username")) != null ? err(1, "该用户名已存在") : ok());
		s.on(U + "checkVipcardregeistion.do", r -> st.userBy("vipcard", r.s("vipcard")) != null ? err(1, "该京卡卡号已注册") : ok());
		s.on(U + "checkIDcardregeistion.do", r -> st.userBy("idcard", r.s("idcard")) != null ? err(1, "该身份证号已注册") : ok());
		s.on(U + "checkUserType.do", r -> {
			if (st.userBy("vipcard", r.s("vipcard")) != null || st.userBy("idcard", r.s("idcard")) != null)
				return err(1, "该卡已注册");
			JSONObject e = st.rosterEntry(r.s("vipcard"), r.s("idcard"));
			return ok().fluentPut("type", e != null && e.getString("realname").equals(r.s("realname")) ? 1 : 16);
		});
		s.on(U + "regeist.do", r -> {
			String mobile = r.s("mobile");
			int type = r.i("type");
			if (!captchaOk(st, mobile, r.s("captcha")))
				return err(1, "验证码错误");
			JSONObject u = st.userBy("mobile", mobile), same = st.userBy("username", r.s("username"));
			if (u != null && (type != 1 || u.getIntValue("type") != 0))
				return err(1, "该手机号已注册");
			if (r.s("username") == null)
				return err(1, "用户名不能为空");
			if (same != null && same != u)
				return err(1, "该用户名已存在");
			if (type == 1) {
				JSONObject e = st.rosterEntry(r.s("vipcard"), r.s("idcard"));
				if (e == null || !e.getString("realname").equals(r.s("realname")))
					return err(1, "会员信息校验未通过");
				if (st.userBy("vipcard", r.s("vipcard")) != null || st.userBy("idcard", r.s("idcard")) != null)
					return err(1, "该卡已注册");
			}
			if (u == null) {
				u = new JSONObject();
				u.put("uid", st.id());
				u.put("inittime", st.now());
				u.put("img", "");
				st.users.add(u);
			}
			for (String k : new String[] { "username", "realname", "vipcard", "idcard", "mobile", "pwd", "sex", "weight", "height", "step", "brithday", "type" })
				if (r.info.get(k) != null)
					u.put(k, k.matches("sex|type") ? (Object) r.i(k) : r.s(k));
			st.captchas.remove(mobile);
			return st.userInfo(u).fluentPutAll(ok(type == 1 ? "注册成功，您已成为工会会员用户" : "注册成功"));
		});
		s.on(U + "login.do", r -> {
			JSONObject u = null;
			for (String k : new String[] { "username", "mobile", "vipcard", "idcard" })
				if (u == null)
					u = st.userBy(k, r.s("key"));
			if (u == null || !u.getString("pwd").equalsIgnoreCase(String.valueOf(r.s("pwd"))))
				return err(1, "用户名或密码错误");
			if (r.i("type") == 1 && u.getIntValue("type") != 1)
				return err(1, "您还不是工会会员，请切换至普通用户登录");
			u.put("lastLoginDate", u.getString("login_time"));
			u.put("login_time", st.now());
			u.put("alias", r.s("alias"));
			u.put("appversion", r.s("appversion"));
			JSONObject reply = ok().fluentPut("user", st.userInfo(u));
			JSONObject rec = st.record(u.getString("uid"), st.today());
			if (rec != null)
				reply.put("stepRecord", st.recodeBean(rec));
			return reply;
		});
		s.on(U + "resetPwd.do", r -> {
			JSONObject u = st.userBy("mobile", r.s("mobile"));
			if (u == null)
				return err(1, "该手机号尚未注册");
			if (!captchaOk(st, r.s("mobile"), r.s("captcha")))
				return err(1, "验证码错误");
			st.captchas.remove(r.s("mobile"));
			u.put("pwd", r.s("pwd"));
			return ok("密码重置成功");
		});
		s.on(U + "updateData.do", r -> {
			JSONObject u = st.user(r.uid("uid")), same = st.userBy("username", r.s("username"));
			if (u == null)
				return err(1, "用户不存在");
			if (same != null && same != u)
				return err(1, "该用户名已存在");
			for (String k : new String[] { "username", "mobile", "weight", "height", "step", "brithday" })
				if (r.s(k) != null)
					u.put(k, r.s(k));
			if (r.info.get("sex") != null)
				u.put("sex", r.i("sex"));
			if (!r.files.isEmpty())
				u.put("img", save(st, r.files.get(0)));
			return ok("修改成功").fluentPut("user", st.userInfo(u)).fluentPut("head_url", u.getString("img")).fluentPut("completeStatus", -1);
		});
		s.on("/jianbu/app/version/selectVersion.do", r -> {
			JSONObject v = Store.find(st.versions, "type", r.s("type"));
			if (v == null)
				return err(1, "暂无版本信息");
			v = v.clone();
			v.put("url", r.url(v.getString("url")));
			v.put("url_all", r.url(v.getString("url_all")));
			return ok().fluentPut("version", v);
		});
		s.on("/jianbu/app/weather/getWeatherInfo.do", r -> {
			String city = String.valueOf(r.s("cityName")).replaceAll("[市县区]$", "");
			for (JSONObject w : st.weather)
				if (!city.isEmpty() && (city.startsWith(w.getString("city")) || w.getString("city").startsWith(city))) {
					return ok().fluentPut("weatherJSON", new JSONObject().fluentPut("results", new Object[] { Store.pick(w, "pm25", "weather_data") }));
				}
			return err(1, "暂无该城市的天气信息");
		});
		s.on("/jianbu/app/comments/submit.do", r -> {
			JSONObject f = Store.pick(r.info, "userId", "mark", "content", "mobile", "qq");
			if (f.getString("content") == null || f.getString("content").trim().isEmpty())
				return err(1, "反馈内容不能为空");
			st.feedback.add(f.fluentPut("time", st.now()));
			return ok("感谢您的反馈");
		});
	}

	private static JSONObject captcha(Store st, String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}"))
			return err(1, "手机号格式不正确");
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		st.captchas.put(mobile, code);
		System.out.println("[stubserver] captcha for " + mobile + ": " + code);
		return ok("验证码已发送");
	}

	/** Whether code is the captcha issued to the mobile. */
	private static boolean captchaOk(Store st, String mobile, String code) {
		return code != null && code.equals(st.captchas.get(mobile));
	}

	/** Stores an uploaded file under a new name and returns the name it is served under. */
	static String save(Store st, StubServer.Part p) {
		String f = p.filename == null ? "" : p.filename;
		String name = "up" + st.id() + (f.contains(".") ? f.substring(f.lastIndexOf('.')).replaceAll("[^.\\w]", "") : ".png");
		st.files.put(name, p.data);
		return name;
	}
}
