/*
 * Robolectric tests that drive the app's push receiver, the pushed-need and pushed-service lists,
 * and the screens for managing one's own services, all against the backend reached through
 * C2CTestBase's post and signUp. Pushes arrive as real broadcasts sent by push(), and each screen
 * is built with Robolectric and checked after waitFor polls. The helpers share state through the
 * static CommonConst fields DEVICE_TOKEN, USER_LEVLE and haveUnreadMsg, so the order of signUp,
 * need and member calls decides which account each later request runs as. row() forces list layout
 * before rows are read, and next() takes started screens off the shadow activity's queue one at a
 * time.
 */
package com.pellania.forc2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.pellania.forc2c.activity.C2CHomeActivity;
import com.pellania.forc2c.activity.C2CHomePushNeedListActivity;
import com.pellania.forc2c.activity.C2CHomePushServiceListActivity;
import com.pellania.forc2c.activity.C2CHomeUserInfoActivity;
import com.pellania.forc2c.activity.C2CHomeUserServiceListActivity;
import com.pellania.forc2c.activity.C2CMyServiceListActivity;
import com.pellania.forc2c.activity.C2CMyServiceListDetailActivity;
import com.pellania.forc2c.activity.C2CProxyPayActivity;
import com.pellania.forc2c.activity.C2CServiceSortActivity;
import com.pellania.forc2c.activity.C2CUserBusinessAuthActivity;
import com.pellania.forc2c.database.DBManager;
import com.pellania.forc2c.util.CommonConst;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Pushed needs and services (JPush receiver and the two lists), and managing one's own services. */
public class PushServicesTest extends C2CTestBase {

	/**
	 * The message-received action: the receiver stores push_demand and push_supply payloads on it,
	 * while the notification-opened action starts the need list instead.
	 */
	private static final String MSG = JPushInterface.ACTION_MESSAGE_RECEIVED;
	private final Application mApp = RuntimeEnvironment.getApplication();

