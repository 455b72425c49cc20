/*
 * Robolectric tests for the health tab's three entries: the heart-rate and BMI calculator, the
 * article list with its page and external app link, and the walking-course page. Navigation, row
 * and tip helpers come from RankTest through static imports, and entry logs in as the member
 * before opening an entry. The article tests check server.store.health, which records views and
 * from which one test removes an article after the list has loaded.
 */
package com.brameria.pedometer.health;

import static com.brameria.pedometer.rank.RankTest.click;
import static com.brameria.pedometer.rank.RankTest.open;
import static com.brameria.pedometer.rank.RankTest.row;
import static com.brameria.pedometer.rank.RankTest.rows;
import static com.brameria.pedometer.rank.RankTest.started;
import static com.brameria.pedometer.rank.RankTest.text;
import static com.brameria.pedometer.rank.RankTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.health.activity.HealthDetailActivity;
import com.brameria.pedometer.health.activity.HealthDetailContentActivity;
import com.brameria.pedometer.health.activity.HealthInformatinActivity;
import com.brameria.pedometer.health.activity.HealthWalkCourseActivity;
import com.brameria.pedometer.main.activity.MainActivity;

public class HealthTest extends AppTestCase {

	/** Opens the health tab's entry i (0 calculator, 1 articles, 2 walking course). */
	private <T extends Activity> T entry(int i, Class<T> cls) throws Exception {
		MainActivity main = login("zhangwei", "abc123", true);
		main.findViewById(R.id.rb_tab_health).performClick();
		// Idling the main looper runs the tab switch's posted work, so the entry views exist
		// before one is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) main.findViewById(R.id.ll_item_health)).getChildAt(i).performClick();
		// open is RankTest's helper; it returns the screen that the click started, typed as cls.
		return open(cls);
	}

	private static void calc(Activity calc, String age, String rate) {
		((EditText) calc.findViewById(R.id.et_age)).setText(age);
		((EditText) calc.findViewById(R.id.et_time)).setText(rate);
		// Each call replaces both fields, so one case's input never leaks into the next.
		calc.findViewById(R.id.iv_calc).performClick();
	}

	@Test
	public void calculatorShowsBmiAndTargetHeartRate() throws Exception {
		Activity calc = entry(0, HealthDetailActivity.class);
		// The BMI appears before any input, computed from the logged-in user's height and weight;
		// the leading space is part of the shown text.
		assertEquals(" 22.9", text(calc, R.id.height_weight_index));
		calc(calc, "30", "70");
		// The values follow the heart-rate reserve rule: maximum 220 − 30 = 190, reserve 190 − 70
		// = 120, target 70 + 0.7 × 120 = 154, range 70 + 0.6 × 120 = 142 to 70 + 0.8 × 120 = 166.
		assertEquals("您的运动目标心率理想值:154", text(calc, R.id.tv_goal));
		assertEquals("目标心率范围是:142~166(下限~上限)", text(calc, R.id.tv_fanwei));
		assertEquals("最大心率是:190", text(calc, R.id.tv_max));
	}

	@Test
	public void calculatorRejectsMissingOrOutOfRangeInput() throws Exception {
		Activity calc = entry(0, HealthDetailActivity.class);
		// Each row is {age, resting rate, expected tip}; the loop checks that each bad input is
		// caught by its own message.
		String[][] cases = { { "", "", "输入内容不能为空" }, { "", "70", "年龄不能为空" }, { "30", "", "静止心率不能为空" },
				{ "1000", "70", "您输入的数据不符合规范" }, { "121", "70", "您输入的年龄值超出了合理范围" }, { "30", "181", "您输入的心跳值超出了合理范围" } };
		for (String[] c : cases) {
			calc(calc, c[0], c[1]);
			assertEquals(c[2], tip());
		}
		// No case passes validation, so the goal line is never filled.
		assertEquals("", text(calc, R.id.tv_goal));
	}

	@Test
	public void articlesOpenTheirPageAndTheHealthApp() throws Exception {
		Activity list = entry(1, HealthInformatinActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// The rows are title and date pairs, newest first.
		rows(lv, "健步走的正确姿势", "2016-04-28 08:00:00", "走路前要不要热身", "2016-04-25 08:00:00", "饭后多久可以走路", "2016-04-20 08:00:00");
		ImageView img = (ImageView) row(lv, 1).findViewById(R.id.iv_img);
		// The picture loads asynchronously, so the test waits until the row shows a bitmap 160
		// pixels wide.
		waitFor(() -> {
			Drawable d = img.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 160;
		});

		// This opens the article stored at index 1, whose page is jkzx_2.html; opening it raises
		// that entry's browse count to 1.
		click(lv, 2);
		WebView web = (WebView) open(HealthDetailContentActivity.class).findViewById(R.id.tv_content);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(SoftApplication.softApplication.getAppInfo().server_address_getimagefile + "jkzx_2.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(1, server.store.health.get(1).getIntValue("browse"));

		list.findViewById(R.id.load_app).performClick();
		// The load_app button starts the named external app's welcome activity.
		started("com.healthy.beijing.WelcomeAty");
	}

	@Test
	public void aRemovedArticleTellsSoAndLoadsNoPage() throws Exception {
		Activity list = entry(1, HealthInformatinActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		rows(lv, "健步走的正确姿势", "2016-04-28 08:00:00", "走路前要不要热身", "2016-04-25 08:00:00", "饭后多久可以走路", "2016-04-20 08:00:00");
		// The first article is removed only after the list has loaded, so its row is still there
		// to tap.
		server.store.health.remove(0);
		click(lv, 1);
		Activity page = open(HealthDetailContentActivity.class);
		waitFor(() -> "该资讯不存在".equals(tip()));
		// The page must not load anything for an article that no longer exists.
		assertNull(shadowOf((WebView) page.findViewById(R.id.tv_content)).getLastLoadedUrl());
	}

	@Test
	public void walkingCourseShowsItsPage() throws Exception {
		Activity course = entry(2, HealthWalkCourseActivity.class);
		assertEquals("健步走教程", text(course, R.id.txt_header_title));
	}
}
