/*
 * Tests for the walking-circle screens opened from the VIP tab. They cover searching and applying
 * for circles, the user's own circle lists, creating a circle with a camera logo, and posting
 * notes with gallery images. They also cover the owner's pin, sign-in, ranking and visibility
 * actions, reply threads with links, images and emoticons, deletes, and the limits and checks
 * these screens enforce. Each test seeds the fake server's store, drives the screens through
 * CircleTestCase's helpers and checks both the views and the stored rows. logo plays the camera
 * and crop apps, and post looks up a stored post by id.
 */
package com.brameria.pedometer.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.R;
import com.brameria.pedometer.vipserver.activity.ActivityBigImage;
import com.brameria.pedometer.vipserver.activity.share.ActivitySelectImage;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityCircleDetail;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityCreateWalkCircle;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityPublicNote;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityThemeNote;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityWalkCircle;

public class WalkCircleTest extends CircleTestCase {

	@Test
	public void searchApplyAndMyCircles() throws Exception {
		// A second, private circle owned by uid 1, so wangfang can find it but must apply to join.
		addCircle("9", "夜跑圈", 0);
		ActivityWalkCircle circles = openCircles("wangfang");
		ListView list = (ListView) circles.findViewById(R.id.listview);
		assertTrue(rows(list).containsAll(Arrays.asList("晨练健步圈", "夜跑圈")));
		final ViewGroup dots = (ViewGroup) circles.findViewById(R.id.ll_points);
		// Waits for the ll_points container to reach two children once the list screen has loaded.
		waitFor(() -> dots.getChildCount() == 2);

		((EditText) circles.findViewById(R.id.et_search)).setText("夜跑");
		circles.findViewById(R.id.tv_search).performClick();
		// The search replaces the list with matches only, so the other circle drops out.
		waitFor(() -> !rows(list).contains("晨练健步圈"));

		tapRow(list, row(list, "夜跑圈"));
		// Tapping a circle the user is not in leads through three dialogs: a first confirmation, a
		// notice that the real name will be shown to the circle, and the application note. The
		// title dialog that follows confirms submission.
		dialog(R.id.ok).findViewById(R.id.ok).performClick();
		Dialog realName = dialog(R.id.ok);
		assertTrue(shown(realName.getWindow().getDecorView()).contains("审核通过后,您的真实姓名将在本圈内公开,是否进行下一步?"));
		realName.findViewById(R.id.ok).performClick();
		Dialog note = dialog(R.id.content);
		((EditText) note.findViewById(R.id.content)).setText("我是王芳,一起夜跑");
		note.findViewById(R.id.ok).performClick();
		assertEquals("申请已提交,请耐心等待圈主审核", ((TextView) dialog(R.id.title).findViewById(R.id.title)).getText().toString());
		JSONObject apply = server.store.applies.get(server.store.applies.size() - 1);
		assertEquals("9", apply.getString("orgId"));
		// The server records wangfang as applicant uid "3".
		assertEquals("3", apply.getString("applyUserid"));
		assertEquals("我是王芳,一起夜跑", apply.getString("applyNote"));

		circles.findViewById(R.id.tv_my_circle).performClick();
		ListView mine = (ListView) circles.findViewById(R.id.listview_mywalkcircle);
		waitRow(mine, "晨练健步圈");
		List<String> t = rows(mine);
		// In the user's own list, the created-circles header comes before the joined-circles
		// header, and the joined circle comes after both.
		assertTrue(t.toString(), t.indexOf("我发布的圈子") < t.indexOf("我参与的圈子") && t.indexOf("我参与的圈子") < t.indexOf("晨练健步圈"));
		// The screen ignores taps that come close together by the wall clock, so two real seconds
		// pass before the next tap.
		later(2);
		tapRow(mine, row(mine, "晨练健步圈"));
		ActivityCircleDetail detail = follow(circles);
		assertTrue(shown(detail).contains("晨练健步圈"));

		// once the user's own circle is gone, a reload still opens the circles looked at
		addCircle("11", "王芳的圈子", 1, "3");
		circles.findViewById(R.id.tv_my_circle).performClick();
		waitRow(mine, "王芳的圈子");
		// The circle is deleted from the store behind the screen's back. The next reload must cope
		// with the missing circle.
		server.store.circles.remove(server.store.circles.size() - 1);
		circles.findViewById(R.id.tv_my_circle).performClick();
		waitFor(() -> !rows(mine).contains("王芳的圈子") && rows(mine).contains("晨练健步圈"));
		later(2);
		tapRow(mine, row(mine, "晨练健步圈"));
		assertTrue(shown(follow(circles)).contains("晨练健步圈"));
	}