	/** Sends a JPush broadcast as Android would; each push gets its own millisecond (its key). */
	private void push(String action, String title, JSONObject extra) throws Exception {
		// Waits until the clock has moved past t, so two pushes sent back to back get distinct
		// millisecond keys.
		final long t = System.currentTimeMillis();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return System.currentTimeMillis() > t;
			}
		});
		// The category is the package name and the payload goes under JPush's title and extra
		// keys, with extra as a JSON string, so the receiver gets an intent of the usual shape.
		mApp.sendBroadcast(new Intent(action).addCategory(mApp.getPackageName())
				.putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
		// Idling the main looper runs the receiver before push returns, so callers can check the
		// database straight away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * ORs over every broadcast recorded since the last clear and then clears the record, so each
	 * call sees only later broadcasts. Example: after a push_demand push the record holds the MSG
	 * intent and refresh_need_list; announced("refresh_need_list") returns true and leaves the
	 * record empty.
	 */
	private boolean announced(String action) {
		boolean found = false;
		for (Intent i : shadowOf(mApp).getBroadcastIntents()) {
			found |= action.equals(i.getAction());
		}
		shadowOf(mApp).clearBroadcastIntents();
		return found;
	}

	/** A new user publishes a need; returns the push_demand payload the server would send. */
	private JSONObject need(String content) throws Exception {
		signUp(newPhone(), "dev-p");
		post("/demandJsonService/publish.json", "content", content, "classifyId", "4");
		// The payload carries the server's own id, phone and content from the first row of the
		// demand list, so a receiver can acknowledge and accept a demand that really exists.
		JSONObject row = list("/demandJsonService/demandList.json").getJSONObject(0);
		return new JSONObject().put("punlishId", row.getString("id")).put("punlishMobilePhone", row.get("mobilePhone"))
				.put("punlishToken", CommonConst.DEVICE_TOKEN).put("punlishContent", row.get("content"));
	}

	/**
	 * Paged endpoints answer with data.paging.list and supply endpoints with data.supplylist. A
	 * reply with neither throws JSONException and fails the test.
	 */
	private static JSONArray list(String path, String... kv) throws Exception {
		JSONObject data = post(path, kv).getJSONObject("data");
		return data.has("paging") ? data.getJSONObject("paging").getJSONArray("list") : data.getJSONArray("supplylist");
	}

	/**
	 * setup() takes the activity through create, start, resume and visible. The controller is
	 * dropped, so tests that must pause or resume a screen build their own ActivityController.
	 */
	private <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Returns the intent it checked, so callers can go on to read extras or pass the intent to
	 * pay().
	 */
	private static Intent is(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Waits for the screen this one starts. */
	private static Intent next(final Activity from, Class<?> expected) throws Exception {
		// Polls with peek, which leaves the queue as it is, and then consumes with get. Each call
		// therefore removes exactly one started activity, and a second call for the same screen
		// looks at the next one.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return is(expected, shadowOf(from).getNextStartedActivity());
	}

	private static View row(final ListView list, final int position) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A fixed 480x4000 layout is repeated on every poll so that rows loaded after the
				// first pass still become child views. Position is a child index, which matches
				// the adapter position only for rows laid out from the top.
				list.measure(0, 0);
				list.layout(0, 0, 480, 4000);
				return list.getChildCount() > position;
			}
		});
		return list.getChildAt(position);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void ok() {
		// Clicks the positive button of the most recently shown AlertDialog. If no dialog was
		// shown, this throws.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Pays for membership on the pay screen (the billing stand-in told to answer paid). */
	private void pay(Intent payScreen) throws Exception {
		// Makes the next PayTask answer that payment succeeded before the pay button is pressed.
		PayTask.answerPaid(true);
		open(C2CProxyPayActivity.class, payScreen).findViewById(R.id.pay_btn).performClick();
		ok();
		// The payment counts as done only once CommonConst.USER_LEVLE reads "2", not when the
		// dialog is confirmed.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "2".equals(CommonConst.USER_LEVLE);
			}
		});
	}

	/**
	 * Returns the phone so tests can later review that user's authentication on sBackend by phone.
	 */
	private String member() throws Exception {
		String phone = newPhone();
		signUp(phone, "dev-m");
		pay(new Intent());
		return phone;
	}

	@Test
	public void receiverStoresAnnouncesAndAcknowledgesPushes() throws Exception {
		JSONObject need = need("搬家帮手" + newPhone());
		// With the token cleared, this push must be stored and announced but not acknowledged to
		// the server.
		CommonConst.DEVICE_TOKEN = "";// 未登录：存下、通知列表，不回执
		push(MSG, "push_demand", need.put("punlishContent", "未登录时收到"));
		assertEquals("未登录时收到", DBManager.getInstance(mApp).getNeedMessageList().get(0).getPunlishContent());
		assertTrue(CommonConst.haveUnreadMsg && announced("refresh_need_list"));
		signUp(newPhone(), "dev-r");// 登录后：另外回执给后台
		push(MSG, "push_demand", need.put("punlishContent", "登录后收到"));
		// Index 0 holds the newest stored message. This is why the second content is found there
		// even though the first push was stored earlier.
		assertEquals("登录后收到", DBManager.getInstance(mApp).getNeedMessageList().get(0).getPunlishContent());
		assertTrue(announced("refresh_need_list"));
		// Waits for the first DemandID log and then requires exactly one, so only the push
		// received while logged in was acknowledged.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowLog.getLogsForTag("DemandID").size() > 0;// 后台答复成功才记
			}
		});
		assertEquals(1, ShadowLog.getLogsForTag("DemandID").size());
		assertEquals(0, ShadowToast.shownToastCount());// 未登录那条没有发出（否则提示请先登录）

		push(MSG, "push_supply", new JSONObject().put("supplyContent", "上门修水管"));
		assertEquals("上门修水管", DBManager.getInstance(mApp).getServiceMessageList().get(0).getSupplyContent());
		assertTrue(announced("refresh_service_list"));

		// Opening any notification, whatever its payload, starts the need list from the
		// application context.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "通知", new JSONObject());
		is(C2CHomePushNeedListActivity.class, shadowOf(mApp).getNextStartedActivity());
	}

	@Test
	public void pushedNeedsAreAcceptedDeletedAndOpenThePublisher() throws Exception {
		JSONObject first = need("接送孩子" + newPhone());
		String publisher = CommonConst.DEVICE_TOKEN;
		JSONObject second = need("代买年货" + newPhone());
		signUp(newPhone(), "dev-r");
		// The controller is kept so the home screen can be paused while the list is open and
		// resumed afterwards, which refreshes the new-message dot.
		ActivityController<C2CHomeActivity> home = Robolectric.buildActivity(C2CHomeActivity.class).setup();
		push(MSG, "push_demand", first);
		push(MSG, "push_demand", second);
		assertEquals(View.VISIBLE, home.get().findViewById(R.id.proxy_message_new).getVisibility());
		home.get().findViewById(R.id.proxy_btn).performClick();
		home.pause();
		C2CHomePushNeedListActivity needs = open(C2CHomePushNeedListActivity.class, next(home.get(),
				C2CHomePushNeedListActivity.class));
		final ListView list = (ListView) needs.findViewById(R.id.need_list);
		// Newest first: row 0 is the second need and row 1 is the first, which is the one accepted
		// below.
		assertEquals(second.get("punlishContent"), text(row(list, 0), R.id.content));

		row(list, 1).findViewById(R.id.ok_btn).performClick();// 接单：告诉后台并标记
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "已接单".equals(text(row(list, 1), R.id.ok_btn));
			}
		});
		// The database is ordered the same way, so index 1 is the first need, now flagged as
		// called back.
		assertTrue(DBManager.getInstance(mApp).getNeedMessageList().get(1).isCallBack());
		String me = CommonConst.DEVICE_TOKEN;
		// demandResponseList is queried as the publisher. The receiver's token is put back
		// afterwards so the clicks that follow run as the receiver.
		CommonConst.DEVICE_TOKEN = publisher;
		assertEquals("1", list("/demandJsonService/demandResponseList.json", "demandId", first.getString("punlishId"))
				.getJSONObject(0).get("responseState"));
		CommonConst.DEVICE_TOKEN = me;

		row(list, 0).findViewById(R.id.head_pic).performClick();// 头像：发布者的资料
		assertEquals(second.get("punlishToken"), next(needs, C2CHomeUserInfoActivity.class).getStringExtra("userToken"));

		row(list, 0).findViewById(R.id.need_check).performClick();// 勾选删除
		// Menu item 1 deletes the checked rows after confirmation. Row 0 (the second need) goes,
		// so the first need moves up to row 0.
		shadowOf(needs).clickMenuItem(1);
		ok();
		assertEquals(first.get("punlishContent"), text(row(list, 0), R.id.content));

		needs.findViewById(R.id.arrow_left).performClick();
		home.resume();
		// The dot is hidden once the list has been viewed and home is resumed.
		assertEquals(View.GONE, home.get().findViewById(R.id.proxy_message_new).getVisibility());
	}

	@Test
	public void pushedServiceRowOpensTheProvider() throws Exception {
		signUp(newPhone(), "dev-r");
		// supplyToken is what a row click later hands to the user-info screen as userToken.
		push(MSG, "push_supply", new JSONObject().put("supplyContent", "周末可以帮忙").put("supplyToken", "provider-token"));
		C2CHomePushServiceListActivity services = open(C2CHomePushServiceListActivity.class, new Intent());
		ListView list = (ListView) services.findViewById(R.id.service_list);
		assertEquals("周末可以帮忙", text(row(list, 0), R.id.content));
		shadowOf(list).performItemClick(0);
		assertEquals("provider-token", next(services, C2CHomeUserInfoActivity.class).getStringExtra("userToken"));
	}

	/** Taps the grid's add cell; returns the screen it opens, or null when it only shows a toast. */
	private Intent add(final ActivityController<C2CHomeUserServiceListActivity> mine) throws Exception {
		// Clearing toasts first keeps an earlier toast from ending the wait at once.
		ShadowToast.reset();
		ListView grid = (ListView) mine.get().findViewById(R.id.service_list);
		// The add cell is always the grid's last row, at index getCount() - 1.
		row(grid, grid.getCount() - 1).findViewById(R.id.add_service).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(mine.get()).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0;
			}
		});
		// Returns null when the tap only showed a toast.
		return shadowOf(mine.get()).getNextStartedActivity();
	}

	@Test
	public void myServicesGridListsServicesAndAddingAsksMembershipThenAuthentication() throws Exception {
		signUp(newPhone(), "dev-m");
		ActivityController<C2CHomeUserServiceListActivity> mine = Robolectric.buildActivity(
				C2CHomeUserServiceListActivity.class).setup();
		// Before payment, the add cell leads to the pay screen. Paying there makes the user a
		// member.
		pay(is(C2CProxyPayActivity.class, add(mine)));
		post("/serviceSupplyJsonService/supply.json", "title", "修水管", "content", "随叫随到", "classifyId", "10");
		// Pausing and resuming reloads the grid, so it picks up the service posted through the
		// API.
		mine.pause().resume();
		final ListView grid = (ListView) mine.get().findViewById(R.id.service_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getCount() == 2;// 服务 + 添加格
			}
		});
		assertEquals("修水管", text(row(grid, 0), R.id.service_name));
		// A member who has not applied for authentication is sent to the authentication screen.
		is(C2CUserBusinessAuthActivity.class, add(mine));
	}

	@Test
	public void addingAServiceFollowsTheBusinessAuthenticationState() throws Exception {
		String phone = member();
		ActivityController<C2CHomeUserServiceListActivity> mine = Robolectric.buildActivity(
				C2CHomeUserServiceListActivity.class).setup();
		// Submits authentication through the API so that the add cell sees a pending application.
		post("/userJsonService/authentication.json", "name", "张三", "idCard", "110101199001011234");
		assertNull(add(mine));
		assertEquals("您提交的信息正在审核中，请稍等...", ShadowToast.getTextOfLatestToast());
		// After a rejection, the add cell leads back to the authentication screen, where the user
		// can apply again.
		assertTrue(sBackend.reviewAuthentication(phone, false));// 被拒
		is(C2CUserBusinessAuthActivity.class, add(mine));
		post("/userJsonService/authentication.json", "name", "张三", "idCard", "110101199001011234");
		assertTrue(sBackend.reviewAuthentication(phone, true));// 通过
		// Once approved, the add cell opens service sorting, tagged with where it came from.
		assertEquals("add_service_action", is(C2CServiceSortActivity.class, add(mine)).getStringExtra("from"));
	}

	@Test
	public void businessAuthenticationIsAppliedFor() throws Exception {
		signUp(newPhone(), "dev-a");
		C2CUserBusinessAuthActivity auth = open(C2CUserBusinessAuthActivity.class, new Intent());
		auth.findViewById(R.id.ok_btn).performClick();
		// Pressing submit with both fields empty is refused with a toast and starts no screen.
		assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
		((EditText) auth.findViewById(R.id.name_content)).setText("李四");
		((EditText) auth.findViewById(R.id.cardno_content)).setText("110101199001011234");
		auth.findViewById(R.id.ok_btn).performClick();
		next(auth, C2CServiceSortActivity.class);
		// After a successful submission, the screen moves on to service sorting and closes itself.
		assertTrue(auth.isFinishing());
		assertEquals("3", post("/userJsonService/checkAuthentication.json").getJSONObject("data").get("isCheck"));
	}

	@Test
	public void myServiceListShowsOwnServicesAndCarAndMembersMayAdd() throws Exception {
		member();
		post("/serviceSupplyJsonService/supply.json", "title", "家教", "content", "辅导数学", "classifyId", "9");
		post("/carJsonService/supplyCarService.json", "plateNumber", "京A12345", "carType", "大众", "city", "北京");
		// ownFlag "1" opens the list for the signed-in user's own services.
		final C2CMyServiceListActivity mine = open(C2CMyServiceListActivity.class, new Intent().putExtra("ownFlag", "1"));
		ListView services = (ListView) mine.findViewById(R.id.service_list);
		assertEquals("辅导数学", text(row(services, 0), R.id.content));
		// The car line fills in after the service list does, so it is polled on the decor view
		// rather than read once.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(mine.getWindow().getDecorView(), R.id.text_car_line1).contains("京A12345");
			}
		});
		mine.findViewById(R.id.arrow_right).performClick();
		next(mine, C2CServiceSortActivity.class);
		// A row click opens the detail screen with that row's content as an extra.
		shadowOf(services).performItemClick(0);
		assertEquals("辅导数学", next(mine, C2CMyServiceListDetailActivity.class).getStringExtra("content"));
	}

	@Test
	public void aServiceIsChangedThenDeleted() throws Exception {
		member();
		post("/serviceSupplyJsonService/supply.json", "title", "保洁", "content", "每周两次", "classifyId", "11");
		JSONObject row = list("/serviceSupplyJsonService/getSupplyByToken.json").getJSONObject(0);
		// The detail screen takes the service id, content and the server's classify value as
		// extras; the spinner selection is set from profession.
		Intent i = new Intent().putExtra("serviceid", row.getString("id")).putExtra("content", "每周两次")
				.putExtra("profession", row.getString("classify"));
		C2CMyServiceListDetailActivity detail = open(C2CMyServiceListDetailActivity.class, i);
		assertEquals("其他", ((Spinner) detail.findViewById(R.id.spinner_hangye)).getSelectedItem());
		((EditText) detail.findViewById(R.id.content)).setText("每周三次");
		detail.findViewById(R.id.btn_commit).performClick();
		waitForToast("提交成功!");
		// The edit is confirmed by reading the service back from the server, not from the screen.
		assertEquals("每周三次", list("/serviceSupplyJsonService/getSupplyByToken.json").getJSONObject(0).get("content"));
		// Deletion uses a freshly opened detail screen and leaves the user with no services.
		open(C2CMyServiceListDetailActivity.class, i).findViewById(R.id.arrow_right).performClick();
		waitForToast("服务删除成功!");
		assertEquals(0, list("/serviceSupplyJsonService/getSupplyByToken.json").length());
	}
}
