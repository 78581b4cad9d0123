/*
 * Drives the taxi screens end to end under Robolectric: a passenger calls a car between two
 * searched places, a car owner answers through simulated push broadcasts, and an owner registers a
 * car and deletes it. Each step taps a view, then builds the started screen from the captured
 * intent with next, so a check also proves the navigation. Results are checked on screen and again
 * on the backend through post. The helpers share static state: sOpened carries a request from
 * search to pick, and CommonConst.DEVICE_TOKEN decides which signed-in user the app acts as.
 */
package com.pellania.forc2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellania.forc2c.activity.C2CAllServiceListActivity;
import com.pellania.forc2c.activity.C2CHomeActivity;
import com.pellania.forc2c.activity.C2CHomePushNeedListActivity;
import com.pellania.forc2c.activity.C2CHomeUserServiceListTaxiAddActivity;
import com.pellania.forc2c.activity.C2CMyServiceListActivity;
import com.pellania.forc2c.activity.C2CNearByCarActivity;
import com.pellania.forc2c.activity.C2CTaxiMainActivity;
import com.pellania.forc2c.activity.C2CTaxiMessageActivity;
import com.pellania.forc2c.activity.C2CTaxiPoiListActivity;
import com.pellania.forc2c.activity.C2CUserActivity;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.database.DBManager;
import com.pellania.forc2c.model.C2CServiceMessageModel;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.SharedPreferenceUtil;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Call a car, see who answered, pick places, register a car. */
public class TaxiTest extends C2CTestBase {

