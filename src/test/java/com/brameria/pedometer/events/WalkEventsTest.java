/*
 * Robolectric tests drive the walk-events screens from the service tab through the list, the
 * detail page, the sign-up terms and the ranking, and check them against the test server's
 * in-memory store (server.store.events and server.store.signups). Each test starts from the state
 * freshInstall resets, logs in, moves between screens by clicking views, and polls with waitFor
 * until the asynchronous answers reach the screen. Several tests change server.store before or
 * during navigation to shape what the screens must show. The private helpers at the end read list
 * rows while skipping the list's header and footer positions, find spinners' pop windows and
 * replay a pull-to-refresh gesture.
 */
package com.brameria.pedometer.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.spfs.SharedPrefHelper;
import com.brameria.pedometer.importantevents.activity.ActivityWalkEventsDetail;
import com.brameria.pedometer.importantevents.activity.ActivityWalkEventsList;
import com.brameria.pedometer.importantevents.activity.ActivityWalkEventsProtocol;
import com.brameria.pedometer.main.activity.ImportanceActivityHelpActivity;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.util.PreferenceUtils;
import com.brameria.pedometer.widget.XlistView.XListView;

public class WalkEventsTest extends AppTestCase {

	/** The app keeps its session and settings in singletons: each test starts as a fresh install would. */
	@Before
	public void freshInstall() throws Exception {
		// Nulling the private static "instance" field makes the next getInstance call build a new
		// object, so credentials or a user stored by an earlier test cannot carry over;
		// getDeclaredField throws if either class lacks that field, which fails every test at
		// setup.
		for (Class<?> c : new Class<?>[] { PreferenceUtils.class, SharedPrefHelper.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// -2 is the value LoginTest expects once a user has quit, so each test starts with no
		// session type set.
		SoftApplication.userType = -2;
		SoftApplication.unDestroyActivityList.clear();
	}

	@Test
	public void homeShowsBannerOpensIntroductionAndList() throws Exception {
		// The third argument of login selects the member login: LoginTest shows true giving
		// userType 1 and false the normal-user login.
		final Activity home = openHome(login("zhangwei", "abc123", true));
		// the banner shows the pictures of the events not yet finished (1 and 2 of the seed)
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// ll_points gets one child per banner picture, so a count of 2 matches the two
				// unfinished seed events.
				return ((android.view.ViewGroup) home.findViewById(R.id.ll_points)).getChildCount() == 2;
			}
		});
		home.findViewById(R.id.rl_importance_walkevent_intro).performClick();
		// getNextStartedActivity removes the intent from the shadow's queue, so the follow(home)
		// below sees the list screen started by the next click and not the help page.
		Intent intro = shadowOf(home).getNextStartedActivity();
		assertEquals(ImportanceActivityHelpActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals(SoftApplication.softApplication.walkevent_introduce, intro.getStringExtra("url"));
		home.findViewById(R.id.rl_importance_eventdemo).performClick();
		// follow's result takes the type of the assignment, so a different screen would fail here
		// with a ClassCastException.
		ActivityWalkEventsList list = follow(home);
		// titles(...).toString() of a one-element list is "[title]", so this waits for exactly one
		// row with that title.
		waitForTitles(list, "[冬季健步走]");
		assertTrue(shown(list).contains("重大活动"));
		assertTrue(shown(list).contains("无活动地址限制"));
	}

