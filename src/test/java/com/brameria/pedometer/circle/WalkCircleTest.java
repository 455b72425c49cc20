package com.brameria.pedometer.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.R;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityCircleDetail;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityWalkCircle;

public class WalkCircleTest extends CircleTestCase {

	@Test
	public void searchApplyAndMyCircles() throws Exception {
		addCircle("9", "夜跑圈", 0);
		ActivityWalkCircle circles = openCircles("wangfang");
		ListView list = (ListView) circles.findViewById(R.id.listview);
		assertTrue(rows(list).containsAll(java.util.Arrays.asList("晨练健步圈", "夜跑圈")));

		((EditText) circles.findViewById(R.id.et_search)).setText("夜跑");
		circles.findViewById(R.id.tv_search).performClick();
		idle();
		assertFalse(rows(list).contains("晨练健步圈"));

		tapRow(list, row(list, "夜跑圈"));
		dialog(R.id.ok).findViewById(R.id.ok).performClick();
		Dialog realName = dialog(R.id.ok);
		assertTrue(shown(realName.getWindow().getDecorView()).contains("审核通过后,您的真实姓名将在本圈内公开,是否进行下一步?"));
		realName.findViewById(R.id.ok).performClick();
		Dialog note = dialog(R.id.content);
		((EditText) note.findViewById(R.id.content)).setText("我是王芳,一起夜跑");
		note.findViewById(R.id.ok).performClick();
		idle();
		assertEquals("申请已提交,请耐心等待圈主审核", ((TextView) dialog(R.id.title).findViewById(R.id.title)).getText().toString());
		JSONObject apply = server.store.applies.get(server.store.applies.size() - 1);
		assertEquals("9", apply.getString("orgId"));
		assertEquals("3", apply.getString("applyUserid"));
		assertEquals("我是王芳,一起夜跑", apply.getString("applyNote"));

		circles.findViewById(R.id.tv_my_circle).performClick();
		idle();
		ListView mine = (ListView) circles.findViewById(R.id.listview_mywalkcircle);
		List<String> t = rows(mine);
		assertTrue(t.toString(), t.indexOf("我发布的圈子") < t.indexOf("我参与的圈子") && t.indexOf("我参与的圈子") < t.indexOf("晨练健步圈"));
		later(3);
		tapRow(mine, row(mine, "晨练健步圈"));
		ActivityCircleDetail detail = follow(circles);
		assertTrue(shown(detail).contains("晨练健步圈"));
	}
}