	/** The screen the last tap started, checked and brought up. */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// Takes and consumes the next intent the shadow recorded, so a tap that started nothing
		// fails here; a second call needs a second start.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		// The screen is built from that very intent so it sees the app's extras, and setup takes
		// it through to resumed before views are read.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static void tap(Activity a, int id) {
		// performClick runs the listener synchronously on the test thread; work the listener hands
		// off must be waited for with waitFor.
		a.findViewById(id).performClick();
	}

	/**
	 * Links search to pick: it holds the last start-for-result from the taxi screen, so pick can
	 * return the list's result under the same request code. It is valid only after search and
	 * until the next search.
	 */
	private static ShadowActivity.IntentForResult sOpened;

	/** Opens the place search from a field, types a keyword and waits for the list or a toast. */
	private static C2CTaxiPoiListActivity search(Activity taxi, int field, String keyword) throws Exception {
		// Cleared first so the wait below cannot end on a toast left over from an earlier step.
		ShadowToast.reset();
		tap(taxi, field);
		// The field opens the place list for a result, so the request comes from the for-result
		// queue, not from next.
		sOpened = shadowOf(taxi).getNextStartedActivityForResult();
		assertEquals(C2CTaxiPoiListActivity.class.getName(), sOpened.intent.getComponent().getClassName());
		final C2CTaxiPoiListActivity poi = Robolectric.buildActivity(C2CTaxiPoiListActivity.class, sOpened.intent)
				.setup().get();
		((EditText) poi.findViewById(R.id.edit_search)).setText(keyword);
		// Typing alone drives the search; the wait ends on either outcome, a non-empty list or any
		// toast, and each caller asserts the one it expected.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) poi.findViewById(R.id.list)).getCount() > 0 || ShadowToast.shownToastCount() > 0;
			}
		});
		return poi;
	}

	/** Picks the first place found for the keyword as the start or end of the call. */
	private static void pick(C2CTaxiMainActivity taxi, int field, String keyword, String title) throws Exception {
		C2CTaxiPoiListActivity poi = search(taxi, field, keyword);
		ListView list = (ListView) poi.findViewById(R.id.list);
		// getView makes a row view for the click, so it does not depend on the list having laid
		// out its children.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The list answers with result code 1, not RESULT_OK, and the place title in the str
		// extra.
		assertEquals(1, shadowOf(poi).getResultCode());
		assertEquals(title, shadowOf(poi).getResultIntent().getStringExtra("str"));
		// Robolectric does not route the result back itself, so it is fed to the taxi screen with
		// the request code kept in sOpened.
		shadowOf(taxi).callOnActivityResult(sOpened.requestCode, 1, shadowOf(poi).getResultIntent());
		assertEquals(title, ((TextView) taxi.findViewById(field)).getText().toString());
	}

	private static String stored(String key) {
		// The taxi preferences hold the current demand; after cancel demandId reads as an empty
		// string.
		return SharedPreferenceUtil.getSp(RuntimeEnvironment.getApplication(), "taxi", key);
	}

	/** Home's taxi button, a call from 天安门广场 to 北京站, published. */
	private static C2CTaxiMainActivity call() throws Exception {
		C2CHomeActivity home = Robolectric.buildActivity(C2CHomeActivity.class).setup().get();
		tap(home, R.id.taxi_btn);
		C2CTaxiMainActivity taxi = next(home, C2CTaxiMainActivity.class);
		pick(taxi, R.id.text_start, "天安门", "天安门广场");
		pick(taxi, R.id.text_end, "北京站", "北京站");
		((EditText) taxi.findViewById(R.id.edit_price)).setText("30");
		// Publishing is asynchronous; waiting for the success toast is the only sync point before
		// callers read the demand from the backend and the preferences.
		tap(taxi, R.id.publish_btn);
		waitForToast("叫车成功，等待车主应答");
		return taxi;
	}

	/** The open taxi demands the backend lists. */
	private static JSONArray demands() throws Exception {
		// classifyId 8 is the value this class uses for taxi; the registration screen below is
		// checked to get 8 as its service_sort too.
		return post("/demandJsonService/demandList.json", "classifyId", "8").getJSONObject("data")
				.getJSONObject("paging").getJSONArray("list");
	}

	@Test
	public void callACarPicksPlacesPublishesAndCancels() throws Exception {
		logIn();
		C2CTaxiMainActivity taxi = call();
		assertEquals(View.VISIBLE, taxi.findViewById(R.id.layout_demand).getVisibility());
		// Only one open taxi demand exists, so index 0 is this call, and its id must equal the one
		// the app stored locally.
		JSONObject demand = demands().getJSONObject(0);
		assertEquals(stored("demandId"), demand.getString("id"));
		// The backend content is built from the two titles pick put in the fields, joined by an
		// arrow.
		assertEquals("天安门广场 → 北京站", demand.getString("content"));
		// The stored longitude is compared as a string, so its formatting is part of what is
		// checked.
		assertEquals("116.397755", stored("demandLng"));
		tap(taxi, R.id.cancel_btn);
		waitForToast("已取消叫车");
		// Cancel leaves demandId empty and brings the publish layout back.
		assertEquals("", stored("demandId"));
		assertEquals(View.VISIBLE, taxi.findViewById(R.id.layout_publish).getVisibility());
		// No open demands left proves the cancel reached the backend, not only the screen.
		assertEquals(0, demands().length());
	}

	@Test
	public void placeSearchSaysNoResultAndItsErrors() throws Exception {
		logIn();
		C2CTaxiMainActivity taxi = Robolectric.buildActivity(C2CTaxiMainActivity.class).setup().get();
		// A keyword with no place leaves the list empty, so search returns on the toast, which
		// must be the no-result text.
		search(taxi, R.id.text_end, "火星基地");
		assertEquals("没有结果", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept for restoring; setting null makes the app see no connection
		// when it searches.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no network the list stays empty and the network-unavailable toast ends the wait.
		assertEquals(0, ((ListView) search(taxi, R.id.text_end, "北京站").findViewById(R.id.list)).getCount());
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);
		// A wrong API key in the application's manifest metadata makes the search report a key
		// error.
		ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
		info.metaData = new Bundle();
		info.metaData.putString("com.amap.api.v2.apikey", "not-a-key");
		try {
			search(taxi, R.id.text_end, "北京站");
			assertEquals("Key不对", ShadowToast.getTextOfLatestToast());
		} finally {
			// Cleared again in finally so the bad key does not reach later tests in the same run.
			info.metaData = null;
		}
	}

	/** Sends a JPush custom message to this device, as JPush does. */
	private static void push(String title, String... keysAndValues) throws Exception {
		JSONObject extra = new JSONObject();
		// keysAndValues alternate key and value; an odd count reads past the end on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			extra.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		// The title selects the kind of message, push_demand or push_supply below, and the extra
		// carries its fields as one JSON string.
		intent.putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_EXTRA, extra.toString());
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// The broadcast is delivered on the main looper, so idling it runs the app's receiver
		// before push returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(ListView list, int position) {
		// Builds the row from the adapter rather than reading a child view, so positions count
		// header rows too.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void answersToMyDemandListTheCarOwnerWhoAgreed() throws Exception {
		logIn();
		final C2CTaxiMainActivity taxi = call();
		// Kept because the owner's sign-up below leaves the app acting as the owner; it is put
		// back for the passenger's turn.
		String myToken = CommonConst.DEVICE_TOKEN;
		tap(taxi, R.id.message_btn);
		final C2CTaxiMessageActivity none = next(taxi, C2CTaxiMessageActivity.class);
		// Before any owner answers, the message screen must settle on its no-message text.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return none.findViewById(R.id.text_no_message).getVisibility() == View.VISIBLE;
			}
		});
		// 车主收到约车需求的推送（内容取自后台存的需求），点开通知接单
		JSONObject demand = demands().getJSONObject(0);
		// A fresh owner signs up and registers a car, so the backend has a car to answer with.
		String owner = newPhone();
		String ownerToken = signUp(owner, "dev-" + owner);
		post("/carJsonService/supplyCarService.json", "plateNumber", "京A12345", "carType", "大众", "city", "北京",
				"type", "轿车");
		// The push copies the demand's id, phone, token and content from the backend under the
		// punlish keys, so the owner answers exactly this call.
		push("push_demand", "punlishId", demand.getString("id"), "punlishMobilePhone", demand.getString("mobilePhone"),
				"punlishToken", demand.getString("token"), "punlishContent", demand.getString("content"));
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// The opened notification makes the app start the need list from the application context,
		// so its intent is taken from the application's shadow.
		RuntimeEnvironment.getApplication().sendBroadcast(opened.putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		C2CHomePushNeedListActivity needs = Robolectric.buildActivity(C2CHomePushNeedListActivity.class, started)
				.setup().get();
		final ListView needList = (ListView) needs.findViewById(R.id.need_list);
		// The owner accepts row 0; the wait ends when that row, rebuilt from the adapter, shows
		// the accepted label.
		row(needList, 0).findViewById(R.id.ok_btn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已接单".equals(((Button) row(needList, 0).findViewById(R.id.ok_btn)).getText().toString());
			}
		});
		// 叫车的人收到车主的回应推送，首页的打车按钮改开回应页
		CommonConst.DEVICE_TOKEN = myToken;
		// The answer carries the owner's phone, token and car text, tied to the call by the
		// demand's content.
		push("push_supply", "supplyMobilePhone", owner, "supplyToken", ownerToken, "supplyContent", "大众 京A12345",
				"demandContent", demand.getString("content"));
		C2CHomeActivity home = Robolectric.buildActivity(C2CHomeActivity.class).setup().get();
		// Read on a freshly built home, so the marker comes from state the push left behind, not
		// from a live update.
		assertEquals(View.VISIBLE, home.findViewById(R.id.taxi_message_new).getVisibility());
		tap(home, R.id.taxi_btn);
		final C2CTaxiMessageActivity answers = next(home, C2CTaxiMessageActivity.class);
		// Opening the answers screen has already marked every stored service message as read.
		for (C2CServiceMessageModel m : DBManager.getInstance(answers).getServiceMessageList()) {
			assertTrue(m.getIsRead());
		}
		final ListView list = ((PullToRefreshListView) answers.findViewById(R.id.taxt_service_push_list))
				.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {// 加载完：列出回应，或显示“暂无司机回应”
				return list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
						|| answers.findViewById(R.id.text_no_message).getVisibility() == View.VISIBLE;
			}
		});
		// With answers present the no-message text is INVISIBLE, not GONE, and there is exactly
		// one answer.
		assertEquals(View.INVISIBLE, answers.findViewById(R.id.text_no_message).getVisibility());
		assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The first answer sits after the header rows, e.g. at position 1 with one header.
		View first = row(list, list.getHeaderViewsCount());
		assertEquals(owner, ((TextView) first.findViewById(R.id.tel)).getText().toString());
		first.findViewById(R.id.chat_btn).performClick();
		Intent chat = shadowOf(answers).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// Chat opens with the owner's phone as userId.
		assertEquals(owner, chat.getStringExtra("userId"));
		tap(answers, R.id.arrow_right);
		next(answers, C2CTaxiMainActivity.class);
		// The right arrow starts the taxi screen and finishes the answers screen.
		assertTrue(answers.isFinishing());
	}

	private static String plate() throws Exception {
		return post("/carJsonService/getCarUserInfo.json").getJSONObject("data").getString("plateNumber");
	}

	private static void waitForVisibility(final Activity a, final int id, final int visibility) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.findViewById(id).getVisibility() == visibility;
			}
		});
	}

	@Test
	public void carOwnerRegistersACarAndRemovesIt() throws Exception {
		logIn();
		C2CHomePushNeedListActivity needs = Robolectric.buildActivity(C2CHomePushNeedListActivity.class).setup().get();
		// The arrow becomes visible only after the screen's asynchronous load, so it is waited for
		// before the tap.
		waitForVisibility(needs, R.id.arrow_right, View.VISIBLE);
		tap(needs, R.id.arrow_right);
		assertEquals("8", next(needs, C2CHomeUserServiceListTaxiAddActivity.class).getIntent().getStringExtra("service_sort"));
		// A second entry, the all-services list, opens the same add screen; this one is filled in
		// and submitted.
		C2CAllServiceListActivity services = Robolectric.buildActivity(C2CAllServiceListActivity.class).setup().get();
		waitForVisibility(services, R.id.arrow_right, View.VISIBLE);
		tap(services, R.id.arrow_right);
		C2CHomeUserServiceListTaxiAddActivity add = next(services, C2CHomeUserServiceListTaxiAddActivity.class);
		assertEquals("车主注册", ((TextView) add.findViewById(R.id.text_title)).getText().toString());
		((EditText) add.findViewById(R.id.edit_plate_number)).setText("京B54321");
		((EditText) add.findViewById(R.id.edit_car_type)).setText("丰田");
		((EditText) add.findViewById(R.id.edit_type)).setText("轿车");
		((EditText) add.findViewById(R.id.edit_city)).setText("北京");
		tap(add, R.id.ok_btn);
		waitForToast("车辆登记成功");
		// After the success toast the add screen has finished itself, and the backend returns the
		// new plate.
		assertTrue(add.isFinishing());
		assertEquals("京B54321", plate());
		// 车主的注册按钮藏起来；在个人中心的“我的服务”里点车辆删除
		waitForVisibility(Robolectric.buildActivity(C2CAllServiceListActivity.class).setup().get(), R.id.arrow_right,
				View.INVISIBLE);
		// Deleting goes through the user centre's own service list, which opens the same add
		// screen with the car loaded and a delete button shown.
		C2CUserActivity user = Robolectric.buildActivity(C2CUserActivity.class).setup().get();
		tap(user, R.id.service_list_layout);
		C2CMyServiceListActivity my = next(user, C2CMyServiceListActivity.class);
		waitForVisibility(my, R.id.layout_car_service, View.VISIBLE);
		tap(my, R.id.layout_car_service);
		C2CHomeUserServiceListTaxiAddActivity mine = next(my, C2CHomeUserServiceListTaxiAddActivity.class);
		waitForVisibility(mine, R.id.btn_delete, View.VISIBLE);
		assertEquals("京B54321", ((EditText) mine.findViewById(R.id.edit_plate_number)).getText().toString());
		tap(mine, R.id.btn_delete);
		waitForToast("车辆已删除");
		// An empty plateNumber from the backend means the car is gone.
		assertEquals("", plate());
	}

	@Test
	public void nearByCarScreenIsDeclaredAndOpens() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, C2CNearByCarActivity.class), 0));
		Activity nearBy = Robolectric.buildActivity(C2CNearByCarActivity.class).setup().get();
		assertFalse(nearBy.isFinishing());
	}
}
