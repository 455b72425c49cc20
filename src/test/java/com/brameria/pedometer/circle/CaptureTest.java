/*
 * Tests for the scanner screen, reached from the VIP tab's title button or from an event's detail
 * page. Each test seeds the fake server's store, walks the screens and calls show, which puts a
 * generated QR code into the camera preview. The tests then check what followed: the dialog text,
 * the next screen, the result code, and the rows the server stored. The shared steps (vipTab,
 * next, follow, dialog, tip, drain) come from CircleTestCase.
 */
package com.brameria.pedometer.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.importantevents.activity.ActivityWalkEventsDetail;
import com.brameria.pedometer.importantevents.activity.ActivityWalkEventsList;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.vipserver.activity.CaptureActivity;
import com.brameria.pedometer.vipserver.activity.CaptureMakeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class CaptureTest extends CircleTestCase {

	@Test
	public void scanCircleCardJoins() throws Exception {
		// Circle 9 is private (publicStatus 0) and owned by uid 1. Scanning its card therefore has
		// to add the scanning user as a member directly, not open it for looking in.
		addCircle("9", "夜跑圈", 0);
		MainActivity main = vipTab("wangfang");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		main.mainTitle.findViewById(R.id.rl_right_img).performClick();
		CaptureActivity scan = next(main);
		show(scan, "walkcircle:9");
		Dialog msg = dialog(R.id.tv_tip);
		assertEquals(Arrays.asList("已加入圈子"), shown(msg.getWindow().getDecorView()));
		// The join must leave a member row for circle 9 and uid "3", the user these tests log in
		// as wangfang.
		assertTrue(server.store.members.stream().anyMatch(m -> m.getString("orgId").equals("9") && m.getString("orgMemberUserid").equals("3")));
		msg.dismiss();
		// Dismissing the message should close the scanner. waitFor polls because the finish is
		// posted and not immediate.
		waitFor(scan::isFinishing);
	}

	@Test
	public void scanLastTaskNodeFinishesTheTask() throws Exception {
		// Only tasks of type 6 and above stay, so a scanned code can only be taken as a node of
		// those tasks.
		server.store.tasks.removeIf(t -> t.getIntValue("type") < 6);
		for (String code : new String[] { "1A7F", "2C3D" }) {
			// Two nodes of task 6 are already scanned today. The third code scanned below is then
			// the last node.
			server.store.scans.add(new JSONObject().fluentPut("uid", "3").fluentPut("taskid", 6).fluentPut("code", code).fluentPut("date", LocalDate.now().toString()));
		}
		MainActivity main = vipTab("wangfang");
		// Waits until the app has loaded the tasks the store kept. Otherwise the scan below could
		// arrive before the app knows there is a task to check in to.
		waitFor(() -> SoftApplication.softApplication.isHaveTask(7));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		main.mainTitle.findViewById(R.id.rl_right_img).performClick();
		CaptureActivity scan = next(main);
		show(scan, "3E9B");
		CaptureMakeActivity node = next(scan);
		// The scanner must finish as soon as it hands off to the node screen, without waiting for
		// the node to be confirmed.
		assertTrue(scan.isFinishing());
		assertEquals("线下健步走活动第3节点", ((TextView) node.findViewById(R.id.txt_content)).getText().toString());
		node.findViewById(R.id.bt_ok).performClick();
		waitFor(node::isFinishing);
		assertEquals("已完成全部节点打卡", ShadowToast.getTextOfLatestToast());
		// The new scan is appended after the two seeded ones, so it sits at index 2.
		assertEquals("3E9B", server.store.scans.get(2).getString("code"));
		// Finishing every node should also write a task record of type 7 for the user. The record
		// is written asynchronously, hence the wait.
		waitFor(() -> server.store.taskRecords.stream().anyMatch(r -> r.getString("uid").equals("3") && r.getIntValue("type") == 7));
	}

	@Test
	public void scanEventCodeChecksIn() throws Exception {
		// A signup row for event 2 and uid 3 lets the event detail offer a check-in button instead
		// of a signup.
		server.store.signups.add(new JSONObject().fluentPut("aId", "2").fluentPut("uid", "3").fluentPut("applyTime", "2016-01-01 08:00:00"));
		final MainActivity main = login("wangfang", "abc123", true);
		// Menu row 4 is tapped below, so the list must already hold more than 4 rows.
		waitFor(() -> main.findViewById(R.id.menu_list) != null && ((ListView) main.findViewById(R.id.menu_list)).getCount() > 4);
		// Drops any screens started while the main screen settled, so next(main) returns the
		// events list.
		drain(main);
		tapRow((ListView) main.findViewById(R.id.menu_list), 4);
		ActivityWalkEventsList events = next(main);
		events.findViewById(R.id.tv_ongoing).performClick();
		final ListView list = (ListView) events.findViewById(R.id.listview);
		waitRow(list, "健步走签到活动");
		tapRow(list, row(list, "健步走签到活动"));
		ActivityWalkEventsDetail detail = next(events);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		detail.findViewById(R.id.ll_right_txt).performClick();
		// The request intent is peeked before follow consumes it. It is needed at the end to hand
		// the scanner's result back to the detail.
		Intent request = shadowOf(detail).peekNextStartedActivity();
		CaptureActivity scan = follow(detail);
		show(scan, "EVT2-SIGN");
		waitFor(scan::isFinishing);
		// The scanner reports a successful check-in with result code 2, not RESULT_OK.
		assertEquals(2, shadowOf(scan).getResultCode());
		assertTrue(server.store.signups.get(server.store.signups.size() - 1).getString("signTime") != null);
		// Robolectric does not route results between activities by itself. The scanner's code and
		// intent are delivered to the detail by hand.
		shadowOf(detail).receiveResult(request, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("已签到", ((TextView) detail.findViewById(R.id.right_txt)).getText().toString());
		// reopened, the detail reads the check-in from the server
		drain(events);
		tapRow(list, row(list, "健步走签到活动"));
		final ActivityWalkEventsDetail again = next(events);
		waitFor(() -> "已签到".equals(((TextView) again.findViewById(R.id.right_txt)).getText().toString()));
		// Once checked in, the check-in button stays visible but no longer takes taps.
		assertFalse(again.findViewById(R.id.ll_right_txt).isClickable());
	}

	@Test
	public void scannerRules() throws Exception {
		server.store.tasks.removeIf(t -> t.getIntValue("type") == 7);
		MainActivity main = vipTab("wangfang");
		main.mainTitle.findViewById(R.id.rl_right_img).performClick();
		CaptureActivity scan = next(main);
		// Without the camera permission, the scanner asks for it on start. Its first requested
		// permission must be CAMERA.
		assertEquals(Manifest.permission.CAMERA, shadowOf(scan).getLastRequestedPermission().requestedPermissions[0]);
		// The permission callback is invoked directly with a denial, in place of the system dialog
		// answering.
		scan.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_DENIED });
		tip("请允许使用相机");

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The permission is granted in the shadow application first, so the scanner can open its
		// camera when the callback reports success.
		scan.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_GRANTED });
		// Circle 1 already counts the scanning user as a member, so the scan yields the
		// already-a-member message and no new row.
		show(scan, "walkcircle:1");
		Dialog msg = dialog(R.id.tv_tip);
		assertEquals(Arrays.asList("您已是该圈子成员"), shown(msg.getWindow().getDecorView()));
		msg.dismiss();
		// A code matching no circle, task or event gives the unrecognised-code dialog. The scanner
		// stays open for another try.
		show(scan, "JBQ-unknown");
		msg = dialog(R.id.tv_tip);
		assertEquals(Arrays.asList("无法识别该二维码"), shown(msg.getWindow().getDecorView()));
		assertFalse(scan.isFinishing());
		// Neither scan added a member, so the store still holds its two member rows.
		assertEquals(2, server.store.members.size());
	}

	/** Holds the QR code of the text before the scanner's camera: its next preview frame shows it. */
	static void show(CaptureActivity scan, String text) throws Exception {
		// The scanner's camera is private, so it is read by reflection. show must run after the
		// scanner has opened it.
		java.lang.reflect.Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(scan);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is a square as tall as the shorter side. With a 640x480 preview, side is 480.
		int side = Math.min(size.width, size.height);
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// The buffer has the YUV 4:2:0 size width*height*3/2, all set to 0xff. Only the first
		// width*height bytes, the luminance plane, get the code.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 0xff);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				// Dark modules become luminance 0, and the square is centred across the width.
				// With 640x480, each row starts (640-480)/2 = 80 bytes in.
				frame[y * size.width + x + (size.width - side) / 2] = qr.get(x, y) ? 0 : (byte) 0xff;
			}
		}
		// Hands the frame to the preview callback the scanner registered, as if the camera had
		// just captured it.
		shadowOf(camera).invokePreviewCallback(frame);
	}
}
