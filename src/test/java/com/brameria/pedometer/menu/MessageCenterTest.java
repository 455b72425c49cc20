/*
 * Follows the message flow from the main screen. It covers the important-message dialog shown
 * after login, the unread tip on the title-bar head and the menu's first row, the detail and
 * zoomed picture screens, and the message center list with its read icons. Replies arrive
 * asynchronously, so each check waits on view state or on the read marks the test server stores. A
 * mark appears only after look or know is tapped on the dialog, or after a message is opened.
 */
package com.brameria.pedometer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.main.activity.ImageDetailsActivity;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.activity.messagecenter.MessageCenterActivity;
import com.brameria.pedometer.main.activity.messagecenter.MessageCenterDetail;
import com.brameria.pedometer.main.dialog.ImportanceMassageDialog;
import com.brameria.pedometer.main.view.ZoomImageView;

public class MessageCenterTest extends AppTestCase {

	@Test
	public void importantMessageAtStartOpensItsDetailAndPictureAndTheUnreadTipFollows() throws Exception {
		// The third argument true picks the member account, whose unread important message drives
		// the tips checked below.
		final MainActivity main = MenuTest.menuOf(login("zhangwei", "abc123", true));
		Dialog important = importantDialog();
		assertEquals("欢迎使用健步走", ((TextView) important.findViewById(R.id.title)).getText().toString());
		// the head on the title bar and the menu's message row both show the unread tip
		waitFor(headIs(main, R.drawable.head_yuan2));
		// Row 0 of the menu is the message row, bound again from the adapter so its tip reflects
		// the current state.
		assertEquals(View.VISIBLE, MenuTest.row(main, 0).findViewById(R.id.iv_msg).getVisibility());

		// look opens the message, while know (used in the other test) only dismisses the dialog
		// and marks it read.
		important.findViewById(R.id.look).performClick();
		final MessageCenterDetail detail = follow(main);
		assertEquals("坚持每天步行3公里即可完成基础任务。", ((TextView) detail.findViewById(R.id.content)).getText().toString());
		// Read marks are compared as strings: the message id, then a number that is 1 for this
		// account and 2 for the normal one, as in msg:7:2.
		waitFor(isRead("msg:1:1"));
		waitFor(headIs(main, R.drawable.head));
		assertEquals(View.INVISIBLE, MenuTest.row(main, 0).findViewById(R.id.iv_msg).getVisibility());

		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the downloaded picture, not the placeholder shown meanwhile
				Drawable picture = ((ImageView) detail.findViewById(R.id.img)).getDrawable();
				// The nopic placeholder shows while loading, so a bitmap created from any other
				// resource means the download arrived.
				return picture instanceof BitmapDrawable && shadowOf(picture).getCreatedFromResId() != R.drawable.nopic;
			}
		});
		detail.findViewById(R.id.img).performClick();
		ImageDetailsActivity zoom = follow(detail);
		ImageView picture = (ZoomImageView) zoom.findViewById(R.id.zoom_image_view);
		assertEquals(160, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void messageCenterListsTheMessagesAndMarksTheOpenedOneRead() throws Exception {
		// An ordinary message (level 0) for user 2; it lands at position 1, first after the list's
		// header.
		server.store.messages.add(new JSONObject().fluentPut("id", "7").fluentPut("userId", "2").fluentPut("title", "圈子审核结果")
				.fluentPut("content", "您加入圈子晨练健步圈的申请已通过").fluentPut("level", "0").fluentPut("type", "0")
				.fluentPut("postTime", "2016-05-02 08:00:00"));
		MainActivity main = MenuTest.menuOf(login("lina", "abc123", false));
		// "got it" on the important message marks it read without opening it
		Dialog important = importantDialog();
		important.findViewById(R.id.know).performClick();
		assertFalse(important.isShowing());
		waitFor(isRead("msg:1:2"));

		MenuTest.row(main, 0).performClick();
		final MessageCenterActivity center = follow(main);
		final ListView list = (ListView) center.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 4 rows: header, the added message, the important message, footer.
				return list.getAdapter() != null && list.getAdapter().getCount() == 4;
			}
		});
		// the list view's header and footer around the newest-first messages
		View mine = list.getAdapter().getView(1, null, list);
		assertEquals("圈子审核结果", ((TextView) mine.findViewById(R.id.title)).getText().toString());
		assertIcon(mine, R.drawable.msg_no);
		assertIcon(list.getAdapter().getView(2, null, list), R.drawable.importance_msg_yes);

		// Position and id are both 1, the added message just below the header.
		list.performItemClick(mine, 1, 1);
		Activity detail = follow(center);
		assertEquals("您加入圈子晨练健步圈的申请已通过", ((TextView) detail.findViewById(R.id.content)).getText().toString());
		waitFor(isRead("msg:7:2"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The row is bound again from the adapter so its icon shows the state after
				// reading.
				ImageView icon = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.iv_msg);
				return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.msg_yes;
			}
		});
	}

	/** The important-message dialog the main screen shows once the server has answered. */
	static Dialog importantDialog() throws Exception {
		// A one-element array lets the anonymous Callable hand the found dialog back out.
		final Dialog[] found = new Dialog[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<Dialog> shown = ShadowDialog.getShownDialogs();
				// Every shown dialog is scanned, so the last important dialog still showing is the
				// one kept.
				for (Dialog d : shown) {
					if (d instanceof ImportanceMassageDialog && d.isShowing()) {
						found[0] = d;
					}
				}
				return found[0] != null;
			}
		});
		assertNotNull(found[0]);
		return found[0];
	}

	private Callable<Boolean> isRead(final String mark) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return server.store.reads.contains(mark);
			}
		};
	}

	static Callable<Boolean> headIs(final MainActivity main, final int drawable) {
		return new Callable<Boolean>() {
			public Boolean call() {
				ImageView head = (ImageView) main.mainTitle.findViewById(R.id.iv_left);
				return shadowOf(head.getDrawable()).getCreatedFromResId() == drawable;
			}
		};
	}

	static void assertIcon(View row, int drawable) {
		ImageView icon = (ImageView) row.findViewById(R.id.iv_msg);
		assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
