/*
 * Tests of the union-organisation pages: the units a user belongs to, the registration totals per
 * unit type, drill-down into sub-units with search, and a unit's member ranking by day or by week.
 * Before each test the fake server's clock is pinned to noon UTC on a fixed Thursday and the step
 * records are replaced, so credits and ranks are predictable. myOrganizations logs in, switches to
 * the service tab, flushes the main looper and opens the organisation activity. RankTest's static
 * helpers then follow started activities, poll list rows and read texts and tips.
 */
package com.brameria.pedometer.myorganization;

import static com.brameria.pedometer.rank.RankTest.click;
import static com.brameria.pedometer.rank.RankTest.open;
import static com.brameria.pedometer.rank.RankTest.rows;
import static com.brameria.pedometer.rank.RankTest.text;
import static com.brameria.pedometer.rank.RankTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.myorganization.activity.ActivityMyOrganization;
import com.brameria.pedometer.myorganization.activity.ActivityMyOrganizationContent;
import com.brameria.pedometer.myorganization.activity.ActivityMyOrganizationSecond;

public class MyOrganizationTest extends AppTestCase {

	/** On Thursday 2024-06-13 zhangwei has 1 credit (5 this week), chengang of his unit 4. */
	@Before
	public void records() {
		// Pinning the store's clock fixes what counts as today and as this week on the server
		// side. Without it the day and week figures would depend on the date of the run.
		server.store.clock = Clock.fixed(LocalDate.of(2024, 6, 13).atTime(12, 0).toInstant(ZoneOffset.UTC), ZoneOffset.UTC);
		// Adds a type-1 account with uid 8, so the admin's unit has two members to rank.
		server.store.users.add(new JSONObject().fluentPut("uid", "8").fluentPut("username", "chengang").fluentPut("realname", "陈刚")
				.fluentPut("vipcard", "6217000000000005").fluentPut("type", 1));
		// Clearing first drops the store's default records, so only the three below count.
		server.store.records.clear();
		// The km shown is the miles value divided by 1000, so 3000 shows as 3.00km. Judging by the
		// assertions, 3000 earns 1 credit and 8000 earns 4, and the week adds today's and
		// yesterday's records: 11.00km and 5 credits.
		record("1", "2024-06-13", 3000);
		record("1", "2024-06-12", 8000);
		record("8", "2024-06-13", 8000);
	}

	private void record(String uid, String day, long miles) {
		server.store.records.add(new JSONObject().fluentPut("uid", uid).fluentPut("date", day).fluentPut("miles", miles));
	}