	@Test
	public void creatorPinsSignsRanksAndOpensToStrangers() throws Exception {
		ActivityWalkCircle circles = openCircles("zhangwei");
		ListView list = (ListView) circles.findViewById(R.id.listview);
		tapRow(list, row(list, "晨练健步圈"));
		final ActivityCircleDetail detail = follow(circles);
		final ListView notes = (ListView) detail.findViewById(R.id.listview_note);
		waitRow(notes, "本周六奥森集合");
		// Circle 1 starts with a tv_num of "1".
		assertEquals("1", ((TextView) detail.findViewById(R.id.tv_num)).getText().toString());
		// a tap on the pull-to-refresh header opens no post
		notes.performItemClick(null, 0, 0);
		assertNull(shadowOf(detail).getNextStartedActivity());

		// The pin button lives inside the post's row view, built fresh by the adapter.
		notes.getAdapter().getView(row(notes, "本周六奥森集合"), null, notes).findViewById(R.id.tv_zdtop).performClick();
		tip("置顶成功");
		final View top = detail.findViewById(R.id.top_one);
		waitFor(() -> top.getVisibility() == View.VISIBLE);
		assertEquals("本周六奥森集合", ((TextView) top.findViewById(R.id.tv_top_name)).getText().toString());
		// Pinning sets isTop to 1 on post 1, and the cancel button on the top bar sets it back to
		// 0.
		assertEquals(1, post("1").getIntValue("isTop"));
		top.findViewById(R.id.tv_cancel_top).performClick();
		tip("取消置顶成功");
		waitFor(() -> top.getVisibility() == View.GONE);
		assertEquals(0, post("1").getIntValue("isTop"));

		detail.findViewById(R.id.tv_sign).performClick();
		tip("签到成功");
		assertEquals("1", server.store.signs.get(0).getString("signUserId"));
		// After a successful sign-in, the sign button no longer takes taps.
		assertFalse(detail.findViewById(R.id.tv_sign).isClickable());

		detail.findViewById(R.id.rl_rank_switch).performClick();
		ListView rank = (ListView) detail.findViewById(R.id.listview_rank);
		waitRow(rank, "王芳");
		List<String> t = rows(rank);
		// The ranking lists zhangwei above wangfang and shows a distance of 6.50km.
		assertTrue(t.toString(), t.indexOf("张伟") < t.indexOf("王芳") && t.contains("6.50km"));
		long year = 0;
		for (JSONObject r : server.store.records) {
			// Sums the miles of every uid 1 record dated in the current year. The sum is then
			// shown in km with two decimals, so 6500 becomes "6.50km".
			year += r.getString("uid").equals("1") && r.getString("date").startsWith(LocalDate.now().getYear() + "-") ? r.getLongValue("miles") : 0;
		}
		detail.findViewById(R.id.tv_year_rank).performClick();
		// The year tab must show the total computed above, formatted as the screen formats it.
		waitRow(rank, String.format("%.2fkm", year / 1000.0));

		detail.findViewById(R.id.rl_right_img).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView stranger = (TextView) pop.getContentView().findViewById(R.id.tv_agree_stranger);
		assertEquals("允许陌生人查看内容", stranger.getText().toString());
		stranger.performClick();
		// The popup's allow-strangers entry sets circle 1's publicStatus to 1 on the server,
		// asynchronously.
		waitFor(() -> server.store.circles.get(0).getIntValue("publicStatus") == 1);
	}

