/*
 * Tests the offline map screen, reached through the menu's settings row after the normal account
 * logs in before each test. The province list's child views are rebuilt from the adapter on every
 * read, so a status read after a tap shows the state at that moment. MenuTest.settle runs the main
 * looper long enough for a download to finish. The downloads tab is a second list inside the view
 * pager, found by its exact class.
 */
package com.brameria.pedometer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.brameria.pedometer.AppTestCase;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.activity.SettingActivity;
import com.brameria.pedometer.offlinemap.activity.OfflineMapActivity;

public class OfflineMapTest extends AppTestCase {

	private OfflineMapActivity maps;

	@Before
	public void freshStart() throws Exception {
		MainActivity main = MenuTest.menuOf(login("lina", "abc123", false));
		main.findViewById(R.id.rl_setting).performClick();
		SettingActivity setting = follow(main);
		setting.findViewById(R.id.rl_download_offlinemap).performClick();
		maps = follow(setting);
	}

	@Test
	public void cityMapIsDownloadedListedUnderDownloadsAndRemoved() throws Exception {
		ExpandableListView all = (ExpandableListView) maps.findViewById(R.id.province_download_list);
		ExpandableListAdapter groups = all.getExpandableListAdapter();
		List<String> names = new ArrayList<String>();
		for (int g = 0; g < groups.getGroupCount(); g++) {
			names.add(text(groups.getGroupView(g, false, null, all), R.id.group_text));
		}
		// one-city provinces are folded into the first three groups
		assertEquals(Arrays.asList("概要图", "直辖市", "港澳", "河北省", "广东省"), names);
		assertEquals("北京市  0.0M", text(child(all, 1, 0), R.id.name_size));
		assertEquals("澳门特别行政区  0.0M", text(child(all, 2, 1), R.id.name_size));

		// The tap starts the download at 0%, and only the settle lets it complete.
		child(all, 1, 0).performClick();
		assertEquals("下载中 0%", text(child(all, 1, 0), R.id.download_progress_status));
		MenuTest.settle();
		assertEquals("已下载", text(child(all, 1, 0), R.id.download_progress_status));
		// The finished map is kept as a file named after the city under the app's cache directory,
		// and removing the map deletes it.
		File kept = new File(SoftApplication.softApplication.getGDFileCacheDirectory(), "offlinemap/北京市");
		assertTrue(kept.exists());

		maps.findViewById(R.id.downloaded_list_text).performClick();
		ListView downloads = downloads();
		assertEquals(1, downloads.getAdapter().getCount());
		View row = downloads.getAdapter().getView(0, null, downloads);
		assertEquals("已下载", text(row, R.id.download_progress_status));
		row.performClick();
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the choice dialog removes the map, and a tip dialog then confirms it.
		shadowOf(choice).clickOnItem(1);
		MenuTest.settle();
		assertEquals("删除北京市成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
		assertFalse(kept.exists());
		assertEquals(0, downloads.getAdapter().getCount());
	}

	@Test
	public void aRunningDownloadPausesOnASecondTapAndGoesOnOnTheThird() throws Exception {
		ExpandableListView all = (ExpandableListView) maps.findViewById(R.id.province_download_list);
		// The second tap pauses the download the first one started, before it moves past 0%.
		child(all, 3, 1).performClick();
		child(all, 3, 1).performClick();
		MenuTest.settle();
		assertEquals("暂停中 0%", text(child(all, 3, 1), R.id.download_progress_status));
		maps.findViewById(R.id.downloaded_list_text).performClick();
		ListView downloads = downloads();
		assertEquals("保定市  0.0M", text(downloads.getAdapter().getView(0, null, downloads), R.id.name_size));

		// Tapping the paused entry in the downloads list resumes it, and the progress also shows
		// on the province list.
		downloads.getAdapter().getView(0, null, downloads).performClick();
		MenuTest.settle();
		assertEquals("已下载", text(child(all, 3, 1), R.id.download_progress_status));
	}

	private static View child(ExpandableListView list, int group, int child) {
		// A null convertView makes the adapter build a fresh child reflecting the current download
		// state.
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	private ListView downloads() {
		ViewGroup pager = (ViewGroup) maps.findViewById(R.id.content_viewpage);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Exact class match, since ExpandableListView extends ListView and a subtype test
			// could return the province list.
			if (pager.getChildAt(i).getClass() == ListView.class) {
				return (ListView) pager.getChildAt(i);
			}
		}
		throw new AssertionError("no download list");
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
