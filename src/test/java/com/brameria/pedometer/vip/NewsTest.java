/*
 * Tests of the news and micro news lists. read opens row 1 of a list, builds the page from the
 * intent the list started for a result, waits for the page to set the expected result code, and
 * hands that result back to the list. It then checks that the row's unread mark is gone and
 * returns the page's address. The tests then check the server's read records and the badges on the
 * vip panel and the tab bar.
 */
package com.brameria.pedometer.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import com.brameria.pedometer.R;
import com.brameria.pedometer.main.activity.MainActivity;

public class NewsTest extends VipCase {

	/** Opens the first item of the list screen, waits for its page and hands the result back; returns the page's address. */
	private String read(final Activity list, String title, final int resultCode) throws Exception {
		waitShown(list, title);
		final ListView lv = (ListView) list.findViewById(R.id.listview);
		// Row 1 carries the unread mark before it is opened.
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.iv_msg).getVisibility());
		tapRow(lv, 1);
		// The list started the page for a result; the page is built from that request's intent.
		ShadowActivity.IntentForResult request = started(list);
		final Activity page = create(request.intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The page signals the read with a code: 2001 for news and 2000 for micro news in
				// these tests.
				return shadowOf(page).getResultCode() == resultCode;
			}
		});
		// Delivers the page's result to the list, which is what clears the row's mark.
		giveBack(list, request, page);
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.iv_msg).getVisibility());
		return shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl();
	}

	@Test
	public void newsPageMarksTheArticleRead() throws Exception {
		Activity news = open(mineTab("zhangwei", true), R.id.rl_news);
		String url = read(news, "市总工会启动职工健步走活动", 2001);
		// The article is served by the test server, on its port.
		assertEquals(server.port(), java.net.URI.create(url).getPort());
		assertTrue(url.endsWith("/file/xwzx_1.html"));
		// The server stored the read under "news:1:1".
		assertTrue(server.store.reads.contains("news:1:1"));
	}

	@Test
	public void articleWithoutReminderLeavesNoMark() throws Exception {
		Activity news = open(mineTab("zhangwei", true), R.id.rl_news);
		waitShown(news, "健步走积分兑换规则说明");
		ListView lv = (ListView) news.findViewById(R.id.listview);
		// Row 2 has no unread mark, so opening it should signal nothing.
		assertEquals(View.GONE, row(lv, 2).findViewById(R.id.iv_msg).getVisibility());
		tapRow(lv, 2);
		final Activity page = create(started(news).intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl() != null;
			}
		});
		// Without a reminder, the page leaves the result at RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
	}

	@Test
	public void microNewsPageMarksReadAndClearsTheBadge() throws Exception {
		final MainActivity main = mineTab("zhangwei", true);
		final View vip = main.findViewById(R.id.view_vip);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return vip.findViewById(R.id.iv_newweis_msg).getVisibility() == View.VISIBLE;
			}
		});
		// Both badges start visible; reading the micro news should clear only its own.
		assertEquals(View.VISIBLE, vip.findViewById(R.id.iv_news_msg).getVisibility());
		Activity weiNews = open(main, R.id.rl_wei_xun);
		assertTrue(read(weiNews, "本周健步之星出炉", 2000).endsWith("/file/xxwx_1.html"));
		assertTrue(server.store.reads.contains("brief:1:1"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return vip.findViewById(R.id.iv_newweis_msg).getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, vip.findViewById(R.id.iv_news_msg).getVisibility()); // the news is still unread
		// the tab bar's badge, on the 会员服务 tab
		View tabBadge = ((View) main.findViewById(R.id.rg_menu).getParent()).findViewById(R.id.iv_msg);
		assertEquals(View.VISIBLE, tabBadge.getVisibility());
		// Runs pending layout so the global rectangles below have real positions.
		shadowOf(main.getMainLooper()).idle();
		Rect badge = new Rect(), tab = new Rect();
		tabBadge.getGlobalVisibleRect(badge);
		main.findViewById(R.id.rb_tab_service).getGlobalVisibleRect(tab);
		// The message prints both rectangles if the badge falls outside the tab.
		assertTrue(badge + " " + tab, tab.contains(badge));
	}
}
