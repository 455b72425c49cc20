/*
 * Stand-in backend state (part of stubs/server, see StubServer): plain public lists of JSON objects,
 * loaded from seed.json, plus the computations several operations share (credits, periods,
 * rankings, organisation tree, user views).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
	/** Accounts: uid, username, pwd (MD5 text), realname, mobile, vipcard, idcard, type (0 normal, 1 VIP), sex, ... */
	public final List<JSONObject> users = new ArrayList<JSONObject>();
	/** Union member roster for VIP checks: vipcard, idcard, realname, orgCode (the member's unit). */
	public final List<JSONObject> roster = new ArrayList<JSONObject>();
	/** Organisation tree: orgCode, orgName, orgType, parent (0 = top category), admins (uids). */
	public final List<JSONObject> orgs = new ArrayList<JSONObject>();
	/** Daily step records, one per uid and date (yyyy-MM-dd): miles (metres), steps, calorie, speed, type. */
	public final List<JSONObject> records = new ArrayList<JSONObject>();
	/** Advanced task pool: taskid, type, description, content, credits (codes for the scan task). */
	public final List<JSONObject> tasks = new ArrayList<JSONObject>();
	/** Finished advanced tasks: uid, taskid, type, date. */
	public final List<JSONObject> taskRecords = new ArrayList<JSONObject>();
	/** Scanned task codes: uid, taskid, code, date. */
	public final List<JSONObject> scans = new ArrayList<JSONObject>();
	/** Uploaded track images: uid, date, name. */
	public final List<JSONObject> trackImages = new ArrayList<JSONObject>();
	/** Share log texts sent after sharing: uid, text, time. */
	public final List<JSONObject> shareLogs = new ArrayList<JSONObject>();
	/** Public zone: statuses (id, uid, content, images, posttime), their comments and praises. */
	public final List<JSONObject> shares = new ArrayList<JSONObject>();
	public final List<JSONObject> shareComments = new ArrayList<JSONObject>();
	public final List<JSONObject> praises = new ArrayList<JSONObject>();
	/** Walking circles, their members, join applications, posts, replies and sign-ins. */
	public final List<JSONObject> circles = new ArrayList<JSONObject>();
	public final List<JSONObject> members = new ArrayList<JSONObject>();
	public final List<JSONObject> applies = new ArrayList<JSONObject>();
	public final List<JSONObject> posts = new ArrayList<JSONObject>();
	public final List<JSONObject> replies = new ArrayList<JSONObject>();
	public final List<JSONObject> signs = new ArrayList<JSONObject>();
	/** Popular news (xwzx pages), micro-news (xxwx) and health articles (jkzx). */
	public final List<JSONObject> news = new ArrayList<JSONObject>();
	public final List<JSONObject> briefNews = new ArrayList<JSONObject>();
	public final List<JSONObject> health = new ArrayList<JSONObject>();
	/** Message center: id, userId ("" = everyone), title, content, level and type ("1" important), postTime. */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** Prizes (id, prizeType 1 month/2 season/3 year, stocks, ...) and exchanged gift packages. */
	public final List<JSONObject> prizes = new ArrayList<JSONObject>();
	public final List<JSONObject> exchanges = new ArrayList<JSONObject>();
	/** Walking events (organiser orgId, qualifying units, dates) and sign-ups (aId, uid, applyTime, signTime). */
	public final List<JSONObject> events = new ArrayList<JSONObject>();
	public final List<JSONObject> signups = new ArrayList<JSONObject>();
	public final List<JSONObject> music = new ArrayList<JSONObject>();
	public final List<JSONObject> weather = new ArrayList<JSONObject>();
	public final List<JSONObject> versions = new ArrayList<JSONObject>();
	/** Captchas issued, by mobile. */
	public final Map<String, String> captchas = new HashMap<String, String>();
	/** Read marks, "kind:id:uid" (kind news, brief or msg). */
	public final Set<String> reads = new HashSet<String>();
	/** Uploaded files by served name. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** File names the seed refers to (served as generated images or sounds). */
	public final Set<String> assets = new HashSet<String>();
	/** Qualifying days (3 km or more) per prize period type: "1" month, "2" season, "3" year. */
	public JSONObject prizeDays = new JSONObject();
	public Clock clock = Clock.systemDefaultZone();
	private int seq = 1000;

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Reads seed.json (-Dstubserver.seed, else stubs/server/seed.json under the working directory). */
	@SuppressWarnings("unchecked")
	static Store load() {
		Store s = new Store();
		String text;
		try (FileInputStream in = new FileInputStream(System.getProperty("stubserver.seed", "stubs/server/seed.json"))) {
			text = new String(StubServer.readAll(in), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Matcher m = Pattern.compile("[\\w.-]+\\.(png|jpg|mp3|apk)").matcher(text);
		while (m.find())
			s.assets.add(m.group());
		JSONObject seed = JSON.parseObject(text);
		s.dates(seed);
		try {
			for (Field f : Store.class.getFields()) {
				JSONArray a = f.getType() == List.class ? seed.getJSONArray(f.getName()) : null;
				if (a != null)
					for (Object o : a)
						((List<Object>) f.get(s)).add(o);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (seed.containsKey("prizeDays"))
			s.prizeDays = seed.getJSONObject("prizeDays");
		for (JSONObject u : s.users)
			if (u.containsKey("password"))
				u.put("pwd", md5(u.getString("password")));
		return s;
	}

	/** Seed text "@-2" means two days before today, "@1 08:30:00" tomorrow at that time. */
	private void dates(Object o) {
		if (o instanceof JSONArray) {
			for (Object e : (JSONArray) o)
				dates(e);
		} else if (o instanceof JSONObject) {
			for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
				Object v = e.getValue();
				if (v instanceof String && ((String) v).matches("@-?\\d+.*")) {
					String t = ((String) v).substring(1);
					String[] p = t.split(" ", 2);
					e.setValue(today().plusDays(Integer.parseInt(p[0])) + (p.length > 1 ? " " + p[1] : ""));
				} else {
					dates(v);
				}
			}
		}
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	String id() {
		return String.valueOf(++seq);
	}

	LocalDate today() {
		return LocalDate.now(clock);
	}

	String now() {
		return LocalDateTime.now(clock).format(TIME);
	}

	/** The day a text names: its first eight digits as yyyyMMdd (any separators), or null. */
	static LocalDate day(String s) {
		String d = s == null ? "" : s.replaceAll("\\D", "");
		try {
			return d.length() >= 8 ? LocalDate.parse(d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8)) : null;
		} catch (Exception e) {
			return null;
		}
	}

	static JSONObject find(List<JSONObject> list, String key, Object value) {
		for (JSONObject o : list)
			if (value != null && String.valueOf(value).equals(o.getString(key)))
				return o;
		return null;
	}

	static List<JSONObject> all(List<JSONObject> list, String key, Object value) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : list)
			if (value != null && String.valueOf(value).equals(o.getString(key)))
				r.add(o);
		return r;
	}

	/** Copies the named keys that o has. */
	static JSONObject pick(JSONObject o, String... keys) {
		JSONObject r = new JSONObject();
		for (String k : keys)
			if (o.containsKey(k))
				r.put(k, o.get(k));
		return r;
	}

	JSONObject user(String uid) {
		return find(users, "uid", uid);
	}

	JSONObject userBy(String key, String value) {
		return value == null || value.isEmpty() ? null : find(users, key, value);
	}

	boolean isVip(String uid) {
		JSONObject u = user(uid);
		return u != null && u.getIntValue("type") == 1;
	}

	/** The logged-in user's view the app binds to UserInfo (no password). */
	JSONObject userInfo(JSONObject u) {
		JSONObject v = u.clone();
		v.remove("pwd");
		v.remove("password");
		v.put("credits", String.valueOf(sum(u.getString("uid"), null, null)[0]));
		return v;
	}

	/** The public view bound to vipserver.bean.User (all text). */
	JSONObject vUser(JSONObject u) {
		JSONObject v = new JSONObject();
		if (u == null)
			return v;
		for (String k : new String[] { "uid", "username", "realname", "img", "sex", "type", "mobile", "brithday", "height", "weight", "inittime", "login_time" })
			if (u.get(k) != null)
				v.put(k, u.getString(k));
		v.put("credits", String.valueOf(sum(u.getString("uid"), null, null)[0]));
		return v;
	}

	// ---------- steps and credits ----------

	JSONObject record(String uid, LocalDate d) {
		for (JSONObject r : records)
			if (r.getString("uid").equals(uid) && r.getString("date").equals(d.toString()))
				return r;
		return null;
	}

	static int tierCredits(long miles) {
		return (miles >= 3000 ? 1 : 0) + (miles >= 6000 ? 1 : 0) + (miles >= 7500 ? 1 : 0) + (miles >= 8000 ? 1 : 0);
	}

	int taskCredits(JSONObject taskRecord) {
		JSONObject t = find(tasks, "taskid", taskRecord.get("taskid"));
		return t == null ? 1 : t.getIntValue("credits");
	}

	private static boolean in(String date, String from, String to) {
		return (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0);
	}

	/** {credits, miles, steps, calorie, days with 3 km, days with a record, tasks} of uid from..to (null = open). */
	long[] sum(String uid, String from, String to) {
		long[] s = new long[7];
		for (JSONObject r : records)
			if (r.getString("uid").equals(uid) && in(r.getString("date"), from, to)) {
				long miles = r.getLongValue("miles");
				s[0] += tierCredits(miles);
				s[1] += miles;
				s[2] += r.getLongValue("steps");
				s[3] += r.getLongValue("calorie");
				s[4] += miles >= 3000 ? 1 : 0;
				s[5]++;
			}
		for (JSONObject t : taskRecords)
			if (t.getString("uid").equals(uid) && in(t.getString("date"), from, to)) {
				s[0] += taskCredits(t);
				s[6]++;
			}
		return s;
	}

	/** The RecodeBean view of a day record. */
	JSONObject recodeBean(JSONObject r) {
		JSONObject v = pick(r, "date", "type", "speed", "steps", "calorie", "miles");
		long miles = r.getLongValue("miles");
		v.put("userid", r.getString("uid"));
		v.put("credits", sum(r.getString("uid"), r.getString("date"), r.getString("date"))[0]);
		v.put("isBasicCompleted", miles >= 3000 ? 1 : 0);
		v.put("isSixCompleted", miles >= 6000 ? 1 : 0);
		v.put("isSevenPointFiveCompleted", miles >= 7500 ? 1 : 0);
		v.put("isEightCompleted", miles >= 8000 ? 1 : 0);
		return v;
	}

	/** Today's two advanced tasks, taken in turn from the pool. */
	List<JSONObject> todayTasks() {
		List<JSONObject> r = new ArrayList<JSONObject>();
		int n = tasks.size();
		if (n == 0)
			return r;
		int k = (int) (today().toEpochDay() % ((n + 1) / 2)) * 2;
		r.add(tasks.get(k));
		if (n > 1)
			r.add(tasks.get((k + 1) % n));
		return r;
	}

	JSONObject todayTask(int type) {
		return find(todayTasks(), "type", type);
	}

	boolean taskDone(String uid, int type) {
		for (JSONObject t : taskRecords)
			if (t.getString("uid").equals(uid) && t.getIntValue("type") == type && t.getString("date").equals(today().toString()))
				return true;
		return false;
	}

	/** Records today's task of this type for a VIP user; false if there is none or it is done. */
	boolean completeTask(String uid, int type) {
		JSONObject t = todayTask(type);
		if (t == null || !isVip(uid) || taskDone(uid, type))
			return false;
		JSONObject r = new JSONObject();
		r.put("uid", uid);
		r.put("taskid", t.getIntValue("taskid"));
		r.put("type", type);
		r.put("date", today().toString());
		r.put("time", now());
		taskRecords.add(r);
		return true;
	}

	// ---------- periods and rankings ----------

	static LocalDate quarterStart(LocalDate d) {
		return d.withMonth((d.getMonthValue() - 1) / 3 * 3 + 1).withDayOfMonth(1);
	}

	/** {from, to} of a ranking period: 2 week, 3 month, 4 season, 5 year, else all time (oneIsTotal) or today. */
	String[] period(int code, boolean oneIsTotal) {
		LocalDate t = today(), from;
		switch (code) {
		case 2:
			from = t.with(DayOfWeek.MONDAY);
			break;
		case 3:
			from = t.withDayOfMonth(1);
			break;
		case 4:
			from = quarterStart(t);
			break;
		case 5:
			from = t.withDayOfYear(1);
			break;
		default:
			return oneIsTotal ? new String[] { null, null } : new String[] { t.toString(), t.toString() };
		}
		return new String[] { from.toString(), t.toString() };
	}

	/** RankingList rows of the users for the period, best credits first; captcha holds the rank (ties share it). */
	List<JSONObject> rank(Collection<JSONObject> us, String[] p) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject u : us) {
			long[] s = sum(u.getString("uid"), p[0], p[1]);
			JSONObject row = vUser(u);
			row.put("credits", String.valueOf(s[0]));
			row.put("miles", String.valueOf(s[1]));
			// birthdays go out as time stamps: the ranking's detail page shows their first 11 characters
			if (row.getString("brithday") != null && row.getString("brithday").length() == 10)
				row.put("brithday", row.getString("brithday") + " 00:00:00");
			rows.add(row);
		}
		rows.sort((a, b) -> Long.compare(b.getLongValue("credits") * 100000000L + b.getLongValue("miles"),
				a.getLongValue("credits") * 100000000L + a.getLongValue("miles")));
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).put("captcha", String.valueOf(i > 0 && rows.get(i).getString("credits").equals(rows.get(i - 1).getString("credits"))
					? rows.get(i - 1).getString("captcha") : String.valueOf(i + 1)));
		return rows;
	}

	/** 1-based place of uid in rank rows, or one past the end. */
	static int place(List<JSONObject> rows, String uid) {
		for (JSONObject r : rows)
			if (r.getString("uid").equals(uid))
				return r.getIntValue("captcha");
		return rows.size() + 1;
	}

	// ---------- organisations ----------

	JSONObject org(Object code) {
		return find(orgs, "orgCode", code);
	}

	/** Codes of the organisation and everything under it. */
	Set<String> subtree(String code) {
		Set<String> r = new HashSet<String>();
		r.add(code);
		for (boolean grown = true; grown;) {
			grown = false;
			for (JSONObject o : orgs)
				if (r.contains(o.getString("parent")) && r.add(o.getString("orgCode")))
					grown = true;
		}
		return r;
	}

	JSONObject rosterEntry(String vipcard, String idcard) {
		JSONObject e = vipcard == null || vipcard.isEmpty() ? null : find(roster, "vipcard", vipcard);
		return e != null ? e : idcard == null || idcard.isEmpty() ? null : find(roster, "idcard", idcard);
	}

	/** The user's organisations from the own unit up to (not including) the top category. */
	List<JSONObject> chain(JSONObject u) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		JSONObject e = u == null || u.getIntValue("type") != 1 ? null : rosterEntry(u.getString("vipcard"), u.getString("idcard"));
		for (JSONObject o = e == null ? null : org(e.get("orgCode")); o != null && o.getIntValue("parent") != 0; o = org(o.get("parent")))
			r.add(o);
		return r;
	}

	List<JSONObject> rosterIn(Set<String> codes) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject e : roster)
			if (codes.contains(e.getString("orgCode")))
				r.add(e);
		return r;
	}

	/** The registered user holding a roster entry, or null. */
	JSONObject holder(JSONObject e) {
		for (JSONObject u : users)
			if (u.getIntValue("type") == 1 && rosterEntry(u.getString("vipcard"), u.getString("idcard")) == e)
				return u;
		return null;
	}

	List<JSONObject> usersIn(Set<String> codes) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject e : rosterIn(codes)) {
			JSONObject u = holder(e);
			if (u != null)
				r.add(u);
		}
		return r;
	}

	/** Adds a message-center entry for one user. */
	void message(String uid, String title, String content) {
		JSONObject m = new JSONObject();
		m.put("id", id());
		m.put("userId", uid);
		m.put("title", title);
		m.put("content", content);
		m.put("description", content);
		m.put("level", "0");
		m.put("type", "0");
		m.put("postTime", now());
		messages.add(m);
	}
}
