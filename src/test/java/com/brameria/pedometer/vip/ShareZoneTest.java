/*
 * Drives the share zone end to end under Robolectric: each test logs in as member zhangwei through
 * mineTab, opens the zone list, acts on rows, dialogs, the popup menu and the screens they start,
 * and then checks both the texts shown and the records in server.store. Started screens are taken
 * with started(), built with create(), and their results are handed back with giveBack(), in the
 * order the app would see them. Waits poll for a condition because list loads and uploads finish
 * later, not at the tap.
 */
package com.brameria.pedometer.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.R;
import com.brameria.pedometer.vipserver.activity.share.ActivityBleachery;
import com.brameria.pedometer.vipserver.activity.share.ActivityComment;

public class ShareZoneTest extends VipCase {

	/**
	 * The wait on the seeded post means the first page has loaded before a caller reads rows: row
	 * 1 is wangfang's post and row 2 is the user's own.
	 */
	private ActivityBleachery zone() throws Exception {
		final ActivityBleachery zone = open(mineTab("zhangwei", true), R.id.ll_sai_chang);
		waitShown(zone, "今天走了8公里，天气真好！");
		return zone;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	@Test
	public void zonePagesPraisesAndDeletesOwnPost() throws Exception {
		// With the store's two seeded posts, this makes 12 posts: a first page of 10 plus a second
		// page of 2.
		for (int i = 0; i < 10; i++)
			server.store.shares.add(new JSONObject().fluentPut("id", String.valueOf(100 + i)).fluentPut("uid", "3")
					.fluentPut("content", "动态" + i).fluentPut("images", "").fluentPut("posttime", "2016-05-01 08:00:00"));
		final ActivityBleachery zone = open(mineTab("zhangwei", true), R.id.ll_sai_chang);
		final ListView lv = list(zone);
		waitShown(zone, "动态9");
		assertEquals(12, lv.getCount()); // header, 10 posts, footer
		row(lv, 11).performClick(); // the footer loads the next page
		// The second page adds the 2 remaining posts: header + 12 posts + footer = 14 rows.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() == 14;
			}
		});
		// Row 11 is now the first post of the second page.
		row(lv, 11).findViewById(R.id.ll_praise).performClick(); // wangfang's post "2"
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(((TextView) row(lv, 11).findViewById(R.id.txt_praise)).getText().toString());
			}
		});
		// Index 1 because the store already held one praise before this tap.
		assertEquals("2", server.store.praises.get(1).getString("statusId"));

		// The row view comes fresh from the adapter and is not attached, so the listener is called
		// directly instead of through a real long press; row 12 is the user's own seeded post.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 12), 12, 12);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deleting one post leaves header + 11 posts + footer = 13 rows.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getCount() == 13;
			}
		});
		// The 12 stored posts drop to 11.
		assertEquals(11, server.store.shares.size());
		assertFalse(shown(zone).contains("今天走了8公里，天气真好！"));
	}

	@Test
	public void detailShowsCommentsTakesOneAndAPraise() throws Exception {
		ActivityBleachery zone = zone();
		row(list(zone), 2).findViewById(R.id.ll_content).performClick(); // the post's text
		// The tap started the detail screen; follow() builds it so the test can act on it.
		final ActivityComment detail = follow(zone);
		waitShown(detail, "厉害，一起加油！");
		assertTrue(shown(detail).contains("今天走了8公里，天气真好！"));
		((EditText) detail.findViewById(R.id.et_sendmessage)).setText("明天继续");
		detail.findViewById(R.id.btn_send).performClick();
		waitShown(detail, "明天继续");
		// Index 1 because one comment was already stored, and it is the one the detail waited for.
		assertEquals("明天继续", server.store.shareComments.get(1).getString("content"));
		detail.findViewById(R.id.ll_praise).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The seeded praise from wangfang plus this one gives 2.
				return "2".equals(((TextView) detail.findViewById(R.id.txt_praise)).getText().toString());
			}
		});
		assertEquals("1", server.store.praises.get(1).getString("uid"));
		// the list screen takes both new counts from the detail's broadcast
		assertEquals("2", ((TextView) row(list(zone), 2).findViewById(R.id.txt_praise)).getText().toString());
		assertEquals("2", ((TextView) row(list(zone), 2).findViewById(R.id.txt_comment)).getText().toString());
	}

	/**
	 * The stream is closed even if compress throws, so callers hand over a freshly opened stream
	 * and never close it themselves.
	 */
	private static void png(OutputStream out) throws Exception {
		try {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** The camera's part: writes a picture where the intent asks for it and reports success. */
	private static void shoot(Activity picker) throws Exception {
		// The "output" extra is the file Uri at which the app expects the picture.
		ShadowActivity.IntentForResult shot = started(picker);
		File file = new File(((Uri) shot.intent.getParcelableExtra("output")).getPath());
		// The target folder may not exist yet in the test file system.
		file.getParentFile().mkdirs();
		png(new FileOutputStream(file));
		// The result carries no data intent, so the app has to read the picture from the file it
		// named.
		shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void publishesTextWithAGalleryPictureAndAPhoto() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues picture = new ContentValues();
		picture.put(MediaStore.Images.Media.DISPLAY_NAME, "walk.png");
		// One picture in the media store gives the picker's gallery exactly one entry after the
		// camera tile.
		png(resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture)));
		// Set so that app code checking the external storage state finds it mounted before the
		// camera path runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityBleachery zone = zone();
		zone.findViewById(R.id.rl_right_img).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_post).performClick();
		ShadowActivity.IntentForResult toPublish = started(zone);
		final Activity publish = create(toPublish.intent);
		// The grid's first child holds the tiles; before anything is picked, its only child is the
		// add tile.
		ViewGroup strip = (ViewGroup) ((ViewGroup) publish.findViewById(R.id.gridView)).getChildAt(0);
		strip.getChildAt(0).findViewById(R.id.rl_container).performClick(); // the add tile
		ShadowActivity.IntentForResult toPicker = started(publish);
		final Activity picker = create(toPicker.intent);
		final GridView grid = (GridView) picker.findViewById(R.id.gridView_select_pic);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		// Picker position 0 is the camera tile, so position 1 is the one inserted picture.
		row(grid, 1).findViewById(R.id.rl_container).performClick(); // the gallery picture
		row(grid, 0).findViewById(R.id.rl_container).performClick(); // the camera tile
		// peek leaves the capture request queued, so shoot() can still take it with started().
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).peekNextStartedActivity().getAction());
		shoot(picker);
		// The second result answers the crop screen that the capture's result starts; it is
		// written the same way, to its own "output" Uri.
		shoot(picker); // the crop
		// The camera tile, the gallery picture and the new photo make 3.
		assertEquals(3, grid.getAdapter().getCount());
		picker.findViewById(R.id.ll_right_txt).performClick();
		giveBack(publish, toPicker, picker);
		assertEquals(3, strip.getChildCount()); // two pictures and the add tile

		((EditText) publish.findViewById(R.id.et_content)).setText("奥森十公里打卡");
		publish.findViewById(R.id.ll_right_txt).performClick();
		// The publish screen finishes only once the post has been sent, so the store is read after
		// this wait.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return publish.isFinishing();
			}
		});
		// Index 2 because the store began with two posts.
		JSONObject post = server.store.shares.get(2);
		assertEquals("奥森十公里打卡", post.getString("content"));
		assertEquals(2, post.getString("images").split(",").length);
		// Each name in the comma-separated "images" value should match an uploaded file's key.
		assertTrue(server.store.files.containsKey(post.getString("images").split(",")[0]));
		// Handing back the publish result makes the zone reload, which shows the new post.
		giveBack(zone, toPublish, publish);
		waitShown(zone, "奥森十公里打卡");
	}

	@Test
	public void emptyPostRepeatedPraiseAndOthersPostsAreRefused() throws Exception {
		ActivityBleachery zone = zone();
		ListView lv = list(zone);
		// Kept so the test can show that the long press opens no new dialog, since there is no
		// reset.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 1), 1, 1); // wangfang's post
		// A long press on another user's post opens no delete dialog.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		row(lv, 2).findViewById(R.id.ll_praise).performClick(); // praised by wangfang, not yet by zhangwei
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One seeded praise plus this tap makes 2.
				return server.store.praises.size() == 2;
			}
		});
		row(lv, 2).findViewById(R.id.ll_praise).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "您已经赞过了".equals(tip());
			}
		});
		// The repeated tap adds nothing, so the count stays at 2.
		assertEquals(2, server.store.praises.size());

		zone.findViewById(R.id.rl_right_img).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_post).performClick();
		Activity publish = create(started(zone).intent);
		publish.findViewById(R.id.ll_right_txt).performClick();
		// The tip is already shown at the tap, with no wait, and no post is stored.
		assertEquals("请输入内容", tip());
		assertEquals(2, server.store.shares.size());
	}
}
