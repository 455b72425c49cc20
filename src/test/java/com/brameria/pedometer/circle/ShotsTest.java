package com.brameria.pedometer.circle;

import android.widget.ListView;

import org.junit.Test;

import com.brameria.pedometer.R;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityCircleDetail;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityThemeNote;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityWalkCircle;

public class ShotsTest extends CircleTestCase {
	@Test
	public void shots() throws Exception {
		ActivityWalkCircle circles = openCircles("zhangwei");
		later(1);
		screenshot(circles, "/tmp/J8-1.png");
		ListView list = (ListView) circles.findViewById(R.id.listview);
		tapRow(list, row(list, "晨练健步圈"));
		ActivityCircleDetail detail = next(circles);
		ListView notes = (ListView) detail.findViewById(R.id.listview_note);
		waitRow(notes, "本周六奥森集合");
		later(1);
		screenshot(detail, "/tmp/J8-2.png");
		tapRow(notes, row(notes, "本周六奥森集合"));
		ActivityThemeNote thread = next(detail);
		waitRow((ListView) thread.findViewById(R.id.listview), "准时到！");
		thread.findViewById(R.id.iv_emoticons_normal).performClick();
		later(1);
		screenshot(thread, "/tmp/J8-3.png");
		circles.findViewById(R.id.tv_my_circle).performClick();
		later(1);
		screenshot(circles, "/tmp/J8-4.png");
	}
}
