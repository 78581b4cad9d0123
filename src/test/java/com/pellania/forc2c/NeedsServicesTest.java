/*
 * Covers category selection, the album picker, the car-service and need lists, publishing needs by
 * typing or speech, publishing a service with a picture, profiles and the payment gate against
 * sBackend. show builds a screen and then waits until idle() finds no request thread. started
 * waits for the next started intent and checks its class, and next chains the two to open the
 * screen a click started. becomeMember and seller switch the current user by logging in and
 * paying. offer posts services at set distances north of LAT, LNG, so the order of list rows
 * follows those offsets. Tests swap CommonConst.DEVICE_TOKEN to act as another user and then
 * restore it.
 */
package com.pellania.forc2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore.Images.Media;
import android.view.*;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellania.forc2c.activity.*;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.model.*;
import com.pellania.forc2c.util.*;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Categories, services and needs nearby, publishing them, details and profiles. */
public class NeedsServicesTest extends C2CTestBase {

	private static final double LAT = 23.106585, LNG = 113.324520;// 广州塔
	/**
	 * These are the titles that seller and offer post here. waitForRows keeps only these, so rows
	 * left by other tests or users never upset an order check.
	 */
	private static final List<String> MINE = Arrays.asList("far-m", "near-f", "cook-m", "cook-m2");

	/** The user pays for a month on the payment screen. */
	private static void becomeMember() throws Exception {
		// The payment answer is set before the flow begins. USER_LEVLE is cleared so the wait can
		// only pass after the pay screen sets it to "2" once the dialog's positive button is
		// clicked.
		PayTask.answerPaid(true);
		CommonConst.USER_LEVLE = "";
		var pay = open(C2CProxyPayActivity.class, null, null);
		tap(pay, R.id.radio_4);
		tap(pay, R.id.pay_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "2".equals(CommonConst.USER_LEVLE));
	}

	/** A member of this sex offering a service north of LAT. */
	private static String seller(String sex, String classify, double north, String title) throws Exception {
		// The seller stays logged in afterwards, so CommonConst.DEVICE_TOKEN holds that seller's
		// token when the method returns. allNeedsNearbyFilteredRefreshedRowChats reads it right
		// after the third call.
		String phone = logIn();
		becomeMember();
		post("/userJsonService/alterUserInfo.json", "sex", sex);
		offer(classify, north, title);
		return phone;
	}

	private static void offer(String classify, double north, String title) throws Exception {
		// A status other than "000" fails here, rather than later as a missing row. The latitude
		// is LAT + north, so north 0.002 gives 23.108585.
		assertEquals("000", post("/serviceSupplyJsonService/supply.json", "title", title, "content", title,
				"classifyId", classify, "longitude", "" + LNG, "latitude", "" + (LAT + north)).getString("status"));
	}

	/** A picture in the media store; returns its path. */
	private static String picture() throws Exception {
		ContentValues v = new ContentValues();
		// The nanoTime name keeps every inserted row distinct. The path is read back from the
		// row's DATA column, and then an 8×8 JPEG is written there so that the file exists. The
		// parent folder is created first because the path may not exist yet.
		v.put(Media.DISPLAY_NAME, "p" + System.nanoTime() + ".jpg");
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		Cursor c = cr.query(cr.insert(Media.EXTERNAL_CONTENT_URI, v),
				new String[] { Media.DATA }, null, null, null);
		c.moveToFirst();
		File f = new File(c.getString(0));
		c.close();
		f.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f.getPath();
	}

	/** Shows a screen; waits as a user does till it has loaded. */
	private static <T extends Activity> T show(Class<T> c, Intent i) throws Exception {
		T a = Robolectric.buildActivity(c, i).setup().get();
		// The wait runs after setup, so callers see the screen only after its start-up requests
		// have finished.
		waitFor(NeedsServicesTest::idle);
		return a;
	}

