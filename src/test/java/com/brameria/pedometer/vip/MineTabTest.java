/*
 * Checks the two variants of the "mine" tab. A member sees the vip panel and a common user the
 * common panel, each with its own title. opens taps each entry in turn and compares the class of
 * the next activity the main screen started with the expected screen, so the order of taps and
 * expected classes matters. The common variant also checks the user's name, score and the brief
 * badge, which turns visible only after the server answers.
 */
package com.brameria.pedometer.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;

import com.brameria.pedometer.R;
import com.brameria.pedometer.importantevents.activity.ActivityWalkEvents;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.activity.MusicPlayActivity;
import com.brameria.pedometer.main.activity.SettingActivity;
import com.brameria.pedometer.mine.activity.PersonInfoActivity;
import com.brameria.pedometer.myorganization.activity.ActivityMyOrganization;
import com.brameria.pedometer.vipserver.activity.CaptureActivity;
import com.brameria.pedometer.vipserver.activity.award.ActivityMemberAward;
import com.brameria.pedometer.vipserver.activity.circlemanager.ActivityCircleManager;
import com.brameria.pedometer.vipserver.activity.news.ActivityNews;
import com.brameria.pedometer.vipserver.activity.share.ActivityBleachery;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityWalkCircle;
import com.brameria.pedometer.vipserver.activity.weinews.ActivityWeiNews;

public class MineTabTest extends VipCase {

	/** Taps each entry of the panel and checks the screen it starts. */
	private static void opens(MainActivity main, View panel, int[] ids, Class<?>... screens) {
		// ids and screens pair by index, so both lists must be in the same order. Each tap's
		// screen is read as the next started activity.
		for (int i = 0; i < ids.length; i++) {
			panel.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static String title(MainActivity main) {
		return ((TextView) main.mainTitle.findViewById(R.id.txt_header_title)).getText().toString();
	}

	@Test
	public void memberTabOpensEachService() throws Exception {
		MainActivity main = mineTab("zhangwei", true);
		assertEquals("会员服务", title(main));
		// For a member the common panel stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.view_commun).getVisibility());
		opens(main, main.findViewById(R.id.view_vip), new int[] { R.id.ll_member_award, R.id.ll_step_circle, R.id.ll_sai_chang,
				R.id.rl_news, R.id.rl_wei_xun, R.id.rl_importance_events, R.id.rl_music_down, R.id.rl_my_organization,
				R.id.rl_circle_manager }, ActivityMemberAward.class, ActivityWalkCircle.class, ActivityBleachery.class,
				ActivityNews.class, ActivityWeiNews.class, ActivityWalkEvents.class, MusicPlayActivity.class,
				ActivityMyOrganization.class, ActivityCircleManager.class);
		// The title bar's right image opens the capture screen.
		opens(main, main.mainTitle, new int[] { R.id.rl_right_img }, CaptureActivity.class);
	}

	@Test
	public void commonTabShowsTheUserAndOpensItsScreens() throws Exception {
		MainActivity main = mineTab("lina", false);
		final View common = main.findViewById(R.id.view_commun);
		assertEquals("我的", title(main));
		assertEquals(View.GONE, main.findViewById(R.id.view_vip).getVisibility());
		assertEquals("lina", ((TextView) common.findViewById(R.id.info_name)).getText().toString());
		assertEquals("积分:1", ((TextView) common.findViewById(R.id.info_score)).getText().toString());
		// The brief badge appears only after the server's reply, so the test waits for it before
		// tapping.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return common.findViewById(R.id.iv_newweis_msg).getVisibility() == View.VISIBLE;
			}
		});
		// The head image counts as an entry and opens the profile screen.
		opens(main, common, new int[] { R.id.rl_wei_xun, R.id.rl_share, R.id.rl_service, R.id.rl_setting, R.id.info_head },
				ActivityWeiNews.class, ActivityBleachery.class, ActivityMemberAward.class, SettingActivity.class,
				PersonInfoActivity.class);
	}
}
