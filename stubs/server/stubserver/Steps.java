/*
 * Stand-in backend operations (part of stubs/server, see StubServer): step record uploads, statistics
 * by week/month/season/year, miles, credits, finish info, track images, advanced and daily tasks
 * with scan codes, and the rankings, all computed from the stored records.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.StubServer.err;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

final class Steps {
	private static final String D = "/jianbu/app/dailyStepRecord/", R = "/jianbu/app/ranking/";

	static void register(StubServer s) {
		Store st = s.store;
		s.on(D + "updateStepData.do", r -> {
			String uid = r.uid("userid");
			if (st.user(uid) == null)
				return err(1, "用户不存在");
			LocalDate day = Store.day(r.s("detailtime"));
			if (day == null)
				day = Store.day(r.s("date"));
			if (day == null)
				day = st.today();
			JSONObject rec = st.record(uid, day);
			if (rec == null) {
				rec = new JSONObject().fluentPut("uid", uid).fluentPut("date", day.toString());
				st.records.add(rec);
			}
			long miles = r.info.getLongValue("miles");
			if (miles >= rec.getLongValue("miles")) {
				rec.put("miles", miles);
				rec.put("steps", r.i("steps"));
				rec.put("calorie", r.info.getDoubleValue("calorie"));
				rec.put("speed", r.s("speed"));
				rec.put("type", r.s("type"));
				rec.put("alias", r.s("alias"));
				rec.put("mark", r.s("mark"));
			}
			JSONObject reply = ok("上传成功").fluentPut("completeStatus", -1);
			if (r.i("s_taskStatus") == 1)
				for (int type : new int[] { 1, 5 })
					if (rec.getLongValue("miles") >= (type == 1 ? 6000 : 8000) && st.completeTask(uid, type))
						reply.fluentPut("completeStatus", 1).put("taskType", type);
			return reply;
		});
		s.on(D + "queryStepCalData_v2.do", r -> {
			String uid = r.uid("userid");
			int type = r.i("type");
			LocalDate t = st.today();
			LocalDate from = type == 1 ? t.minusDays(t.getDayOfWeek().getValue() - 1) : type == 2 ? t.withDayOfMonth(1) : type == 3 ? Store.quarterStart(t) : t.withDayOfYear(1);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (LocalDate d = from; !d.isAfter(t); d = type <= 2 ? d.plusDays(1) : d.plusMonths(1)) {
				LocalDate end = type <= 2 ? d : d.plusMonths(1).minusDays(1);
				long[] v = st.sum(uid, d.toString(), end.toString());
				if (v[5] == 0)
					continue;
				JSONObject b = new JSONObject().fluentPut("credits", String.valueOf(v[0])).fluentPut("miles", v[1]).fluentPut("steps", v[2]).fluentPut("calorie", v[3]);
				String month = d.toString().substring(0, 7);
				if (type == 1)
					b.put("week", d.getDayOfWeek().getValue());
				else
					b.put(type == 2 ? "month" : type == 3 ? "quarter" : "year", type == 2 ? d.toString() : month);
				list.add(b);
			}
			long done = st.sum(uid, from.toString(), t.toString())[4];
			return ok().fluentPut("list", list).fluentPut("percent", (float) done / (t.toEpochDay() - from.toEpochDay() + 1));
		});
		s.on(D + "queryClondImg.do", r -> {
			JSONArray urls = new JSONArray();
			LocalDate day = Store.day(r.s("recordDate"));
			for (JSONObject i : Store.all(st.trackImages, "uid", r.uid("userid")))
				if (day == null || i.getString("date").equals(day.toString()))
					urls.add(i.getString("name"));
			return ok().fluentPut("urls", urls.isEmpty() ? "" : urls.toJSONString());
		});
		s.on(D + "uploadTrackInfo.do", r -> {
			if (r.files.isEmpty() || st.user(r.uid("userid")) == null)
				return err(1, "上传失败");
			String name = Accounts.save(st, r.files.get(0));
			st.trackImages.add(new JSONObject().fluentPut("uid", r.uid("userid")).fluentPut("date", st.today().toString()).fluentPut("name", name));
			return ok("轨迹图已保存到云端").fluentPut("head_url", name).fluentPut("completeStatus", -1);
		});
		s.on(D + "selectMiles.do", r -> ok().fluentPut("miles", String.valueOf(st.sum(r.uid("userid"), null, null)[1])));
		s.on(D + "selectCreditsByUserId.do", r -> ok().fluentPut("credits", st.sum(r.uid("userid"), null, null)[0]));
		s.on(D + "clientResult.do", r -> {
			String uid = r.uid("userid"), today = st.today().toString();
			long[] v = st.sum(uid, today, today);
			return ok().fluentPut("miles", (double) v[1]).fluentPut("task", v[6])
					.fluentPut("milesInfo", String.format("今日已走%.2f公里;", v[1] / 1000.0) + (v[1] >= 3000 ? "已完成基础任务3公里" : "未完成基础任务3公里"))
					.fluentPut("taskInfo", "已完成进阶任务" + v[6] + "个;今日获得积分" + v[0]);
		});
		s.on(D + "selectMonthTaskDetail_v2.do", r -> {
			String uid = r.uid("userid");
			// the month comes without its year: the latest such month up to today
			int mm = r.i("month"), y = st.today().getYear() - (mm > st.today().getMonthValue() ? 1 : 0);
			String month = y + "-" + String.format("%02d", mm);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject rec : Store.all(st.records, "uid", uid)) {
				String d = rec.getString("date");
				if (!d.startsWith(month))
					continue;
				long[] v = st.sum(uid, d, d);
				list.add(new JSONObject().fluentPut("year", d.substring(0, 4)).fluentPut("month", d.substring(5)).fluentPut("day", d)
						.fluentPut("miles", (double) v[1]).fluentPut("credits", v[0]).fluentPut("task", v[6]).fluentPut("day_count", 1)
						.fluentPut("is_basic_completed", v[4]));
			}
			list.sort((a, b) -> a.getString("day").compareTo(b.getString("day")));
			return ok().fluentPut("list", list);
		});
		String[] integral = { "selectDailyTask_v2.do", "selectMonthTask_v2.do", "selectQuarterTask_v2.do", "selectYearTask_v2.do" };
		for (int i = 0; i < integral.length; i++) {
			final int type = i;
			s.on(D + integral[i], r -> ok().fluentPut("list", integral(st, r.uid("userid"), type)));
		}

		// ---------- tasks ----------
		s.on("/jianbu/app/advancedTask/selectAdvanceTasks.do", r -> {
			String uid = r.uid("userid");
			if (!st.isVip(uid))
				return ok().fluentPut("tasks", new JSONArray());
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject t : st.todayTasks()) {
				JSONObject v = Store.pick(t, "taskid", "type", "description", "content");
				v.put("is_completed", st.taskDone(uid, t.getIntValue("type")) ? "1" : "0");
				list.add(v);
			}
			return ok().fluentPut("tasks", list);
		});
		s.on("/jianbu/app/dailyTaskRecord/selectCount.do", r -> {
			String uid = r.uid("userid"), today = st.today().toString();
			long[] v = st.sum(uid, today, today);
			return ok().fluentPut("count", (v[4] > 0 ? 1 : 0) + (v[6] > 0 ? 1 : 0));
		});
		s.on("/jianbu/app/advancedTask/validationAdvanceTasks.do", r -> {
			String uid = r.uid("userId"), code = r.s("code");
			JSONObject t = st.todayTask(7);
			if (t == null || !String.valueOf(t.getIntValue("taskid")).equals(r.s("taskId")))
				return err(1, "今日没有扫码任务");
			JSONArray codes = t.getJSONArray("codes");
			if (code == null || codes == null || !codes.contains(code))
				return err(1, "无效的二维码");
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject sc : Store.all(st.scans, "uid", uid))
				if (sc.getString("date").equals(st.today().toString()))
					mine.add(sc);
			if (Store.find(mine, "code", code) != null)
				return err(1, "该节点已打卡");
			JSONObject sc = new JSONObject().fluentPut("uid", uid).fluentPut("taskid", t.get("taskid")).fluentPut("code", code).fluentPut("date", st.today().toString());
			st.scans.add(sc);
			return mine.size() + 1 >= codes.size() ? err(2, "已完成全部节点打卡") : ok("第" + code.substring(0, 1) + "节点打卡成功");
		});
		s.on("/jianbu/app/dailyTaskRecord/insertTaskRecord.do", r -> {
			String uid = r.uid("userid");
			int type = r.i("type");
			JSONObject t = st.todayTask(type);
			if (t == null || t.getIntValue("taskid") != r.i("taskid"))
				return err(1, "今日没有该进阶任务");
			if (st.taskDone(uid, type))
				return err(1, "该任务今日已完成");
			JSONObject rec = st.record(uid, st.today());
			long miles = Math.max(r.info.getLongValue("miles"), rec == null ? 0 : rec.getLongValue("miles"));
			if (type == 1 && miles < 6000 || type == 5 && miles < 8000)
				return err(1, "里程未达到任务要求");
			if (type == 7) {
				int n = 0;
				for (JSONObject sc : Store.all(st.scans, "uid", uid))
					n += sc.getString("date").equals(st.today().toString()) ? 1 : 0;
				if (n < t.getJSONArray("codes").size())
					return err(1, "尚未完成全部节点打卡");
			}
			return st.completeTask(uid, type) ? ok("任务完成") : err(1, "非工会会员不能完成进阶任务");
		});
		s.on("/jianbu/app/dailyTaskRecord/shareWxWbNo3Miles.do", r -> {
			st.shareLogs.add(new JSONObject().fluentPut("uid", r.auth).fluentPut("text", r.rawInfo).fluentPut("time", st.now()));
			return ok();
		});

		// ---------- rankings ----------
		s.on(R + "selectRanking.do", r -> ok().fluentPut("RankingList", page(st.rank(byType(st, r.s("type")), st.period(r.i("caltype", 1), true)), r.page(), r.size())));
		s.on(R + "selectOrgRanking.do", r -> ok().fluentPut("RankingList", page(orgRank(st, r.s("type"), r.i("caltype", 1)), r.page(), r.size())));
		s.on(R + "selectMyRanking.do", r -> {
			String uid = r.uid("userid");
			String[] p = st.period(r.i("caltype", 1), true);
			JSONObject my = new JSONObject().fluentPut("userid", uid).fluentPut("credits", String.valueOf(st.sum(uid, p[0], p[1])[0]))
					.fluentPut("ranking", String.valueOf(Store.place(st.rank(byType(st, r.s("type")), p), uid)));
			return ok().fluentPut("myranking", my);
		});
		s.on(R + "selectOrgRankingByName.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject o : orgRank(st, r.s("type"), r.i("caltype", 1)))
				if (r.s("orgName") != null && o.getString("orgName").contains(r.s("orgName")))
					list.add(o);
			return ok().fluentPut("orgranking", list);
		});
		s.on(R + "selectOrgInternalRanking.do", r -> {
			List<JSONObject> us = st.usersIn(st.subtree(r.s("orgCode")));
			return ok().fluentPut("list", page(st.rank(us, st.period(r.i("caltype", 1), false)), r.page(), r.size()));
		});
		s.on(R + "selectOrgInternalMyRanking.do", r -> {
			String uid = r.uid("userId");
			List<JSONObject> us = st.usersIn(st.subtree(r.s("orgCode")));
			if (Store.find(us, "uid", uid) == null)
				return err(1, "您不在该组织中");
			List<JSONObject> rows = st.rank(us, st.period(r.i("caltype", 1), false));
			return ok().fluentPut("rank", Store.place(rows, uid)).fluentPut("list", Store.find(rows, "uid", uid));
		});
	}

	/**
	 * Points of uid per day (type 0), month (1), quarter (2) or year (3), newest first: each
	 * period with a step record or a finished task, summed from the stored ones (day_count: days
	 * with a record, is_basic_completed: days with 3 km).
	 */
	static List<JSONObject> integral(Store st, String uid, int type) {
		TreeMap<LocalDate, LocalDate> periods = new TreeMap<LocalDate, LocalDate>(Comparator.reverseOrder());
		List<JSONObject> days = new ArrayList<JSONObject>(Store.all(st.records, "uid", uid));
		days.addAll(Store.all(st.taskRecords, "uid", uid));
		for (JSONObject o : days) {
			LocalDate d = LocalDate.parse(o.getString("date"));
			LocalDate from = type == 0 ? d : type == 1 ? d.withDayOfMonth(1) : type == 2 ? Store.quarterStart(d) : d.withDayOfYear(1);
			periods.put(from, type == 0 ? d : from.plusMonths(type == 1 ? 1 : type == 2 ? 3 : 12).minusDays(1));
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Map.Entry<LocalDate, LocalDate> p : periods.entrySet()) {
			LocalDate from = p.getKey();
			long[] v = st.sum(uid, from.toString(), p.getValue().toString());
			list.add(new JSONObject().fluentPut("year", String.valueOf(from.getYear()))
					.fluentPut("quarter", from.getYear() + "年第" + ((from.getMonthValue() + 2) / 3) + "季度")
					.fluentPut("month", from.toString().substring(0, 7)).fluentPut("day", from.toString()).fluentPut("miles", (double) v[1])
					.fluentPut("credits", v[0]).fluentPut("day_count", v[5]).fluentPut("task", v[6]).fluentPut("is_basic_completed", v[4]));
		}
		return list;
	}

	/** Users of a type ("0", "1"), all when the type is empty. */
	private static List<JSONObject> byType(Store st, String type) {
		return type == null || type.isEmpty() ? st.users : Store.all(st.users, "type", type);
	}

	/** Organisations of a type (QX, JZGS, XZJD; any when empty) ranked by their members' credits. */
	static List<JSONObject> orgRank(Store st, String type, int caltype) {
		String[] p = st.period(caltype, true);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : st.orgs) {
			if (o.getIntValue("parent") == 0 || type != null && !type.isEmpty() && !type.equals(o.getString("orgType")))
				continue;
			Set<String> codes = st.subtree(o.getString("orgCode"));
			long credits = 0, miles = 0;
			List<JSONObject> us = st.usersIn(codes);
			for (JSONObject u : us) {
				long[] v = st.sum(u.getString("uid"), p[0], p[1]);
				credits += v[0];
				miles += v[1];
			}
			rows.add(new JSONObject().fluentPut("id", o.getString("orgCode")).fluentPut("orgName", o.getString("orgName"))
					.fluentPut("org_name", o.getString("orgName")).fluentPut("orgType", o.getString("orgType"))
					.fluentPut("orgNum", String.valueOf(us.size())).fluentPut("credits", String.valueOf(credits)).fluentPut("miles", String.valueOf(miles)));
		}
		rows.sort((a, b) -> Long.compare(b.getLongValue("credits"), a.getLongValue("credits")));
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).fluentPut("ranking", String.valueOf(i + 1)).put("captcha", String.valueOf(i + 1));
		return rows;
	}
}