	private ActivityMyOrganization myOrganizations(String name) throws Exception {
		MainActivity main = login(name, "abc123", true);
		main.findViewById(R.id.rb_tab_service).performClick();
		// Idling the main looper lets the tab switch finish its posted work before
		// rl_my_organization is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_my_organization).performClick();
		return open(ActivityMyOrganization.class);
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static void search(Activity a, String name) {
		((EditText) a.findViewById(R.id.et_search)).setText(name);
		a.findViewById(R.id.tv_search).performClick();
	}

	@Test
	public void adminBrowsesTheUnitsAndRanksWithinHisOwn() throws Exception {
		Activity mine = myOrganizations("zhangwei");
		rows(list(mine, R.id.listview), "公交一公司工会", "总人数:2", "使用人数:2", "市交通集团工会", "总人数:2", "使用人数:2");
		// Each rows call compares the texts of every data row in order, skipping the list's header
		// and footer.
		rows(list(mine, R.id.total_listview), "区县", "注册会员:1", "总人数:3", "局、集团、公司", "注册会员:2", "总人数:2");
		assertEquals("所有工会组织注册会员统计", text(mine, R.id.tv_mid));

		// Position 1 is the first data row, because position 0 is the list header.
		click(list(mine, R.id.total_listview), 1);
		Activity second = open(ActivityMyOrganizationSecond.class);
		rows(list(second, R.id.listview), "东城区总工会", "注册会员:1", "总人数:2", "西城区总工会", "注册会员:0", "总人数:1");
		assertEquals("2", text(second, R.id.tv_num));
		click(list(second, R.id.listview), 1);
		// A sub-unit click starts another ActivityMyOrganizationSecond. It is checked separately,
		// and the earlier instance stays in use for the search.
		rows(list(open(ActivityMyOrganizationSecond.class), R.id.listview), "东华门街道工会", "注册会员:1", "总人数:2");
		search(second, "东华门");
		rows(list(second, R.id.listview), "东华门街道工会", "注册会员:1", "总人数:2");

		click(list(mine, R.id.listview), 1);
		Activity content = open(ActivityMyOrganizationContent.class);
		assertEquals("公交一公司工会", text(content, R.id.tv_title));
		// By day, uid 8's 8000 beats 3000, so the logged-in admin is rank 2 with 1 credit. The
		// week tab sums his two days to 11.00km and 5 credits, which puts him first.
		rows(list(content, R.id.listview), "陈刚", "8.00km", "4", "张伟", "3.00km", "1");
		assertEquals("张伟", text(content, R.id.tv_name));
		assertEquals("1", text(content, R.id.integration));
		assertEquals("2", text(content, R.id.rank));
		content.findViewById(R.id.tv_week_rank).performClick();
		rows(list(content, R.id.listview), "张伟", "11.00km", "5", "陈刚", "8.00km", "4");
		assertEquals("5", text(content, R.id.integration));
		assertEquals("1", text(content, R.id.rank));
	}

	@Test
	public void memberSeesHisOwnLevelOnly() throws Exception {
		Activity mine = myOrganizations("wangfang");
		// A plain member gets his unit and its parent with no users counted, only the district
		// total row, and the own-level title.
		rows(list(mine, R.id.listview), "东华门街道工会", "总人数:2", "使用人数:0", "东城区总工会", "总人数:2", "使用人数:0");
		rows(list(mine, R.id.total_listview), "区县", "注册会员:1", "总人数:3");
		assertEquals("本级工会组织注册会员统计", text(mine, R.id.tv_mid));
	}

	@Test
	public void memberWithoutUnitIsToldSo() throws Exception {
		// The new account copies the first stored user's pwd value, so the shared test password
		// logs in. It carries no unit field.
		server.store.users.add(new JSONObject().fluentPut("uid", "9").fluentPut("username", "liuyang")
				.fluentPut("pwd", server.store.users.get(0).getString("pwd")).fluentPut("type", 1));
		myOrganizations("liuyang");
		// The dialog shows after an asynchronous reply, so the wait lasts until it exists and has
		// its ok button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您还没有所属的工会组织", ((TextView) d.findViewById(R.id.title)).getText().toString());
		d.findViewById(R.id.ok).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void searchNeedsTextAndLeafUnitsOpenNothing() throws Exception {
		Activity mine = myOrganizations("zhangwei");
		rows(list(mine, R.id.total_listview), "区县", "注册会员:1", "总人数:3", "局、集团、公司", "注册会员:2", "总人数:2");
		click(list(mine, R.id.total_listview), 1);
		Activity second = open(ActivityMyOrganizationSecond.class);
		rows(list(second, R.id.listview), "东城区总工会", "注册会员:1", "总人数:2", "西城区总工会", "注册会员:0", "总人数:1");
		// An empty query is refused at once with a tip. An unknown name comes back asynchronously,
		// hence the waitFor, and leaves the list empty.
		search(second, "");
		assertEquals("请输入搜索的内容", tip());
		search(second, "朝阳");
		waitFor(() -> "没有你想要搜索的内容".equals(tip()));
		rows(list(second, R.id.listview));

		search(second, "东华门");
		rows(list(second, R.id.listview), "东华门街道工会", "注册会员:1", "总人数:2");
		// A unit with no sub-units answers the click with a tip and opens no screen.
		click(list(second, R.id.listview), 1);
		assertEquals("该单位没有下属单位", tip());
	}
}
