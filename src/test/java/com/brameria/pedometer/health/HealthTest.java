package com.brameria.pedometer.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.rank.RankTest;

public class HealthTest extends AppTestCase {

	@Before
	public void fresh() throws Exception {
		RankTest.freshInstall();
	}

	/** Opens the health tab's entry i (0 calculator, 1 articles, 2 walking course). */
	private Activity entry(int i) throws Exception {
		MainActivity main = login("zhangwei", "abc123", true);
		main.findViewById(R.id.rb_tab_health).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) main.findViewById(R.id.ll_item_health)).getChildAt(i).performClick();
		return follow(main);
	}

	@Test
	public void calculatorShowsBmiAndTargetHeartRate() throws Exception {
		Activity calc = entry(0);
		assertEquals(" 22.9", text(calc, R.id.height_weight_index));
		((EditText) calc.findViewById(R.id.et_age)).setText("30");
		((EditText) calc.findViewById(R.id.et_time)).setText("70");
		calc.findViewById(R.id.iv_calc).performClick();
		assertEquals("您的运动目标心率理想值:154", text(calc, R.id.tv_goal));
		assertEquals("目标心率范围是:142~166(下限~上限)", text(calc, R.id.tv_fanwei));
		assertEquals("最大心率是:190", text(calc, R.id.tv_max));
	}

	@Test
	public void calculatorRejectsMissingOrOutOfRangeInput() throws Exception {
		Activity calc = entry(0);
		String[][] cases = { { "", "", "输入内容不能为空" }, { "", "70", "年龄不能为空" }, { "30", "", "静止心率不能为空" },
				{ "1000", "70", "您输入的数据不符合规范" }, { "121", "70", "您输入的年龄值超出了合理范围" },
				{ "0", "70", "您输入的年龄值超出了合理范围" }, { "30", "39", "您输入的心跳值超出了合理范围" },
				{ "30", "181", "您输入的心跳值超出了合理范围" } };
		for (String[] c : cases) {
			((EditText) calc.findViewById(R.id.et_age)).setText(c[0]);
			((EditText) calc.findViewById(R.id.et_time)).setText(c[1]);
			calc.findViewById(R.id.iv_calc).performClick();
			assertEquals(c[2], RankTest.tip());
		}
		assertEquals("", text(calc, R.id.tv_goal));
	}

	@Test
	public void articlesListOpensTheArticlePageAndTheHealthApp() throws Exception {
		final Activity list = entry(1);
		final ListView lv = (ListView) list.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() == 5;
			}
		});
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 1600);
		List<String> t = new ArrayList<String>();
		for (int i = 1; i <= 3; i++)
			texts(lv.getChildAt(i), t);
		assertEquals(Arrays.asList("健步走的正确姿势", "2016-04-28 08:00:00", "走路前要不要热身", "2016-04-25 08:00:00", "饭后多久可以走路",
				"2016-04-20 08:00:00"), t);
		final ImageView img = (ImageView) lv.getChildAt(1).findViewById(R.id.iv_img);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = img.getDrawable();
				return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 160;
			}
		});

		lv.performItemClick(lv.getChildAt(2), 2, 0);
		Activity page = follow(list);
		final WebView web = (WebView) page.findViewById(R.id.tv_content);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/file/jkzx_2.html"));
		JSONObject article = server.store.health.get(1);
		assertEquals(1, article.getIntValue("browse"));

		list.findViewById(R.id.load_app).performClick();
		Intent app = shadowOf(list).getNextStartedActivity();
		assertEquals("com.healthy.beijing", app.getComponent().getPackageName());
	}

	@Test
	public void walkingCourseShowsItsPage() throws Exception {
		Activity course = entry(2);
		assertEquals("健步走教程", text(course, R.id.txt_header_title));
	}

	@Test
	public void aRemovedArticleTellsSoAndLoadsNoPage() throws Exception {
		final Activity list = entry(1);
		final ListView lv = (ListView) list.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() == 5;
			}
		});
		server.store.health.remove(0);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 1600);
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Activity page = follow(list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "该资讯不存在".equals(RankTest.tip());
			}
		});
		assertEquals(null, shadowOf((WebView) page.findViewById(R.id.tv_content)).getLastLoadedUrl());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