	@Test
	public void createCircleWithLogo() throws Exception {
		ActivityWalkCircle circles = openCircles("zhangwei");
		circles.findViewById(R.id.rl_right_img).performClick();
		ActivityCreateWalkCircle create = next(circles);
		((EditText) create.findViewById(R.id.et_name)).setText("午间健步队");
		((EditText) create.findViewById(R.id.et_desc)).setText("午休时间一起走两圈");
		// The forbid-look checkbox makes the new circle private, so it is stored with publicStatus
		// 0.
		create.findViewById(R.id.cb_forbid_look).performClick();
		logo(create);
		create.findViewById(R.id.ll_right_txt).performClick();
		waitFor(create::isFinishing);
		JSONObject c = server.store.circles.get(server.store.circles.size() - 1);
		assertEquals("午间健步队", c.getString("orgName"));
		assertEquals("午休时间一起走两圈", c.getString("orgNote"));
		assertEquals(0, c.getIntValue("publicStatus"));
		assertEquals(1, c.getIntValue("orgCreateUserId"));
		// The stored orgLogo names a file the upload put in the store, so the logo reached the
		// server.
		assertTrue(server.store.files.containsKey(c.getString("orgLogo")));
		waitRow((ListView) circles.findViewById(R.id.listview), "午间健步队");
	}

	@Test
	public void memberPostsNoteWithImages() throws Exception {
		// The media store lists two pictures written into the app's files.
		gallery(picture("a.jpg"), picture("b.jpg"));
		ActivityWalkCircle circles = openCircles("wangfang");
		ListView list = (ListView) circles.findViewById(R.id.listview);
		tapRow(list, row(list, "晨练健步圈"));
		ActivityCircleDetail detail = next(circles);
		ListView notes = (ListView) detail.findViewById(R.id.listview_note);
		waitRow(notes, "本周六奥森集合");
		detail.findViewById(R.id.iv_right_write).performClick();
		ActivityPublicNote note = next(detail);
		((EditText) note.findViewById(R.id.et_name)).setText("周日约走");
		((EditText) note.findViewById(R.id.et_desc)).setText("周日上午十点公园见");
		note.findViewById(R.id.rl_container).performClick();
		Intent pick = shadowOf(note).peekNextStartedActivity();
		final ActivitySelectImage select = follow(note);
		final GridView grid = (GridView) select.findViewById(R.id.gridView_select_pic);
		// The grid shows one cell more than the two gallery pictures. The test picks cells 1 and
		// 2.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		grid.getAdapter().getView(1, null, grid).performClick();
		grid.getAdapter().getView(2, null, grid).performClick();
		select.findViewById(R.id.ll_right_txt).performClick();
		assertTrue(select.isFinishing());
		// The selection result is delivered to the note screen by hand, with the intent peeked
		// before follow.
		shadowOf(note).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		ViewGroup strip = (ViewGroup) ((ViewGroup) note.findViewById(R.id.gridView)).getChildAt(0);
		// The note's picture strip now holds three children after the two picked images.
		assertEquals(3, strip.getChildCount());

		note.findViewById(R.id.ll_right_txt).performClick();
		waitFor(note::isFinishing);
		JSONObject p = server.store.posts.get(server.store.posts.size() - 1);
		assertEquals("周日约走", p.getString("postTitle"));
		assertEquals("周日上午十点公园见", p.getString("postNote"));
		assertEquals("3", p.getString("postUserId"));
		// postImg keeps the uploaded names comma-separated, one per picked picture.
		String[] imgs = p.getString("postImg").split(",");
		assertEquals(2, imgs.length);
		assertTrue(server.store.files.containsKey(imgs[1]));
		waitRow(notes, "周日约走");
	}

