/*
 * Tests for the circle owner's management screens. Logged in as zhangwei, the owner of circle 1,
 * each test opens the circle from the manager list. It then approves and refuses applications,
 * removes members, renames the circle, or tries to remove the owner. Each action is checked by its
 * tip, by the list row leaving, and by the fake server's store. apply seeds pending applications
 * to circle 1 before the screens load them.
 */
package com.brameria.pedometer.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.R;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.vipserver.activity.circlemanager.ActivityCircleManager;
import com.brameria.pedometer.vipserver.activity.circlemanager.ActivityCircleManagerContent;
import com.brameria.pedometer.vipserver.activity.circlemanager.ActivityUpdateCircleInfo;

public class CircleManagerTest extends CircleTestCase {

	@Test
	public void approveRefuseRemoveAndRename() throws Exception {
		// Adds user 4, so the second application has a name to show in the applicant list.
		server.store.users.add(new JSONObject().fluentPut("uid", "4").fluentPut("username", "zhaomin").fluentPut("realname", "赵敏").fluentPut("type", 1));
		apply("2", "我是李娜");
		apply("4", "我是赵敏");
		MainActivity main = vipTab("zhangwei");
		main.findViewById(R.id.rl_circle_manager).performClick();
		ActivityCircleManager manager = next(main);
		ListView circles = (ListView) manager.findViewById(R.id.listview);
		waitRow(circles, "晨练健步圈");
		tapRow(circles, row(circles, "晨练健步圈"));
		// follow starts the screen the manager just requested, without waiting, because the row
		// tap starts it at once.
		ActivityCircleManagerContent content = follow(manager);
		final ListView applicants = (ListView) content.findViewById(R.id.listview);
		waitRow(applicants, "我是赵敏");

		// getView builds a fresh row for the adapter position, with the adapter's listeners
		// attached. Clicks on its checkbox and OK button reach the screen as a tap on the shown
		// row would.
		View li = applicants.getAdapter().getView(row(applicants, "李娜"), null, applicants);
		li.findViewById(R.id.cb_select).performClick();
		li.findViewById(R.id.tv_ok).performClick();
		tip("同意成功");
		waitFor(() -> !rows(applicants).contains("李娜"));
		// Approval marks the first application (uid 2) with applyVerify 1.
		assertEquals(1, server.store.applies.get(0).getIntValue("applyVerify"));

		// The select-all checkbox and the refuse button share one bar, found as the checkbox's
		// parent.
		View bar = (View) content.findViewById(R.id.cb_all_select).getParent();
		bar.findViewById(R.id.cb_all_select).performClick();
		bar.findViewById(R.id.tv_cancle).performClick();
		// Refusing asks for a reason in a dialog. dialog waits until that dialog shows its input
		// field.
		Dialog reason = dialog(R.id.add_content);
		((EditText) reason.findViewById(R.id.add_content)).setText("圈子已满");
		reason.findViewById(R.id.btn_ok).performClick();
		tip("拒绝成功");
		waitFor(() -> !rows(applicants).contains("赵敏"));
		// The select-all refusal reaches the remaining application, the second one. It gets
		// applyVerify 2 and keeps the typed reason as refuseCause.
		assertEquals(2, server.store.applies.get(1).getIntValue("applyVerify"));
		assertEquals("圈子已满", server.store.applies.get(1).getString("refuseCause"));

		content.findViewById(R.id.rl_rank_switch).performClick();
		final ListView members = (ListView) content.findViewById(R.id.member_listview);
		// The approved applicant now appears among the members, so the approval added a member
		// row.
		waitRow(members, "李娜");
		assertTrue(rows(members).containsAll(Arrays.asList("张伟", "王芳")));
		members.getAdapter().getView(row(members, "李娜"), null, members).findViewById(R.id.tv_del).performClick();
		tip("删除成功");
		waitFor(() -> !rows(members).contains("李娜"));
		// After the removal the store is back to its two member rows.
		assertEquals(2, server.store.members.size());

		content.findViewById(R.id.rl_right_img).performClick();
		// The title button opens a popup menu. Its update entry leads to the edit screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_update_circle).performClick();
		// The request is peeked before follow consumes it, so the edit screen's result can be
		// delivered back at the end.
		Intent edit = shadowOf(content).peekNextStartedActivity();
		ActivityUpdateCircleInfo update = follow(content);
		assertEquals("晨练健步圈", ((TextView) update.findViewById(R.id.et_name)).getText().toString());
		((EditText) update.findViewById(R.id.et_name)).setText("晨练健步一圈");
		((EditText) update.findViewById(R.id.et_desc)).setText("每天六点半出发");
		update.findViewById(R.id.ll_right_txt).performClick();
		waitFor(update::isFinishing);
		assertEquals("晨练健步一圈", server.store.circles.get(0).getString("orgName"));
		assertEquals("每天六点半出发", server.store.circles.get(0).getString("orgNote"));
		// Delivering the edit screen's result is what makes the content screen show the new name
		// in its title.
		shadowOf(content).receiveResult(edit, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
		assertEquals("晨练健步一圈", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
		// The manager's circle list also reloads with the new name, and the old name leaves it.
		waitRow(circles, "晨练健步一圈");
		assertFalse(rows(circles).contains("晨练健步圈"));
	}

	@Test
	public void ownerCannotBeRemoved() throws Exception {
		MainActivity main = vipTab("zhangwei");
		main.findViewById(R.id.rl_circle_manager).performClick();
		ActivityCircleManager manager = next(main);
		ListView circles = (ListView) manager.findViewById(R.id.listview);
		waitRow(circles, "晨练健步圈");
		tapRow(circles, row(circles, "晨练健步圈"));
		ActivityCircleManagerContent content = follow(manager);
		content.findViewById(R.id.rl_rank_switch).performClick();
		ListView members = (ListView) content.findViewById(R.id.member_listview);
		waitRow(members, "张伟");
		// Circle 1's owner is zhangwei himself, so his own delete button must be refused.
		members.getAdapter().getView(row(members, "张伟"), null, members).findViewById(R.id.tv_del).performClick();
		tip("圈主不能退出自己的圈子");
		// The refusal leaves the member rows untouched.
		assertEquals(2, server.store.members.size());
	}

	/**
	 * Seeds a pending application (applyVerify 0) from the user to circle 1. applyUserid is stored
	 * as a number, parsed from the string id.
	 */
	void apply(String uid, String note) {
		server.store.applies.add(new JSONObject().fluentPut("orgId", "1").fluentPut("applyUserid", Integer.parseInt(uid))
				.fluentPut("applyNote", note).fluentPut("applyTime", "2016-05-02 09:00:00").fluentPut("applyVerify", 0));
	}
}
