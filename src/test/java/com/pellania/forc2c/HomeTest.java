/*
 * Drives C2CHomeActivity under Robolectric against sBackend and EMChatServerStandIn. It checks
 * what the home screen does on start (location name, silent login, update offer), which screen
 * each button starts, the three unread badges, version comparison and the double-back exit. Every
 * test builds the screen through open() and reads the activities it started through next().
 * Several tests write CommonConst static fields (DEVICE_TOKEN, location, USER_LEVLE,
 * haveUnreadMsg), so these fields are shared state and are set before the screen is opened.
 */
package com.pellania.forc2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.easemob.chat.EMChatServerStandIn;
import com.amap.api.maps2d.MapView;
import com.pellania.forc2c.activity.C2CAllServiceListActivity;
import com.pellania.forc2c.activity.C2CHomeActivity;
import com.pellania.forc2c.activity.C2CHomePushNeedListActivity;
import com.pellania.forc2c.activity.C2CProxyFirstActivity;
import com.pellania.forc2c.activity.C2CQiuzhiListActivity;
import com.pellania.forc2c.activity.C2CSecondHandHouseListActivity;
import com.pellania.forc2c.activity.C2CServiceSortActivity;
import com.pellania.forc2c.activity.C2CTaxiMainActivity;
import com.pellania.forc2c.activity.C2CTaxiMessageActivity;
import com.pellania.forc2c.activity.C2CWebActivity;
import com.pellania.forc2c.chatui.activity.MainActivity;
import com.pellania.forc2c.database.DBManager;
import com.pellania.forc2c.model.C2CServiceMessageModel;
import com.pellania.forc2c.util.CommonConst;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home screen: update offer, location, badges, its buttons, silent login, leaving. */
public class HomeTest extends C2CTestBase {

