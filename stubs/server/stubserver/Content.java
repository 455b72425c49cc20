/*
 * Stand-in backend operations (part of stubs/server, see StubServer): news, micro-news and health
 * articles with read marks, the message center, music, prizes (gift packages earned by qualifying
 * days, exchange, history), walking events (lists, organisers, sign-up, check-in, rankings) and the
 * organisation tree (mine, level totals, fuzzy search).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static stubserver.StubServer.err;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

final class Content {
	private static final String A = "/jianbu/app/activity/", Z = "/jianbu/app/prized/", O = "/jianbu/app/orgAuth/", M = "/jianbu/app/messageCenter/";

	static void register(StubServer s) {
		Store st = s.store;
		// ---------- news ----------
		s.on("/jianbu/app/popularNews/queryNews.do", r -> ok().fluentPut("newslist", page(articles(st, st.news, "news", r.uid("userid")), r.page(), r.size())));
		s.on("/jianbu/app/brifeNews/selectNews.do", r -> ok().fluentPut("newslist", page(articles(st, st.briefNews, "brief", r.uid("userid")), r.page(), r.size())));
		s.on("/jianbu/app/news/queryNews.do", r -> {
			// health rows name the small picture; the list derives the full one from it
			List<JSONObject> list = articles(st, st.health, "health", null);
			for (JSONObject a : list)
				if (a.getString("img") != null)
					a.put("img", a.getString("img").replaceFirst("\\.(\\w+)$", "_small.$1"));
			return ok().fluentPut("newslist", page(list, r.page(), r.size()));
		});
		s.on("/jianbu/app/popularNews/updateNews.do", r -> read(st, st.news, "news", r.s("id"), r.uid("userid")));
		s.on("/jianbu/app/brifeNews/updateNews.do", r -> read(st, st.briefNews, "brief", r.s("id"), r.uid("userid")));
		s.on("/jianbu/app/news/updateNews.do", r -> read(st, st.health, "health", r.s("id"), null));
		s.on("/jianbu/app/brifeNews/selectIfRead.do", r -> ok().fluentPut("brifeifread", unread(st, st.briefNews, "brief", r.uid("userid")))
				.fluentPut("popularifread", unread(st, st.news, "news", r.uid("userid"))));

		// ---------- messages ----------
		s.on(M + "queryMessage.do", r -> ok().fluentPut("messagecenterlist", messages(st, r.uid("userid"))));
		s.on(M + "queryImportance.do", r -> {
			for (JSONObject m : messages(st, r.uid("userid")))
				if ("1".equals(m.getString("level")) && "1".equals(m.getString("isread")))
					return ok().fluentPut("messagecenter", m);
			return ok();
		});
		s.on(M + "tipMessage.do", r -> {
			for (JSONObject m : messages(st, r.uid("userid")))
				if ("1".equals(m.getString("isread")))
					return ok().fluentPut("exist", 1);
			return ok().fluentPut("exist", 0);
		});
		s.on(M + "updateMessage.do", r -> {
			JSONObject m = Store.find(st.messages, "id", r.s("id"));
			if (m == null)
				return err(1, "该消息不存在");
			String uid = r.auth != null ? r.auth : m.getString("userId");
			st.reads.add("msg:" + m.getString("id") + ":" + uid);
			return ok();
		});

		s.on("/jianbu/app/music/musicList.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject m : st.music)
				list.add(Store.pick(m, "id", "name", "singer").fluentPut("url", r.url(m.getString("file"))).fluentPut("type", 0));
			return ok().fluentPut("currentPage", r.page()).fluentPut("pageSize", r.size()).fluentPut("prizeList", page(list, r.page(), r.size()));
		});

		// ---------- prizes ----------
		s.on(Z + "checkPrized.do", r -> ok().fluentPut("list", awards(st, r.uid("userid"), 0)));
		s.on(Z + "getPrizeType.do", r -> {
			JSONArray current = new JSONArray(), past = new JSONArray();
			for (JSONObject a : awards(st, r.uid("userid"), r.i("type")))
				(a.getString("prizeDate").equals(a.getString("curTime")) ? current : past).add(a.getString("prizeDate") + ";" + a.getIntValue("count"));
			return ok().fluentPut("lastPrizeListInfo", current.toJSONString()).fluentPut("prizeListInfo", past.toJSONString());
		});
		s.on(Z + "exchangePrize.do", r -> {
			String uid = r.uid("userid"), date = r.s("prizeDate");
			int type = r.i("prizeid");
			JSONObject award = null;
			for (JSONObject a : awards(st, uid, type))
				if (a.getString("prizeDate").equals(date))
					award = a;
			if (award == null)
				return err(2, "您没有该期奖品的兑换资格");
			if (award.getIntValue("count") == 0)
				return err(2, "该期奖品已兑换");
			JSONObject prize = null;
			for (JSONObject p : st.prizes)
				if (p.getIntValue("prizeType") == type && p.getIntValue("stocks") > 0 && (prize == null || p.getIntValue("sort") < prize.getIntValue("sort")))
					prize = p;
			if (prize == null)
				return ok("奖品已兑换完").fluentPut("exchangeStatus", 1);
			prize.put("stocks", prize.getIntValue("stocks") - 1);
			String id = st.id();
			st.exchanges.add(new JSONObject().fluentPut("id", Integer.parseInt(id)).fluentPut("uid", uid).fluentPut("prizeType", type).fluentPut("prizeDate", date)
					.fluentPut("prizeId", prize.getIntValue("id")).fluentPut("code", "JB" + Store.md5(uid + id).substring(0, 8).toUpperCase())
					.fluentPut("awardTime", st.now()).fluentPut("status", 0));
			return ok("兑换成功").fluentPut("exchangeStatus", 0);
		});
		s.on(Z + "queryHistoryPrizedList.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject x : Store.all(st.exchanges, "uid", r.uid("userid")))
				list.add(0, Store.pick(x, "id", "prizeDate", "code", "awardTime", "status").fluentPut("prize", Store.find(st.prizes, "id", x.get("prizeId"))));
			return ok().fluentPut("currentPage", r.page()).fluentPut("pageSize", r.size()).fluentPut("historyPrizedList", page(list, r.page(), r.size()));
		});
		s.on(Z + "queryPrizeList.do", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>(), more = new ArrayList<JSONObject>();
			for (JSONObject p : st.prizes)
				(p.getIntValue("prizeType") == r.i("prizeType") ? mine : more).add(p);
			return ok().fluentPut("lastPrizeList", mine).fluentPut("morePrizeList", more);
		});
		s.on(Z + "queryAllPrizeList.do", r -> {
			JSONObject reply = ok();
			String[] keys = { "monthPrizeList", "quarterPrizeList", "yearPrizeList" };
			for (int t = 1; t <= 3; t++) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject p : Store.all(st.prizes, "prizeType", t))
					list.add(Store.pick(p, "id", "prizeType", "name", "productinfo", "imgs", "sort"));
				reply.put(keys[t - 1], list);
			}
			return reply;
		});
		s.on(Z + "queryPrizeDetail.do", r -> {
			// asked from the history with the id of an exchange: its prize
			JSONObject x = Store.find(st.exchanges, "id", r.s("id")), p = x == null ? null : Store.find(st.prizes, "id", x.get("prizeId"));
			return p == null ? err(1, "该奖品不存在") : ok().fluentPut("prize", p);
		});

		// ---------- walking events ----------
		s.on(A + "carouselFigure.do", r -> {
			List<String> list = new ArrayList<String>();
			for (JSONObject e : st.events)
				if (status(st, e) != 7 && e.getString("image") != null)
					list.add(r.url(e.getString("image")));
			return ok().fluentPut("list", list);
		});
		s.on(A + "activityList.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject e : st.events)
				if (matches(st, e, r.i("acStatus")) && (r.s("title") == null || e.getString("title").contains(r.s("title")))
						&& (r.i("orgId", -1) == -1 || r.i("orgId", -1) == e.getIntValue("orgId")))
					list.add(event(st, e, null));
			return ok().fluentPut("list", r.i("ifPaging") == 1 ? list : page(list, r.page(), r.size()));
		});
		s.on(A + "myActivityList.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject u : Store.all(st.signups, "uid", r.s("userId"))) {
				JSONObject e = Store.find(st.events, "activityId", u.getString("aId"));
				if (e != null && matches(st, e, r.i("acStatus")))
					list.add(event(st, e, r.s("userId")));
			}
			return ok().fluentPut("myList", page(list, r.page(), r.size()));
		});
		s.on(A + "labourUnionList.do", r -> {
			Map<Integer, JSONObject> units = new LinkedHashMap<Integer, JSONObject>();
			for (JSONObject e : st.events)
				if (matches(st, e, r.i("acStatus")) && st.org(e.get("orgId")) != null)
					units.put(e.getIntValue("orgId"), new JSONObject().fluentPut("orgCode", e.getIntValue("orgId")).fluentPut("orgName", st.org(e.get("orgId")).getString("orgName")));
			return ok().fluentPut("list", units.values());
		});
		s.on(A + "activityDetail.do", r -> {
			JSONObject e = Store.find(st.events, "activityId", r.s("activityId"));
			if (e == null)
				return err(1, "该活动不存在");
			List<String> units = new ArrayList<String>();
			for (Object code : e.getJSONArray("units") == null ? new JSONArray() : e.getJSONArray("units"))
				if (st.org(code) != null)
					units.add(st.org(code).getString("orgName"));
			if (units.isEmpty())
				units.add("全体会员");
			return ok().fluentPut("detail", event(st, e, r.auth)).fluentPut("Qualifications", units);
		});
		s.on(A + "jundgeIsReservation.do", r -> ok().fluentPut("isExist", signup(st, r.s("aId"), r.s("userId")) == null ? 0 : 1));
		s.on(A + "jundgeIsSign.do", r -> {
			JSONObject u = signup(st, r.s("aId"), r.s("userId"));
			return ok().fluentPut("isExist", u != null && u.get("signTime") != null ? 1 : 0);
		});
		s.on(A + "reservationQualifications.do", r -> qualify(st, r.s("aId"), r.s("userId")));
		s.on(A + "reservationUser.do", r -> {
			JSONObject q = qualify(st, r.s("aId"), r.s("userId"));
			if (q.getIntValue("errCode") != 0)
				return q;
			st.signups.add(new JSONObject().fluentPut("aId", r.s("aId")).fluentPut("uid", r.s("userId")).fluentPut("applyTime", st.now()));
			return ok("报名成功");
		});
		s.on(A + "signUser.do", r -> {
			JSONObject e = Store.find(st.events, "activityId", r.s("activityId")), u = signup(st, r.s("activityId"), r.s("userId"));
			if (e == null || e.getIntValue("type") != 2 || !String.valueOf(e.getString("qrCode")).equals(r.s("code")))
				return err(1, "无效的签到二维码");
			if (u == null)
				return err(1, "您未报名该活动");
			if (!in(st, e, "startTime", "endTime"))
				return err(1, "不在活动时间内");
			if (u.get("signTime") != null)
				return err(1, "您已签到");
			u.put("signTime", st.now());
			return ok("签到成功");
		});
		s.on(A + "activityRankingList.do", r -> {
			JSONObject e = Store.find(st.events, "activityId", r.s("aId"));
			return e == null ? err(1, "该活动不存在") : ok().fluentPut("rank", page(eventRank(st, e), r.page(), r.size()));
		});
		s.on(A + "myActivityRanking.do", r -> {
			JSONObject e = Store.find(st.events, "activityId", r.s("aId"));
			if (e == null || signup(st, r.s("aId"), r.s("userId")) == null)
				return err(1, "您未报名该活动");
			List<JSONObject> rows = eventRank(st, e);
			return ok().fluentPut("rank", Store.place(rows, r.s("userId"))).fluentPut("detail", Store.find(rows, "uid", r.s("userId")));
		});

		// ---------- organisations ----------
		s.on("/jianbu/app/ranking/selectMyBelongOrg.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject o : st.chain(st.user(r.uid("userId")))) {
				Set<String> codes = st.subtree(o.getString("orgCode"));
				int used = 0;
				List<JSONObject> us = st.usersIn(codes);
				for (JSONObject u : us)
					used += st.record(u.getString("uid"), st.today()) != null ? 1 : 0;
				list.add(Store.pick(o, "orgCode", "orgName", "orgType", "createDate", "updateDate").fluentPut("topOrgCode", o.getIntValue("parent"))
						.fluentPut("number", us.size()).fluentPut("orgTotal", st.rosterIn(codes).size()).fluentPut("usePeople", used)
						.fluentPut("lastModifyTime", o.getString("updateDate")));
			}
			return list.isEmpty() ? err(2, "您还没有所属的工会组织") : ok().fluentPut("list", list);
		});
		s.on(O + "getOrgInfoByUser.do", r -> {
			String uid = r.uid("userId");
			boolean admin = false;
			for (JSONObject o : st.orgs)
				admin |= o.getJSONArray("admins") != null && o.getJSONArray("admins").contains(uid);
			List<JSONObject> list = new ArrayList<JSONObject>();
			List<JSONObject> chain = st.chain(st.user(uid));
			JSONObject top = chain.isEmpty() ? null : st.org(chain.get(chain.size() - 1).get("parent"));
			for (JSONObject o : st.orgs)
				if (o.getIntValue("parent") == 0 && (admin || o == top))
					list.add(node(st, o));
			return ok().fluentPut("isAdmin", admin ? 1 : 0).fluentPut("parentMenu", list);
		});
		s.on(O + "getSecondOrgInfoByUser.do", r -> ok().fluentPut("childMenu", children(st, r.s("topId"), null)));
		s.on(O + "fuzzyQuery.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (String code : st.subtree(r.s("topId")))
				if (!code.equals(r.s("topId")) && st.org(code).getString("orgName").contains(String.valueOf(r.s("name"))))
					list.add(node(st, st.org(code)));
			return ok().fluentPut("childMenu", list);
		});
		s.on(O + "getEndOrgInfoByUser.do", r -> ok().fluentPut("childMenu", children(st, r.s("topId"), "")));
		s.on(O + "fuzzySecondQuery.do", r -> ok().fluentPut("childMenu", children(st, r.s("topId"), String.valueOf(r.s("name")))));
	}

	// ---------- news helpers ----------

	private static List<JSONObject> articles(Store st, List<JSONObject> list, String kind, String uid) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject a : list) {
			JSONObject v = Store.pick(a, "id", "title", "summary", "img", "posttime", "isReadRemind");
			if (kind.equals("brief"))
				v.put("content", a.getString("content")); // the micro-news list opens only items with content
			v.put("readstauts", uid != null && st.reads.contains(kind + ":" + a.getString("id") + ":" + uid) ? 1 : 0);
			r.add(v);
		}
		r.sort((a, b) -> b.getString("posttime").compareTo(a.getString("posttime")));
		return r;
	}

	private static JSONObject read(Store st, List<JSONObject> list, String kind, String id, String uid) {
		JSONObject a = Store.find(list, "id", id);
		if (a == null)
			return err(1, "该资讯不存在");
		a.put("browse", a.getIntValue("browse") + 1);
		if (uid != null)
			st.reads.add(kind + ":" + id + ":" + uid);
		return ok();
	}

	/** 1 when an article that asks for a read reminder is still unread by uid. */
	private static int unread(Store st, List<JSONObject> list, String kind, String uid) {
		for (JSONObject a : list)
			if (a.getIntValue("isReadRemind") == 1 && !st.reads.contains(kind + ":" + a.getString("id") + ":" + uid))
				return 1;
		return 0;
	}

	/** The user's and everyone's messages, newest first, isread "1" unread or "2" read. */
	private static List<JSONObject> messages(Store st, String uid) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject m : st.messages)
			if (m.getString("userId") == null || m.getString("userId").isEmpty() || m.getString("userId").equals(uid)) {
				JSONObject v = m.clone();
				v.put("isread", st.reads.contains("msg:" + m.getString("id") + ":" + uid) ? "2" : "1");
				r.add(v);
			}
		r.sort((a, b) -> b.getString("postTime").compareTo(a.getString("postTime")));
		return r;
	}

	// ---------- prize helpers ----------

	private static LocalDate periodStart(LocalDate d, int type) {
		return type == 1 ? d.withDayOfMonth(1) : type == 2 ? Store.quarterStart(d) : d.withDayOfYear(1);
	}

	/**
	 * Gift packages of uid (type 1 month, 2 season, 3 year; 0 all): one per period in which the user
	 * walked 3 km on at least prizeDays[type] days. prizeDate and curTime are the yyyy-MM of the
	 * award's and the current period's first month; count is 1 until exchanged.
	 */
	private static List<JSONObject> awards(Store st, String uid, int only) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int type = 1; type <= 3; type++) {
			if (only != 0 && only != type)
				continue;
			Set<LocalDate> periods = new TreeSet<LocalDate>();
			for (JSONObject rec : Store.all(st.records, "uid", uid))
				periods.add(periodStart(LocalDate.parse(rec.getString("date")), type));
			String cur = periodStart(st.today(), type).toString().substring(0, 7);
			for (LocalDate p : periods) {
				LocalDate end = p.plusMonths(type == 1 ? 1 : type == 2 ? 3 : 12).minusDays(1);
				int need = st.prizeDays.getIntValue(String.valueOf(type));
				if (st.sum(uid, p.toString(), end.toString())[4] < Math.max(need, 1))
					continue;
				String date = p.toString().substring(0, 7);
				boolean used = false;
				for (JSONObject x : Store.all(st.exchanges, "uid", uid))
					used |= x.getIntValue("prizeType") == type && date.equals(x.getString("prizeDate"));
				r.add(new JSONObject().fluentPut("id", r.size() + 1).fluentPut("prizeDate", date).fluentPut("curTime", cur).fluentPut("userid", uid)
						.fluentPut("prizedType", type).fluentPut("count", used ? 0 : 1).fluentPut("status", used ? "1" : "0").fluentPut("prizedTime", end.plusDays(1).toString()));
			}
		}
		return r;
	}

	// ---------- event helpers ----------

	private static boolean in(Store st, JSONObject e, String from, String to) {
		String t = st.today().toString();
		return t.compareTo(e.getString(from)) >= 0 && t.compareTo(e.getString(to)) <= 0;
	}

	/** 4 sign-up open, 5 under way, 7 finished, 0 not yet open. */
	private static int status(Store st, JSONObject e) {
		return in(st, e, "joinStartTime", "joinEndTime") ? 4 : in(st, e, "startTime", "endTime") ? 5
				: st.today().toString().compareTo(e.getString("endTime")) > 0 ? 7 : 0;
	}

	/** Whether the event fits the list tab (pedometerUtil.activityStatusInt): 4 sign-up, 5 under way, 7 finished, other codes all. */
	private static boolean matches(Store st, JSONObject e, int ac) {
		return ac == 4 ? in(st, e, "joinStartTime", "joinEndTime") : ac == 5 ? in(st, e, "startTime", "endTime")
				: ac == 7 ? status(st, e) == 7 : true;
	}

	private static JSONObject signup(Store st, String aId, String uid) {
		for (JSONObject u : Store.all(st.signups, "aId", aId))
			if (u.getString("uid").equals(uid))
				return u;
		return null;
	}

	/** An event as ActivityListBean (without its check-in code); applyTime is uid's sign-up. */
	private static JSONObject event(Store st, JSONObject e, String uid) {
		JSONObject v = e.clone();
		v.remove("qrCode");
		v.remove("units");
		JSONObject o = st.org(e.get("orgId")), u = uid == null ? null : signup(st, e.getString("activityId"), uid);
		int signed = 0;
		List<JSONObject> all = Store.all(st.signups, "aId", e.getString("activityId"));
		for (JSONObject x : all)
			signed += x.get("signTime") != null ? 1 : 0;
		v.put("orgName", o == null ? null : o.getString("orgName"));
		v.put("orgType", o == null ? null : o.getString("orgType"));
		v.put("status", status(st, e));
		v.put("curTime", st.now());
		v.put("reportPeople", all.size());
		v.put("number", all.size());
		v.put("signPeople", signed);
		if (u != null)
			v.put("applyTime", u.getString("applyTime"));
		return v;
	}

	/** errCode 0 when uid may sign up for the event now, else the reason. */
	private static JSONObject qualify(Store st, String aId, String uid) {
		JSONObject e = Store.find(st.events, "activityId", aId), u = st.user(uid);
		if (e == null || u == null)
			return err(1, "该活动不存在");
		if (!in(st, e, "joinStartTime", "joinEndTime"))
			return err(1, "不在报名时间内");
		if (signup(st, aId, uid) != null)
			return err(1, "您已报名该活动");
		JSONArray units = e.getJSONArray("units");
		if (units != null && !units.isEmpty()) {
			boolean ok = false;
			for (JSONObject o : st.chain(u))
				ok |= units.contains(o.getIntValue("orgCode"));
			if (!ok)
				return err(1, "您所在的单位不在本活动的报名范围内");
		}
		return ok();
	}

	/** Signed-up users ranked by their credits within the event's dates. */
	private static List<JSONObject> eventRank(Store st, JSONObject e) {
		List<JSONObject> us = new ArrayList<JSONObject>();
		for (JSONObject x : Store.all(st.signups, "aId", e.getString("activityId")))
			if (st.user(x.getString("uid")) != null)
				us.add(st.user(x.getString("uid")));
		return st.rank(us, new String[] { e.getString("startTime"), e.getString("endTime") });
	}

	// ---------- organisation helpers ----------

	/** An organisation as a level-total row: orgTotal members on the roster, count registered. */
	private static JSONObject node(Store st, JSONObject o) {
		Set<String> codes = st.subtree(o.getString("orgCode"));
		return new JSONObject().fluentPut("orgId", o.getString("orgCode")).fluentPut("orgName", o.getString("orgName")).fluentPut("orgType", o.getString("orgType"))
				.fluentPut("orgTotal", String.valueOf(st.rosterIn(codes).size())).fluentPut("count", String.valueOf(st.usersIn(codes).size()))
				.fluentPut("updateDate", o.getString("updateDate"));
	}

	/** Sub-organisations of topId, or with a name filter ("" = all) the members on its roster. */
	private static List<JSONObject> children(Store st, String topId, String memberName) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONObject top = st.org(topId);
		if (memberName == null) {
			for (JSONObject o : Store.all(st.orgs, "parent", topId))
				list.add(node(st, o));
			return list;
		}
		for (JSONObject e : Store.all(st.roster, "orgCode", topId)) {
			if (!e.getString("realname").contains(memberName))
				continue;
			JSONObject u = st.holder(e);
			list.add(new JSONObject().fluentPut("orgId", topId).fluentPut("orgName", e.getString("realname")).fluentPut("orgType", top == null ? null : top.getString("orgType"))
					.fluentPut("vipCard", e.getString("vipcard")).fluentPut("card", e.getString("idcard")).fluentPut("count", u == null ? "0" : "1")
					.fluentPut("userId", u == null ? null : u.getString("uid")).fluentPut("mobile", u == null ? null : u.getString("mobile")));
		}
		return list;
	}
}