	@Test
	public void noteThreadRepliesLinksImagesAndDeletes() throws Exception {
		// Post 1 gets two images and a link entry written as title*address. The address is served
		// by the test server.
		post("1").fluentPut("postImg", "share1.png,circle1.png").put("linksContent", "报名须知*http://127.0.0.1:" + server.port() + "/file/route.html");
		ActivityWalkCircle circles = openCircles("zhangwei");
		ListView list = (ListView) circles.findViewById(R.id.listview);
		tapRow(list, row(list, "晨练健步圈"));
		ActivityCircleDetail detail = next(circles);
		final ListView notes = (ListView) detail.findViewById(R.id.listview_note);
		waitRow(notes, "本周六奥森集合");
		tapRow(notes, row(notes, "本周六奥森集合"));
		final ActivityThemeNote thread = next(detail);
		final ListView replies = (ListView) thread.findViewById(R.id.listview);
		waitRow(replies, "准时到！");
		assertTrue(shown(thread).containsAll(Arrays.asList("本周六奥森集合", "周六早上七点南门集合，一起走10公里。", "报名须知")));

		thread.findViewById(R.id.tv_html1).performClick();
		// Tapping the link opens a page that shows the link's title.
		assertTrue(shown(follow(thread)).contains("报名须知"));
		GridView pics = (GridView) thread.findViewById(R.id.gv_pic);
		// The second picture is tapped. The big-image pager must hold both pictures of the post.
		pics.performItemClick(pics.getAdapter().getView(1, null, pics), 1, 1);
		ActivityBigImage big = follow(thread);
		assertEquals(2, ((ViewPager) big.findViewById(R.id.subViewPager)).getAdapter().getCount());

		thread.findViewById(R.id.iv_emoticons_normal).performClick();
		assertEquals(View.VISIBLE, thread.findViewById(R.id.ll_face_container).getVisibility());
		ViewPager faces = (ViewPager) thread.findViewById(R.id.vPager);
		GridView page = (GridView) ((View) faces.getAdapter().instantiateItem(faces, 0)).findViewById(R.id.gridview);
		// The first face of the first emoticon page inserts an image span into the input. It is
		// sent as the text code "[ee_1]" ahead of the typed words.
		page.performItemClick(null, 0, 0);
		EditText input = (EditText) thread.findViewById(R.id.et_sendmessage);
		input.append("好的");
		assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
		thread.findViewById(R.id.btn_send).performClick();
		tip("评论成功");
		waitRow(replies, "[ee_1]好的");
		assertEquals("[ee_1]好的", server.store.replies.get(server.store.replies.size() - 1).getString("replyNote"));

		int mine = row(replies, "准时到！");
		// A long press on the existing reply asks to delete it. Confirming leaves one reply in the
		// store, the one just sent.
		replies.getOnItemLongClickListener().onItemLongClick(replies, null, mine, mine);
		confirm("您确定要删除该评论吗？");
		tip("删除评论成功");
		waitFor(() -> !rows(replies).contains("准时到！"));
		assertEquals(1, server.store.replies.size());

		thread.findViewById(R.id.tv_delnote).performClick();
		confirm("您确定要删除帖子吗？");
		waitFor(thread::isFinishing);
		// post returns null once the thread's delete has removed post 1 from the store.
		assertEquals(null, post("1"));
		waitFor(() -> !rows(notes).contains("本周六奥森集合"));
	}