	@Test
	public void listByStatusRefreshesLoadsMoreAndSearches() throws Exception {
		// Eleven copies with ids "100" to "1010" plus the seed's two ongoing events make 13
		// ongoing rows: a first page of 10, then 3 more from the footer.
		for (int i = 0; i < 11; i++)
			server.store.events.add(copy(event("1")).fluentPut("activityId", "10" + i).fluentPut("title", "健步走" + i));
		ActivityWalkEventsList list = openList(login("zhangwei", "abc123", true));
		list.findViewById(R.id.tv_ongoing).performClick();
		waitForRows(list, 10);
		assertEquals("春季职工健步走", titles(list).get(0));
		XListView lv = (XListView) list.findViewById(R.id.listview);
		// footer is the view at the adapter's last position, the XListView's load-more footer;
		// clicking it asks for the next page.
		footer(lv).performClick();
		waitForRows(list, 13);
		// The last page brought 3 rows, fewer than a full page, and the app shows the all-loaded
		// tip.
		assertEquals("数据加载完毕", tip());
		// event("100") is the first copy; removing it leaves 12 ongoing events, so a fresh first
		// page has 10 and the footer adds 2.
		server.store.events.remove(event("100"));
		pull(lv);
		// Waiting for exactly 10 rows shows that the pull replaced the earlier 13 rows instead of
		// adding to them.
		waitForRows(list, 10);
		footer(lv).performClick();
		waitForRows(list, 12);

		// rl_right_img opens the search panel, and its state field has to carry the status of the
		// selected tab.
		list.findViewById(R.id.rl_right_img).performClick();
		assertEquals("进行中", ((TextView) list.findViewById(R.id.tv_value_state)).getText().toString());
		list.findViewById(R.id.layout_orgname).performClick();
		// organisers of the events under way: 市交通集团工会 (event 1 and its copies), 东城区总工会 (event 2)
		ListView orgs = popupList();
		assertEquals(2, orgs.getCount());
		// Position 1 is the second organiser; performItemClick accepts a null view here.
		orgs.performItemClick(null, 1, 0);
		assertEquals("东城区总工会", ((TextView) list.findViewById(R.id.tv_orgname)).getText().toString());
		((TextView) list.findViewById(R.id.et_search)).setText("签到");
		list.findViewById(R.id.tv_search).performClick();
		// Only event 2 has both that organiser and a title containing the search text.
		waitForRows(list, 1);
		assertEquals("[健步走签到活动]", titles(list).toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.importantEventSwitchView).getVisibility());
	}

	@Test
	public void searchFindingNothingSaysSo() throws Exception {
		ActivityWalkEventsList list = openList(login("zhangwei", "abc123", true));
		// Exactly one row shows before any tab is chosen; the other tests show it is 冬季健步走.
		waitForRows(list, 1);
		list.findViewById(R.id.rl_right_img).performClick();
		// the status spinner: 报名中
		list.findViewById(R.id.layout_state).performClick();
		popupList().performItemClick(null, 0, 0);
		((TextView) list.findViewById(R.id.et_search)).setText("冬季");
		list.findViewById(R.id.tv_search).performClick();
		// No event open for sign-up matches 冬季, so the list empties and the no-events tip shows.
		waitForTip("暂无活动");
		assertEquals(0, titles(list).size());
		// the tabs follow the status searched for
		assertEquals(View.VISIBLE, list.findViewById(R.id.v_signupname_line).getVisibility());

		// no event is open for sign-up: the organiser list is empty
		for (JSONObject e : server.store.events)
			e.put("joinEndTime", "2000-01-01");
		// Reopening the panel and the organiser spinner queries the store again, and every
		// joinEndTime now lies in the past.
		list.findViewById(R.id.rl_right_img).performClick();
		list.findViewById(R.id.layout_orgname).performClick();
		waitForTip("暂无举办单位");
	}

	@Test
	public void myEventsFromTheMenu() throws Exception {
		ActivityWalkEventsList mine = openMine(login("zhangwei", "abc123", true));
		waitForTitles(mine, "[冬季健步走]");
		assertTrue(shown(mine).contains("我的活动"));
		// The my-events list has no search panel, so its right-hand button is hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.rl_right_img).getVisibility());
		// uid "1" is zhangwei (LoginTest's member login gives uid "1"); the new sign-up appears
		// once the ongoing tab reloads.
		server.store.signups.add(new JSONObject().fluentPut("aId", "2").fluentPut("uid", "1").fluentPut("applyTime", "2016-01-01 08:00:00"));
		mine.findViewById(R.id.tv_ongoing).performClick();
		waitForTitles(mine, "[健步走签到活动]");
	}

	@Test
	public void detailSignsUpThroughTheProtocol() throws Exception {
		ActivityWalkEventsList list = openList(login("zhangwei", "abc123", true));
		list.findViewById(R.id.tv_signupname).performClick();
		// The sign-up tab lists two events; row 0 is the one whose units are checked below.
		waitForRows(list, 2);
		final ActivityWalkEventsDetail detail = openRow(list, 0);
		final TextView sign = (TextView) detail.findViewById(R.id.tv_sign);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The unit names arrive asynchronously; trim drops the leading spaces that the
				// width check below measures.
				return ((TextView) detail.findViewById(R.id.tv_enable_signup)).getText().toString().trim().equals("东城区总工会,市交通集团工会");
			}
		});
		TextView units = (TextView) detail.findViewById(R.id.tv_enable_signup);
		TextView label = (TextView) ((android.view.ViewGroup) detail.findViewById(R.id.rl_enable_signup)).getChildAt(1);
		// the label stays within the nine spaces that start the units' text
		assertTrue(label.getWidth() <= units.getPaint().measureText(units.getText().toString().substring(0, 9)));
		assertEquals(View.VISIBLE, sign.getVisibility());
		assertEquals("报 名", sign.getText().toString());
		// No one has signed up for the event yet, so the count starts at 0.
		assertEquals("0", text(detail, R.id.tv_persons));
		sign.performClick();
		// Robolectric does not hand an activity's result back to the one that started it, so the
		// request intent is kept here and passed to receiveResult below.
		final ActivityWalkEventsProtocol protocol = open(detail, ActivityWalkEventsProtocol.class);
		Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
		assertEquals("活动免责条款", text(protocol, R.id.txt_header_title));
		// Accepting the terms in the header's right-hand button sends the sign-up and finishes the
		// protocol screen.
		protocol.findViewById(R.id.ll_right_txt).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return protocol.isFinishing();
			}
		});
		// Exactly one row for event 1 and user 1, so accepting the terms stored the sign-up once.
		assertEquals(1, server.store.signups.stream().filter(u -> "1".equals(u.getString("aId")) && "1".equals(u.getString("uid"))).count());
		shadowOf(detail).receiveResult(asked, shadowOf(protocol).getResultCode(), shadowOf(protocol).getResultIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count goes from 0 to 1 only after the detail handles the forwarded result
				// and reloads.
				return "1".equals(text(detail, R.id.tv_persons));
			}
		});
		assertEquals("已报名", sign.getText().toString());
		assertEquals("报名成功", tip());
	}

	@Test
	public void signUpRules() throws Exception {
		// a unit outside the event's units may not sign up
		event("1").put("units", new JSONArray().fluentAdd(12));
		ActivityWalkEventsList list = openList(login("zhangwei", "abc123", true));
		list.findViewById(R.id.tv_signupname).performClick();
		waitForRows(list, 2);
		ActivityWalkEventsDetail detail = openRow(list, 0);
		detail.findViewById(R.id.tv_sign).performClick();
		waitForTip("您所在的单位不在本活动的报名范围内");
		Intent next = shadowOf(detail).getNextStartedActivity();
		// Passes if nothing was started or something other than the protocol; it fails only if the
		// terms screen opened.
		assertFalse(next != null && ActivityWalkEventsProtocol.class.getName().equals(next.getComponent().getClassName()));
		assertEquals(0, server.store.signups.stream().filter(u -> "1".equals(u.getString("aId"))).count());

		// one already signed up sees so
		server.store.signups.add(new JSONObject().fluentPut("aId", "2").fluentPut("uid", "1").fluentPut("applyTime", "2016-01-01 08:00:00"));
		// Row 1 is event 2; the sign-up is stored before the detail opens, so it loads already
		// marked as signed up.
		final TextView sign = (TextView) openRow(list, 1).findViewById(R.id.tv_sign);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已报名".equals(sign.getText().toString());
			}
		});
		// A signed-up user's button must not react to taps.
		assertFalse(sign.isClickable());

		// the sign-up button shows only in the sign-up tab
		list.findViewById(R.id.tv_completed).performClick();
		waitForTitles(list, "[冬季健步走]");
		// In the completed tab, the detail of the only row hides its sign-up button.
		assertEquals(View.GONE, openRow(list, 0).findViewById(R.id.tv_sign).getVisibility());
	}

	@Test
	public void rankingAndMyRank() throws Exception {
		// These sign-ups for event 1 give the ranking other entries; uid "1" is zhangwei.
		server.store.signups.add(new JSONObject().fluentPut("aId", "1").fluentPut("uid", "3").fluentPut("applyTime", "2016-01-01 08:00:00"));
		server.store.signups.add(new JSONObject().fluentPut("aId", "1").fluentPut("uid", "1").fluentPut("applyTime", "2016-01-01 08:00:00"));
		ActivityWalkEventsList mine = openMine(login("wangfang", "abc123", true));
		mine.findViewById(R.id.tv_ongoing).performClick();
		waitForTitles(mine, "[春季职工健步走]");
		ActivityWalkEventsDetail detail = openRow(mine, 0);
		assertEquals("活动排名", text(detail, R.id.right_txt));
		detail.findViewById(R.id.ll_right_txt).performClick();
		final Activity rank = follow(detail);
		final ListView lv = (ListView) rank.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The rank summary is filled separately from the list, so both are awaited.
				return lv.getAdapter().getCount() == 4 && text(rank, R.id.rank).length() > 0;
			}
		});
		// zhangwei walked more within the event's days (three records against two)
		View first = lv.getAdapter().getView(1, null, lv), second = lv.getAdapter().getView(2, null, lv);
		assertEquals("zhangwei", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		// Only the top row is expected to show the rank badge; here it is zhangwei's.
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_rank).getVisibility());
		assertEquals("wangfang", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("2", text(rank, R.id.rank));
		// The summary's points must equal the points on wangfang's own row.
		assertEquals(((TextView) second.findViewById(R.id.tv_integral)).getText().toString(), text(rank, R.id.integration));
		assertEquals("wangfang", text(rank, R.id.tv_name));
	}

	// ---------- helpers ----------

	private JSONObject event(String id) {
		// Linear scan by activityId; it returns null when nothing matches, so callers such as
		// event("1").put fail with a NullPointerException if a seed event is missing.
		for (JSONObject e : server.store.events)
			if (id.equals(e.getString("activityId")))
				return e;
		return null;
	}

	private static JSONObject copy(JSONObject e) {
		// Serialising and parsing gives a deep copy; nested objects are not shared with the
		// source.
		return JSONObject.parseObject(e.toJSONString());
	}

	/** The VIP tab's "重大活动" entry. */
	private static Activity openHome(final MainActivity main) throws Exception {
		main.findViewById(R.id.rb_tab_service).performClick();
		// The tab's content appears only after the click is handled, so the entry is awaited
		// before it is clicked.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.rl_importance_events) != null;
			}
		});
		main.findViewById(R.id.rl_importance_events).performClick();
		return follow(main);
	}

	private static ActivityWalkEventsList openList(MainActivity main) throws Exception {
		Activity home = openHome(main);
		home.findViewById(R.id.rl_importance_eventdemo).performClick();
		return follow(home);
	}

	/** The menu's "我的活动". */
	private static ActivityWalkEventsList openMine(final MainActivity main) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter needs more than four entries before position 4, 我的活动, can be tapped.
				return main.findViewById(R.id.menu_list) != null && ((ListView) main.findViewById(R.id.menu_list)).getCount() > 4;
			}
		});
		ListView menu = (ListView) main.findViewById(R.id.menu_list);
		// getView builds a fresh row view to pass; view, position and id are all 4.
		menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4);
		ActivityWalkEventsList mine = follow(main);
		// Requires exactly one row, the user's only event in the default tab.
		waitForRows(mine, 1);
		return mine;
	}

	private static ActivityWalkEventsDetail openRow(ActivityWalkEventsList list, int row) throws Exception {
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// Adapter position 0 is the header, so row 0 is position 1.
		lv.performItemClick(lv.getAdapter().getView(row + 1, null, lv), row + 1, row + 1);
		return follow(list);
	}

	private static void waitForRows(final Activity list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exact equality: a list that passes n rows keeps the wait going until waitFor
				// gives up.
				return titles(list).size() == n;
			}
		});
	}

	private static void waitForTitles(final Activity list, final String titles) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return titles(list).toString().equals(titles);
			}
		});
	}

	/** Waits until the screen started one of this class, and opens it. */
	private static <T extends Activity> T open(final Activity from, final Class<T> cls) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued, so the follow call below can still take it.
				Intent i = shadowOf(from).peekNextStartedActivity();
				return i != null && cls.getName().equals(i.getComponent().getClassName());
			}
		});
		return follow(from);
	}

	private static void waitForTip(final String tip) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tip.equals(tip());
			}
		});
	}

	/** The titles of the list's rows, as its adapter shows them. */
	private static List<String> titles(Activity list) {
		ListView lv = (ListView) list.findViewById(R.id.listview);
		List<String> out = new ArrayList<String>();
		// Skips position 0, the header, and the last position, the footer: an adapter count of 12
		// gives 10 titles, and a count of 2 gives none.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++)
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_title)).getText().toString());
		return out;
	}

	private static List<String> shown(Activity a) {
		List<String> out = new ArrayList<String>();
		texts(a.getWindow().getDecorView(), out);
		return out;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list of the spinner pop window shown last. */
	private static ListView popupList() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The latest pop window stays recorded after it closes, so an earlier spinner's
				// closed window does not count.
				PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return p != null && p.isShowing();
			}
		});
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
	}

	private static View footer(XListView lv) {
		return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
	}

	/** Pulls the list down past its header, as a finger would, to refresh it. */
	private static void pull(XListView lv) {
		// Every event shares the down time t, so the system sees a single gesture.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Twenty moves in 60-pixel steps down to y = 1200 drag the list far past its header's
		// height, and the release then starts a refresh.
		for (int y = 60; y <= 1200; y += 60)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1200, 0));
	}
}