	/**
	 * setup() runs onCreate through onResume before the wait starts. waitFor is then given the
	 * condition that the screen has not begun to finish, so a test never works on an activity that
	 * is closing itself.
	 */
	private C2CHomeActivity open() throws Exception {
		final C2CHomeActivity home = Robolectric.buildActivity(C2CHomeActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !home.isFinishing();
			}
		});
		return home;
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call consumes one
	 * start and a later call sees the next one. When nothing was started it returns null, so
	 * assertEquals can compare against an expected class with no separate null check.
	 */
	private static Class<?> next(C2CHomeActivity home) throws Exception {
		Intent intent = shadowOf(home).getNextStartedActivity();
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}

	@Test
	public void homeLocatesLogsInAndOffersANewerVersion() throws Exception {
		// The finally block puts setApkInfo back to ("1", "0", ""). withNoKnownLocationHomeSaysSo
		// relies on that value when it expects no update offer.
		sBackend.setApkInfo("1", "1", "");
		logIn();
		// Both fields are cleared here, so the condition below can only pass once the home screen
		// itself has filled them in.
		CommonConst.DEVICE_TOKEN = "";
		CommonConst.location = "";
		locateAt(39.903182, 116.397755);
		try {
			C2CHomeActivity home = open();
			// All four start-up results must hold at the same moment: the resolved place name, a
			// non-empty device token, USER_LEVLE of "1" and the update offer.
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return "天安门广场".equals(CommonConst.location) && !"".equals(CommonConst.DEVICE_TOKEN)
							&& "1".equals(CommonConst.USER_LEVLE) && updateOffered();
				}
			});
			// The map's own-location marker must carry exactly the latitude passed to locateAt.
			// The 1e-9 tolerance only absorbs double rounding.
			assertEquals(39.903182, ((MapView) home.findViewById(R.id.map)).getMap().getMyLocation().getLatitude(), 1e-9);
		} finally {
			sBackend.setApkInfo("1", "0", "");
		}
	}

	@Test
	public void withNoKnownLocationHomeSaysSo() throws Exception {
		open();
		// This test calls no locateAt before opening the screen, and it expects the
		// location-failure toast. With setApkInfo at its reset value, no update offer may appear
		// either.
		waitForToast("获取地理位置失败");
		assertFalse(updateOffered());
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		C2CHomeActivity home = open();
		// ids and screens are parallel arrays, so ids[i] must start screens[i]. For example,
		// R.id.proxy_btn at index 1 starts C2CHomePushNeedListActivity. Both arrays must keep the
		// same length and order.
		int[] ids = { R.id.business_circle_btn, R.id.proxy_btn, R.id.english_btn, R.id.need_btn,
				R.id.layout_qiuzhi, R.id.app_info, R.id.fast_registe_btn };
		Class<?>[] screens = { C2CAllServiceListActivity.class, C2CHomePushNeedListActivity.class,
				C2CProxyFirstActivity.class, C2CServiceSortActivity.class, C2CQiuzhiListActivity.class,
				C2CSecondHandHouseListActivity.class, C2CWebActivity.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertEquals(screens[i], next(home));
		}
		// taxi_btn and business are checked only after signUp, so these two targets are expected
		// for a signed-up user. Each click is followed by exactly one next() call, because each
		// call consumes one start.
		signUp(newPhone(), "dev-1");
		home.findViewById(R.id.taxi_btn).performClick();
		assertEquals(C2CTaxiMainActivity.class, next(home));
		home.findViewById(R.id.business).performClick();
		assertEquals(MainActivity.class, next(home));
	}

	@Test
	public void badgesMarkUnreadChatTaxiAnswersAndPushedNeeds() throws Exception {
		String phone = newPhone();
		signUp(phone, "dev-1");
		// Signing this phone in to the chat server lets the text sent below, from another fresh
		// number, arrive for this account.
		EMChatServerStandIn.get().signIn(phone);
		final C2CHomeActivity home = open();
		// All three badges start hidden, before any unread chat, service answer or pushed need
		// exists.
		assertEquals(View.GONE, home.findViewById(R.id.message_new).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.taxi_message_new).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.proxy_message_new).getVisibility());

		EMChatServerStandIn.get().sendTextAs(newPhone(), phone, "你好");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.findViewById(R.id.message_new).getVisibility() == View.VISIBLE;
			}
		});

		// The unread row is stored under "1" and haveUnreadMsg is set before the broadcasts go
		// out. The screen must find the new state when it reacts, so this order matters.
		C2CServiceMessageModel answer = new C2CServiceMessageModel();
		answer.setIsRead(false);
		DBManager.getInstance(home).insertServiceMessageObj("1", answer);
		CommonConst.haveUnreadMsg = true;
		home.sendBroadcast(new Intent("refresh_service_list"));
		home.sendBroadcast(new Intent("refresh_need_list"));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.findViewById(R.id.taxi_message_new).getVisibility() == View.VISIBLE
						&& home.findViewById(R.id.proxy_message_new).getVisibility() == View.VISIBLE;
			}
		});
		// With an unread answer present, the taxi button starts C2CTaxiMessageActivity instead of
		// the C2CTaxiMainActivity seen in eachButtonOpensItsScreen.
		home.findViewById(R.id.taxi_btn).performClick();
		assertEquals(C2CTaxiMessageActivity.class, next(home));
		// Removing the row under "1" leaves DBManager with no unread service answer for later
		// tests.
		DBManager.getInstance(home).deleteServiceMessageObj("1");
	}

	@Test
	public void updateIsOfferedOnlyForAHigherVersion() throws Exception {
		C2CHomeActivity home = open();
		// isNeedUpdate(a, b) is true only when a is higher than b. "1.10" over "1.9" shows that
		// the parts compare as numbers (10 > 9), not as text. "1.0.1" over "1.0" shows that an
		// extra part wins when the shared parts are equal. "1." against "abc" returns false rather
		// than throwing.
		assertTrue(home.isNeedUpdate("1.1", "1.0"));
		assertTrue(home.isNeedUpdate("2.0", "1.9"));
		assertTrue(home.isNeedUpdate("1.10", "1.9"));
		assertTrue(home.isNeedUpdate("1.0.1", "1.0"));
		assertFalse(home.isNeedUpdate("1.0", "1.0"));
		assertFalse(home.isNeedUpdate("0.9", "1.0"));
		assertFalse(home.isNeedUpdate("1.", "abc"));
		assertEquals("1.0", home.getSystemVersion());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		C2CHomeActivity home = open();
		// The same ACTION_UP back event is sent twice. The first only shows the toast and leaves
		// the task in front; the second, sent right after, moves the task to the back.
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(up);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(home).isTaskMovedToBack());
		home.dispatchKeyEvent(up);
		assertTrue(shadowOf(home).isTaskMovedToBack());
	}
}