	@Test
	public void circleListRules() throws Exception {
		addCircle("9", "夜跑圈", 0);
		// A pending application from uid 3 to circle 9, so a second tap on that circle must be
		// refused.
		server.store.applies.add(new JSONObject().fluentPut("orgId", "9").fluentPut("applyUserid", 3).fluentPut("applyTime", "2016-05-02 09:00:00").fluentPut("applyVerify", 0));
		for (String id : new String[] { "11", "12", "13" }) {
			// Three circles owned by wangfang reach the limit on circles per person.
			addCircle(id, "王芳的圈子" + id, 1, "3");
		}
		ActivityWalkCircle circles = openCircles("wangfang");
		ListView list = (ListView) circles.findViewById(R.id.listview);
		EditText search = (EditText) circles.findViewById(R.id.et_search);
		circles.findViewById(R.id.tv_search).performClick();
		// Searching with an empty box gives a tip and no search.
		tip("请输入你想搜索的圈子");
		search.setText("不存在的圈子");
		circles.findViewById(R.id.tv_search).performClick();
		tip("没有你想要搜索的圈子");
		// A search with no match empties the list.
		waitFor(() -> !rows(list).contains("晨练健步圈"));

		search.setText("夜跑");
		circles.findViewById(R.id.tv_search).performClick();
		waitRow(list, "夜跑圈");
		tapRow(list, row(list, "夜跑圈"));
		tip("您已经向该圈子申请过，请耐心等待审核");
		// The repeated tap added no application.
		assertEquals(1, server.store.applies.size());

		circles.findViewById(R.id.tv_my_circle).performClick();
		circles.findViewById(R.id.tv_search).performClick();
		// Search only works on the new/hot tab, so the my-circles tab refuses it.
		tip("请切换至'最新最热'再搜索");
		circles.findViewById(R.id.rl_right_img).performClick();
		tip("每人最多创建3个圈子");
		// The create button is refused at the limit. The store keeps its 5 circles: the seed's,
		// circle 9 and wangfang's three.
		assertEquals(5, server.store.circles.size());
	}

	@Test
	public void createCircleChecks() throws Exception {
		ActivityWalkCircle circles = openCircles("zhangwei");
		circles.findViewById(R.id.rl_right_img).performClick();
		ActivityCreateWalkCircle create = next(circles);
		// Saving checks the name, the description and the logo, in that order, one tip per missing
		// field.
		create.findViewById(R.id.ll_right_txt).performClick();
		tip("请输入圈子名称!");
		((EditText) create.findViewById(R.id.et_name)).setText("午间健步队");
		create.findViewById(R.id.ll_right_txt).performClick();
		tip("请输入圈子描述!");
		((EditText) create.findViewById(R.id.et_desc)).setText("午休时间一起走两圈");
		create.findViewById(R.id.ll_right_txt).performClick();
		tip("请添加圈子logo!");
		((EditText) create.findViewById(R.id.et_name)).setText("晨练健步圈");
		logo(create);
		create.findViewById(R.id.ll_right_txt).performClick();
		// A name already in use is refused after the logo check, and the create screen stays open.
		tip("圈子名称为空或已存在");
		assertFalse(create.isFinishing());
		assertEquals(1, server.store.circles.size());
	}