	private static <T extends Activity> T open(Class<T> c, String key, String value) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		return show(c, key == null ? i : i.putExtra(key, value));
	}

	private static Intent started(Activity from, Class<?> c) throws Exception {
		// peek leaves the intent queued until it appears, since some screens start the next one
		// only after a request. getNextStartedActivity then removes it, so the next check sees a
		// later start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
		return show(c, started(from, c));
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Each row's content, by adapter position. */
	private static List<String> rows(AdapterView<?> list) throws Exception {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object m = list.getAdapter().getItem(i);
			// Each item's content is read through reflection on getContent. Missing items and View
			// items become null, so list positions still match adapter positions. An item whose
			// class has no getContent throws.
			out.add(m == null || m instanceof View ? null : (String) m.getClass().getMethod("getContent").invoke(m));
		}
		return out;
	}

	/** No request runs or starts (a starting thread has no frames). */
	private static boolean idle() {
		// Each thread's stack text is joined to its name. A thread matches if it has an empty
		// stack ("[]") and a name starting "Thread-", or if SyncRunable appears in its stack or
		// name. Only when no thread matches is the screen idle.
		return Thread.getAllStackTraces().entrySet().stream()
				.noneMatch(e -> (Arrays.toString(e.getValue()) + e.getKey().getName()).matches("\\[]Thread-.*|.*SyncRunable.*"));
	}

	/** Waits till the list shows, of this test's rows, just these in this order. */
	private static void waitForRows(AdapterView<?> list, String... want) throws Exception {
		waitFor(() -> {
			List<String> seen = rows(list);
			// retainAll keeps the MINE titles in adapter order. For example, ["x", "near-f",
			// "far-m"] becomes ["near-f", "far-m"], which must equal want exactly while idle()
			// also holds.
			seen.retainAll(MINE);
			return idle() && seen.equals(Arrays.asList(want));
		});
	}

	@Test
	public void categoriesOpenListsOrAddScreenWithTheCode() throws Exception {
		int[] ids = { R.id.shangpinxiaoshou, R.id.weishang, R.id.zhixiaochanpin, R.id.wenhuachanye, R.id.canyin,
				R.id.tigongnongfuchanpin, R.id.jinrongfuwu, R.id.tigongguanxirenmai, R.id.maiershouche,
				R.id.tigonggezhongsheji, R.id.gehangjianzhi, R.id.yishenghushi, R.id.jiaoyupeixun, R.id.shenghuofuwu,
				R.id.kuaidiwuliu, R.id.qiyezhaopin, R.id.bottom_btn };
		// ids and codes are parallel, 17 each: ids[b] must send codes[b] as "service_sort", so
		// R.id.shenghuofuwu sends "10". Each "from" value selects its target screen in to.
		String[] codes = { "4", "12", "17", "5", "7", "15", "13", "19", "14", "3", "18", "6", "9", "10", "16", "1", "11" };
		String[] from = { "need_action", "need_service_action", "add_service_action" };
		Class<?>[] to = { C2CAllNeedListActivity.class, C2CAllServiceListActivity.class, C2CHomeUserServiceListAddActivity.class };
		for (int f = 0; f < from.length; f++) {
			C2CServiceSortActivity sort = open(C2CServiceSortActivity.class, "from", from[f]);
			for (int b = 0; b < ids.length; b++) {
				tap(sort, ids[b]);
				assertEquals(codes[b], started(sort, to[f]).getStringExtra("service_sort"));
			}
		}
	}

	@Test
	public void albumReturnsPickedPathOrEmptyForCamera() throws Exception {
		String path = picture();
		// Position 0 must return an empty "uri". Position 1 must return the picture just inserted
		// into the media store.
		for (int pos = 0; pos < 2; pos++) {
			C2CCustomAlbumActivity album = open(C2CCustomAlbumActivity.class, null, null);
			((GridView) album.findViewById(R.id.album_grid)).performItemClick(null, pos, pos);
			assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
			assertEquals(pos == 0 ? "" : path, shadowOf(album).getResultIntent().getStringExtra("uri"));
		}
	}

	@Test
	public void allServicesRowChatsPictureOpensProfile() throws Exception {
		String owner = logIn(), city = "city" + owner;
		post("/carJsonService/supplyCarService.json", "plateNumber", "A1", "city", city);
		// The owner's token is saved before the second logIn replaces it, for the profile and
		// owner checks below.
		String ownerToken = CommonConst.DEVICE_TOKEN;
		logIn();
		C2CAllServiceListActivity cars = open(C2CAllServiceListActivity.class, null, null);
		ListView list = (ListView) cars.findViewById(R.id.service_list);
		waitFor(() -> rows(list).contains(city));
		// For this viewer the arrow is visible, and a tap starts the taxi add screen with "8".
		assertEquals(View.VISIBLE, cars.findViewById(R.id.arrow_right).getVisibility());
		tap(cars, R.id.arrow_right);
		assertEquals("8", started(cars, C2CHomeUserServiceListTaxiAddActivity.class).getStringExtra("service_sort"));
		int i = rows(list).indexOf(city);
		// A row click chats with the owner's phone. The row's head picture opens the owner's
		// profile by token.
		list.performItemClick(null, i, i);
		assertEquals(owner, started(cars, ChatActivity.class).getStringExtra("userId"));
		list.getAdapter().getView(i, null, list).findViewById(R.id.head_pic).performClick();
		assertEquals(ownerToken, started(cars, C2CHomeUserInfoActivity.class).getStringExtra("userToken"));

		// Acting as the owner, the arrow ends up INVISIBLE once the list has loaded.
		CommonConst.DEVICE_TOKEN = ownerToken;
		C2CAllServiceListActivity mine = open(C2CAllServiceListActivity.class, null, null);
		waitFor(() -> mine.findViewById(R.id.arrow_right).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void allNeedsNearbyFilteredRefreshedRowChats() throws Exception {
		// Category "10" is the one R.id.shenghuofuwu sends. far-m sits 0.02 north and near-f 0.002
		// north in it, while cook-m posts category "7" at 0.001 north. far-m and cook-m share sex
		// "1".
		seller("1", "10", 0.02, "far-m");
		seller("2", "10", 0.002, "near-f");
		String cook = seller("1", "7", 0.001, "cook-m"), cookToken = CommonConst.DEVICE_TOKEN;
		logIn();
		String me = CommonConst.DEVICE_TOKEN;
		CommonConst.latitude = LAT;// 手机所在
		CommonConst.longitude = LNG;
		C2CServiceSortActivity sort = open(C2CServiceSortActivity.class, "from", "need_action");
		tap(sort, R.id.shenghuofuwu);
		C2CAllNeedListActivity needs = next(sort, C2CAllNeedListActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) needs.findViewById(R.id.user_need_list);
		ListView list = pull.getRefreshableView();
		// Only category "10" rows show, nearest first, so near-f comes before far-m.
		waitForRows(list, "near-f", "far-m");
		((Spinner) needs.findViewById(R.id.btn_sex)).setSelection(1);// 男
		waitForRows(list, "far-m");
		((Spinner) needs.findViewById(R.id.btn_classifyId)).setSelection(7);// 餐饮
		waitForRows(list, "cook-m");
		CommonConst.DEVICE_TOKEN = cookToken;
		// cook-m2 is posted as the cook by swapping in cookToken, and then the viewer's token is
		// restored.
		offer("7", 0.0005, "cook-m2");
		CommonConst.DEVICE_TOKEN = me;
		for (int y : new int[] { 10, 60, 80, 700, -700 }) {// 下拉再松手
			// y = 10 gives ACTION_DOWN (0), the positive values give ACTION_MOVE (2), and −700
			// gives ACTION_UP (1) at y 700, all at x 9. This pulls the list down and releases it
			// to refresh.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? 0 : y < 0 ? 1 : 2, 9, Math.abs(y), 0));
		}
		// cook-m2, at 0.0005 north, must now come before cook-m, at 0.001 north.
		waitForRows(list, "cook-m2", "cook-m");

		int i = rows(list).indexOf("cook-m");
		list.performItemClick(null, i, i);
		assertEquals(cook, started(needs, ChatActivity.class).getStringExtra("userId"));
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i - 1, null, list)
				.findViewById(R.id.head_pic).performClick();
		assertEquals(cookToken, started(needs, C2CHomeUserInfoActivity.class).getStringExtra("userToken"));
	}

	@Test
	public void publishNeedBySpeechOrTyping() throws Exception {
		String phone = logIn();
		C2CHomeNeedActivity dialects = open(C2CHomeNeedActivity.class, "service_sort", "10");
		tap(dialects, R.id.input);
		C2CHomeNeedSoundActivity typing = next(dialects, C2CHomeNeedSoundActivity.class);
		tap(typing, R.id.send_msg);
		// An empty text is refused with a toast before anything is sent.
		assertEquals("请输入需求内容", ShadowToast.getTextOfLatestToast());
		type(typing, R.id.sound_edit, "move" + phone);
		tap(typing, R.id.send_msg);
		waitForToast("需求已发送");
		// After sending, the typing screen starts C2CHomeActivity.
		started(typing, C2CHomeActivity.class);

		tap(dialects, R.id.cantonese);
		C2CHomeNeedSoundActivity speaking = next(dialects, C2CHomeNeedSoundActivity.class);
		assertEquals("粤语", text(speaking, R.id.title_text));
		tap(speaking, R.id.push_sound);
		Dialog voice = ShadowDialog.getLatestDialog();
		// The voice dialog's message must name the chosen accent.
		assertTrue(((TextView) voice.findViewById(android.R.id.message)).getText().toString().contains("cantonese"));// 按所选口音识别
		((EditText) voice.findViewById(android.R.id.edit)).setText("pipe" + phone);
		// Resetting the toasts stops the earlier "需求已发送" from satisfying the wait below.
		ShadowToast.reset();
		voice.findViewById(android.R.id.button1).performClick();
		waitForToast("需求已发送");
		started(speaking, C2CHomeActivity.class);

		// Both the typed need and the spoken need must be listed under category "10".
		String list = post("/demandJsonService/demandList.json", "classifyId", "10").toString();
		assertTrue(list.contains("move" + phone) && list.contains("pipe" + phone));
	}

	@Test
	public void offerServiceThenProfileAndDetailsShowIt() throws Exception {
		String phone = logIn();
		becomeMember();
		// The owner also has a car service, which the profile and the owner's service list show
		// below.
		post("/carJsonService/supplyCarService.json", "plateNumber", "B2", "carType", "VW", "city", "GZ");
		var sort = open(C2CServiceSortActivity.class, "from", "add_service_action");
		tap(sort, R.id.jiaoyupeixun);
		var add = next(sort, C2CHomeUserServiceListAddActivity.class);
		type(add, R.id.service_name, "piano");
		type(add, R.id.content, "lessons");
		GridView grid = (GridView) add.findViewById(R.id.grid_view);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.add_pic).performClick();
		// The picture is inserted after the add cell was clicked but before the album screen is
		// built, so the album lists it at position 1.
		picture();
		var album = next(add, C2CCustomAlbumActivity.class);// 取走这次启动
		((GridView) album.findViewById(R.id.album_grid)).performItemClick(null, 1, 1);
		// The album's result is passed to the add screen against the intent that started the
		// album, which raises the grid from the add cell alone to 2.
		shadowOf(add).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		assertEquals(2, grid.getAdapter().getCount());
		tap(add, R.id.ok_btn);
		// Submitting starts C2CAllNeedListActivity.
		started(add, C2CAllNeedListActivity.class);

		String token = CommonConst.DEVICE_TOKEN;
		logIn();
		var info = open(C2CHomeUserInfoActivity.class, "userToken", token);
		ViewGroup services = (ViewGroup) info.findViewById(R.id.service_list_layout);
		// The owner's profile must show the one published service and the car plate.
		waitFor(() -> services.getChildCount() == 1 && "B2".equals(text(info, R.id.chepaihao)));
		assertEquals(phone, text(info, R.id.user_name));
		tap(info, R.id.layout_service_list);// TA的服务 shows the owner's car to a viewer without one
		var theirs = next(info, C2CMyServiceListActivity.class);
		waitFor(() -> text(theirs, R.id.text_car_line1).startsWith("车牌号：B2  车品牌：VW")
				&& text(theirs, R.id.text_car_line2).endsWith("GZ"));
		info.findViewById(R.id.chat).findViewById(R.id.bottom_btn).performClick();
		assertEquals(phone, started(info, ChatActivity.class).getStringExtra("userId"));
		services.getChildAt(0).performClick();
		var details = next(info, C2CServiceInfoActivity.class);
		waitFor(() -> phone.equals(text(details, R.id.service_supply_name)));
		// The service's title and content are joined with one space.
		assertEquals("piano lessons", text(details, R.id.service_name) + " " + text(details, R.id.content));
		Adapter pics = ((GridView) details.findViewById(R.id.grid_view)).getAdapter();
		assertEquals(1, pics.getCount());
		// The picture path is fetched from sBackend's base URL. A non-null body shows the uploaded
		// file is served.
		assertNotNull(new java.net.URL(sBackend.baseUrl() + "/" + ((C2CServicePicModel) pics.getItem(0)).getPicsrc()).getContent());
		String viewer = CommonConst.DEVICE_TOKEN;// and no car panel on the viewer's list, though the owner has a car
		CommonConst.DEVICE_TOKEN = token;
		var mine = open(C2CMyServiceListActivity.class, "usertoken", viewer);
		waitFor(() -> mine.findViewById(R.id.layout_car_service).getVisibility() == View.GONE);
	}

	@Test
	public void membershipGateSendsToPayServerChecksToo() throws Exception {
		logIn();
		// A logged-in user who has not paid is sent to the pay screen with "publishService", and
		// USER_LEVLE stays "1".
		var needs = open(C2CAllNeedListActivity.class, "service_sort", "10");
		tap(needs, R.id.arrow_right);
		assertEquals("publishService", started(needs, C2CProxyPayActivity.class).getStringExtra("from"));
		assertEquals("1", CommonConst.USER_LEVLE);
		C2CHomeUserServiceListAddActivity add = open(C2CHomeUserServiceListAddActivity.class, "service_sort", "10");
		tap(add, R.id.ok_btn);
		// Submitting a service also starts the pay screen. started consumes that start, so the
		// check below sees only new starts.
		started(add, C2CProxyPayActivity.class);
		CommonConst.USER_LEVLE = "2";// 本机等级被改过，但没有付费
		// The server refuses the local level of "2": the screen shows the toast and starts
		// nothing.
		tap(add, R.id.ok_btn);
		waitForToast("发布服务需要先成为会员");
		assertEquals(null, shadowOf(add).getNextStartedActivity());

		becomeMember();
		// After paying, the same arrow opens the category screen in "add_service_action" mode.
		tap(needs, R.id.arrow_right);
		assertEquals("add_service_action", started(needs, C2CServiceSortActivity.class).getStringExtra("from"));
	}
}