	@Test
	public void strangerAppliesFromDetailAndMemberQuits() throws Exception {
		// A public circle, so a non-member can open its detail and look in.
		addCircle("9", "夜跑圈", 1);
		ActivityWalkCircle circles = openCircles("wangfang");
		ListView list = (ListView) circles.findViewById(R.id.listview);
		tapRow(list, row(list, "夜跑圈"));
		ActivityCircleDetail look = next(circles);
		// A looker gets no write button.
		assertEquals(View.GONE, look.findViewById(R.id.iv_right_write).getVisibility());
		assertTrue(shown(look).contains("zhangwei"));
		// In a circle the user is not in, the sign button starts the application dialogs.
		look.findViewById(R.id.tv_sign).performClick();
		dialog(R.id.ok).findViewById(R.id.ok).performClick();
		dialog(R.id.content).findViewById(R.id.ok).performClick();
		dialog(R.id.title);
		JSONObject apply = server.store.applies.get(0);
		assertEquals("9", apply.getString("orgId"));
		// Leaving the note unchanged submits the default application note.
		assertEquals("我是王芳,申请加入该圈子", apply.getString("applyNote"));
		// Applying added no member. The store holds the seed's two rows plus circle 9's owner row.
		assertEquals(3, server.store.members.size());

		later(2);
		tapRow(list, row(list, "晨练健步圈"));
		ActivityCircleDetail detail = next(circles);
		detail.findViewById(R.id.iv_right_write).performClick();
		ActivityPublicNote note = next(detail);
		// Publishing with no title gives a tip, and no post is stored.
		note.findViewById(R.id.ll_right_txt).performClick();
		tip("请输入标题");
		assertEquals(1, server.store.posts.size());
		detail.findViewById(R.id.iv_right_exit).performClick();
		// Quitting asks for confirmation. The confirmed quit closes the detail and removes uid 3's
		// member row in circle 1.
		confirm("退出圈子后,您将被移除出圈子,不再在圈子中显示,是否确定退出该圈子？");
		waitFor(detail::isFinishing);
		assertFalse(server.store.members.stream().anyMatch(m -> m.getString("orgId").equals("1") && m.getString("orgMemberUserid").equals("3")));
	}

	@Test
	public void notePagingAndPinLimit() throws Exception {
		for (int i = 0; i < 14; i++) {
			// 14 posts by uid 3. The first three are pinned and have later reply days; the rest
			// use day 1. Their seconds, 10+i, keep each reply time distinct.
			server.store.posts.add(new JSONObject().fluentPut("postId", 100 + i).fluentPut("orgId", "1").fluentPut("postUserId", 3).fluentPut("postTitle", "帖子" + i)
					.fluentPut("postNote", "内容").fluentPut("postImg", "").fluentPut("postTime", "2016-05-01 08:00:00")
					.fluentPut("lastReplyTime", "2016-05-0" + (i < 3 ? 9 : 1) + " 08:00:" + (10 + i)).fluentPut("isTop", i < 3 ? 1 : 0).fluentPut("topTime", "2016-05-09 08:00:00"));
		}
		ActivityWalkCircle circles = openCircles("zhangwei");
		ListView list = (ListView) circles.findViewById(R.id.listview);
		tapRow(list, row(list, "晨练健步圈"));
		ActivityCircleDetail detail = next(circles);
		final ListView notes = (ListView) detail.findViewById(R.id.listview_note);
		waitRow(notes, "帖子5");
		// The first load holds 10 posts plus two extra rows, and the three pinned posts show in
		// the top area.
		assertEquals(10 + 2, notes.getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.top_three).getVisibility());
		// Clicking the last row loads the next page, which adds two more posts.
		notes.getAdapter().getView(notes.getAdapter().getCount() - 1, null, notes).performClick();
		waitRow(notes, "帖子3");
		assertEquals(12 + 2, notes.getAdapter().getCount());

		notes.getAdapter().getView(row(notes, "本周六奥森集合"), null, notes).findViewById(R.id.tv_zdtop).performClick();
		// With three posts already pinned, pinning a fourth is refused and post 1 stays unpinned.
		tip("最多置顶3个帖子");
		assertEquals(0, post("1").getIntValue("isTop"));
	}

	/** Picks the logo with the camera, cropped, as the create screen offers. */
	static void logo(ActivityCreateWalkCircle create) throws Exception {
		// The create screen checks for mounted external storage before it offers the camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		create.findViewById(R.id.ll_img).performClick();
		// Item 0 of the picture-source alert is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		photo(create);
		// The first photo call answers the camera request and the second answers the crop request
		// that follows it. Each writes a picture where its request's output points.
		photo(create);
	}

	/**
	 * Finds the stored post whose postId reads as the given string. Returns null when none
	 * matches, which tests use to prove a delete.
	 */
	JSONObject post(String id) {
		for (JSONObject p : server.store.posts) {
			if (p.getString("postId").equals(id)) {
				return p;
			}
		}
		return null;
	}
}
