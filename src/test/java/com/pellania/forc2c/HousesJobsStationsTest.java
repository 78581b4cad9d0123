/*
 * Exercises the second-hand house, job seeker and filling station screens against sBackend. Tests
 * seed records with post() while signed up as one fresh phone, then sign up as another and wait
 * until a screen's list shows, or filters out, the seeded rows. Small helpers read views by id,
 * start screens with Robolectric and consume started intents. pickPicture writes a real PNG
 * PIC_WIDTH pixels wide and returns it as the album result; waitForPicture later recognises that
 * image by its width once the list loads it back from the backend. Posting tests check both the
 * screen's toast and the record the backend then returns.
 */
package com.pellania.forc2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.pellania.forc2c.activity.C2CAddFillingStationCommonActivity;
import com.pellania.forc2c.activity.C2CCustomAlbumActivity;
import com.pellania.forc2c.activity.C2CFillingStationFirstActivity;
import com.pellania.forc2c.activity.C2CHomeUserInfoActivity;
import com.pellania.forc2c.activity.C2CMyHouseListActivity;
import com.pellania.forc2c.activity.C2CMyHouseListDetailActivity;
import com.pellania.forc2c.activity.C2CQiuzhiAddActivity;
import com.pellania.forc2c.activity.C2CQiuzhiFirstActivity;
import com.pellania.forc2c.activity.C2CQiuzhiListActivity;
import com.pellania.forc2c.activity.C2CSecondHandHouseAddAcitivity;
import com.pellania.forc2c.activity.C2CSecondHandHouseListActivity;
import com.pellania.forc2c.chatui.activity.ChatActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 二手房、求职者、加油站，对着后台替身 */
public class HousesJobsStationsTest extends C2CTestBase {

	/**
	 * PIC_WIDTH is the only mark waitForPicture uses to recognise the test image, so the 36-pixel
	 * height plays no part in any check.
	 */
	private static final int PIC_WIDTH = 48;
	/**
	 * The toast that both the job screen and the station screen show when the location field is
	 * empty.
	 */
	private static final String NO_PLACE = "位置获取失败，点击“位置”以重新获取";

	/**
	 * setup() creates, starts and resumes the activity before it is returned. Unlike the other
	 * open helpers in this package, nothing here waits for requests to finish, so callers wait on
	 * the list or field they need.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static <T extends Activity> T open(Class<T> c) {
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/**
	 * The view form serves adapter rows. The activity form goes through the decor view, so both
	 * forms share one lookup.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static void check(Activity a, int id) {
		((RadioButton) a.findViewById(id)).setChecked(true);
	}

	/**
	 * No convertView is passed, so each call builds a fresh row view from the adapter's current
	 * data. A click on it goes to that fresh view's listeners.
	 */
	private static View rowView(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** 列表里文字 id 含 s 的行，没有时为 -1 */
	private static int row(ListView list, int id, String s) {
		// The scan uses contains, so a phone embedded in a longer title or address still matches.
		// The first matching row wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text(rowView(list, i), id).contains(s)) {
				return i;
			}
		}
		return -1;
	}

	/** 点一行，返回打开的聊天页要聊的人 */
	private static String chatWith(Activity a, ListView list, int i) {
		// i is passed as both position and id. The row click must start ChatActivity, and its
		// "userId" extra is returned.
		list.performItemClick(rowView(list, i), i, i);
		return next(a, ChatActivity.class).getStringExtra("userId");
	}

	/** 下一个打开的页面，须是 c */
	private static Intent next(Activity a, Class<?> c) {
		// The intent is taken off the shadow's queue, so two calls check two successive starts. If
		// nothing was started, i is null and getComponent throws, which fails the test.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** 点“添加图片”，在相册里选一张测试写下的真图片 */
	private static void pickPicture(Activity a) throws Exception {
		// The add button lives inside the grid's first child, so the grid must have laid out a
		// child before it can be clicked.
		final GridView grid = (GridView) a.findViewById(R.id.grid_view);
		waitFor(() -> grid.getChildCount() > 0);
		grid.getChildAt(0).findViewById(R.id.add_pic).performClick();
		Intent album = next(a, C2CCustomAlbumActivity.class);
		// The file goes in the activity's cache dir and is a real PNG, so the screen can decode
		// and upload it.
		File f = File.createTempFile("pic", ".png", a.getCacheDir());
		ImageIO.write(new BufferedImage(PIC_WIDTH, 36, BufferedImage.TYPE_INT_RGB), "png", f);
		// The result arrives as if C2CCustomAlbumActivity had answered the started intent, with
		// the file path under "uri". The count then rises from the single add cell to 2.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("uri", f.getPath()));
		assertEquals(2, grid.getAdapter().getCount());
	}

	/** 图片经图片加载器从后台替身取回并显示 */
	private static void waitForPicture(final View row) throws Exception {
		final ImageView v = (ImageView) row.findViewById(R.id.image);
		// Any drawable that is not a BitmapDrawable, or any bitmap of another width, keeps the
		// wait going. Only the uploaded test image ends it.
		waitFor(() -> v.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == PIC_WIDTH);
	}

	/**
	 * Posts as whoever is signed up now and returns data.list, so it sees only that user's houses.
	 */
	private static JSONArray myHouses() throws Exception {
		return post("/houseJsonService/getHouseByToken.json").getJSONObject("data").getJSONArray("list");
	}

	private static void house(String type, String address) throws Exception {
		// An empty "id" creates a new record. Type "1" is listed as "出售" and type "2" as "出租", as
		// the assertions on C2CMyHouseListActivity rows expect.
		post("/houseJsonService/setHouseInfo.json", "id", "", "type", type, "content", "两居", "address", address);
	}

	@Test
	public void houseListShowsSaleOrRentAndOpensProfileChatAndPosting() throws Exception {
		// Both addresses embed the poster's phone, so rows left by other tests never match. The
		// second signUp makes the viewer a different user from the poster.
		String poster = newPhone(), token = signUp(poster, "h1");
		final String sale = "卖" + poster, rent = "租" + poster;
		house("1", sale);
		house("2", rent);
		signUp(newPhone(), "h2");
		C2CSecondHandHouseListActivity a = open(C2CSecondHandHouseListActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.list);
		final Spinner type = (Spinner) a.findViewById(R.id.spinner_house_type);
		// Spinner position 0 shows both rows, 1 only the sale row, and 2 only the rent row. Each
		// wait also requires the excluded row to be gone, so it outlasts the reload.
		waitFor(() -> row(list, R.id.text_content, sale) >= 0 && row(list, R.id.text_content, rent) >= 0);
		type.setSelection(1);
		waitFor(() -> row(list, R.id.text_content, sale) >= 0 && row(list, R.id.text_content, rent) < 0);
		type.setSelection(2);
		waitFor(() -> row(list, R.id.text_content, sale) < 0 && row(list, R.id.text_content, rent) >= 0);

		int i = row(list, R.id.text_content, rent);
		// The rent row shows the poster's phone behind the prefix. Its picture opens the poster's
		// profile by token, and a click on the row chats with the poster's phone.
		assertEquals("电话：" + poster, text(rowView(list, i), R.id.text_tel));
		rowView(list, i).findViewById(R.id.image).performClick();
		assertEquals(token, next(a, C2CHomeUserInfoActivity.class).getStringExtra("userToken"));
		assertEquals(poster, chatWith(a, list, i));
		a.findViewById(R.id.btn_add).performClick();
		next(a, C2CSecondHandHouseAddAcitivity.class);
	}

	@Test
	public void postHouseWithPictureThenChangeItFromMyHouses() throws Exception {
		signUp(newPhone(), "h3");
		locateAt(39.95, 116.40);// 附近没有 POI
		final C2CSecondHandHouseAddAcitivity a = open(C2CSecondHandHouseAddAcitivity.class);
		// Waiting for the located city ensures the location lookup has finished before any field
		// is filled or submitted.
		waitFor(() -> "北京市".equals(text(a, R.id.locate)));
		check(a, R.id.type_rent);
		type(a, R.id.addr, "东长安街1号");
		type(a, R.id.content, "一居室");
		pickPicture(a);
		a.findViewById(R.id.ok_btn).performClick();
		waitForToast("提交成功!");
		assertTrue(a.isFinishing());
		// A freshly signed-up user has only this house. Type "2" matches the rent radio, and the
		// "upload/" prefix shows the picture was stored with the house.
		JSONObject house = myHouses().getJSONObject(0);
		assertEquals("2", house.getString("type"));
		assertTrue(house.getString("prisrc").startsWith("upload/"));

		C2CMyHouseListActivity my = open(C2CMyHouseListActivity.class);
		final ListView list = (ListView) my.findViewById(R.id.service_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("出租：东长安街1号", text(rowView(list, 0), R.id.publish_time));
		list.performItemClick(rowView(list, 0), 0, 0);
		// The intent the list row started is reused to build the screen, which then shows the edit
		// title and the saved content.
		final C2CSecondHandHouseAddAcitivity e = open(C2CSecondHandHouseAddAcitivity.class,
				next(my, C2CSecondHandHouseAddAcitivity.class));
		assertEquals("房源信息修改", text(e, R.id.title_text));
		assertEquals("一居室", text(e, R.id.content));
		check(e, R.id.type_sell);
		type(e, R.id.content, "一居室，可议价");
		e.findViewById(R.id.ok_btn).performClick();
		waitFor(() -> e.isFinishing());
		// After the edit there is still exactly one house, so saving updated the record in place
		// with the new type and content.
		assertEquals(1, myHouses().length());
		assertEquals("1", myHouses().getJSONObject(0).getString("type"));
		assertEquals("一居室，可议价", myHouses().getJSONObject(0).getString("content"));
	}

	@Test
	public void myHousesListsTheHouseAndItsDetailDeletesIt() throws Exception {
		signUp(newPhone(), "h4");
		house("1", "西单");
		C2CMyHouseListActivity my = open(C2CMyHouseListActivity.class);
		final ListView list = (ListView) my.findViewById(R.id.service_list);
		// The only house must be row 0, labelled with its type and address.
		waitFor(() -> row(list, R.id.publish_time, "出售：西单") == 0);
		// The detail screen gets the backend id as "serviceid" plus the content to show. Delete
		// acts on that id, after which the user's list is empty.
		Intent i = new Intent(my, C2CMyHouseListDetailActivity.class)
				.putExtra("serviceid", myHouses().getJSONObject(0).getString("id")).putExtra("content", "两居");
		C2CMyHouseListDetailActivity d = open(C2CMyHouseListDetailActivity.class, i);
		assertEquals("两居", text(d, R.id.text_content));
		d.findViewById(R.id.btn_delete).performClick();
		waitForToast("服务删除成功!");
		assertTrue(d.isFinishing());
		assertEquals(0, myHouses().length());
	}

	@Test
	public void jobSeekerListsOpenChatAndProfileScreen() throws Exception {
		final String seeker = newPhone();
		signUp(seeker, "j1");
		// The name embeds the seeker's phone, so only this record can match in either list.
		post("/jobJsonService/setJobInfo.json", "name", "王" + seeker, "sex", "1", "industry", "物流", "content", "会开车",
				"city", "北京市");
		signUp(newPhone(), "j2");
		// Both list screens must behave the same: show the seeker, chat with the seeker's phone on
		// a row click, and start C2CQiuzhiAddActivity from the add button.
		for (Class<? extends Activity> c : new Class[] { C2CQiuzhiListActivity.class, C2CQiuzhiFirstActivity.class }) {
			Activity a = open(c);
			final ListView list = (ListView) a.findViewById(R.id.list);
			waitFor(() -> row(list, R.id.text_name, "王" + seeker) >= 0);
			assertEquals(seeker, chatWith(a, list, row(list, R.id.text_name, "王" + seeker)));
			a.findViewById(R.id.btn_add).performClick();
			next(a, C2CQiuzhiAddActivity.class);
		}
	}

	@Test
	public void jobProfileIsSavedWithPictureAndLoadedAgain() throws Exception {
		final String name = "李" + newPhone();
		// substring(1) drops the one-character surname, so signUp gets the bare phone.
		signUp(name.substring(1), "j3");
		locateAt(39.95, 116.40);// 附近没有 POI
		final C2CQiuzhiAddActivity a = open(C2CQiuzhiAddActivity.class);
		waitFor(() -> "北京市".equals(text(a, R.id.locate)));
		type(a, R.id.name, name);
		check(a, R.id.sex_man);
		((Spinner) a.findViewById(R.id.spinner_hangye)).setSelection(2);
		type(a, R.id.content, "仓库管理");
		pickPicture(a);
		GridView grid = (GridView) a.findViewById(R.id.grid_view);
		assertFalse(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1));// 添加格不能删
		a.findViewById(R.id.ok_btn).performClick();
		waitForToast("提交成功!");
		assertTrue(a.isFinishing());

		// A second add screen for the same user fills its fields from the saved profile. This
		// shows the data reached the backend and was not just kept by the first screen.
		final C2CQiuzhiAddActivity b = open(C2CQiuzhiAddActivity.class);
		waitFor(() -> name.equals(text(b, R.id.name)));
		assertEquals("仓库管理", text(b, R.id.content));
		assertTrue(((RadioButton) b.findViewById(R.id.sex_man)).isChecked());
		assertEquals("物流", ((Spinner) b.findViewById(R.id.spinner_hangye)).getSelectedItem());

		final ListView list = (ListView) open(C2CQiuzhiListActivity.class).findViewById(R.id.list);
		waitFor(() -> row(list, R.id.text_name, name) >= 0);
		waitForPicture(rowView(list, row(list, R.id.text_name, name)));
	}

	/** 列表里标题含 tag 的正好是这几个，且请求已结束（加油站页的请求共用一个任务队列） */
	private static boolean lists(ListView list, String tag, String... titles) {
		// n starts as the count of rows whose title contains tag, then drops by one for each given
		// title found. For example, rows 站甲 and 站乙 checked against "站甲" alone leave n = 2 − 1 = 1,
		// which is rejected.
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			n += text(rowView(list, i), R.id.text_title).contains(tag) ? 1 : 0;
		}
		for (String t : titles) {
			n -= row(list, R.id.text_title, tag + t) >= 0 ? 1 : 0;
		}
		// The latest dialog must also be closed, so a list that is about to be refilled by a
		// pending request is not accepted.
		return n == 0 && !ShadowDialog.getLatestDialog().isShowing();
	}

	private static void station(String title, double lat, String kind) throws Exception {
		// Every station shares one longitude and takes its latitude from the caller, so distance
		// from the located phone depends on lat alone.
		post("/gasolineStationJsonService/supplyGasolineStationService.json", "title", title, "address", "某路",
				"mobilePhone", "01000000000", "latitude", "" + lat, "longitude", "116.4335", "classifyId", kind);
	}

	@Test
	public void stationsAreFoundByKeywordKindAndRangeAndPostedWithPicture() throws Exception {
		// The fresh phone is put in every station title as a tag, so lists() counts only this
		// test's rows.
		final String tag = newPhone();
		signUp(tag, "s1");
		station(tag + "站乙", 39.95, "12");// 约 4.8 公里外
		station(tag + "站丙", 39.9076, "13");
		// 店丁 shares kind "12" with 站乙 but has no "站" in its title, so the keyword search below
		// drops it.
		station(tag + "店丁", 39.9076, "12");
		signUp(newPhone(), "s2");
		// This position lies almost on top of 站丙 and 店丁, at latitude 39.9076.
		locateAt(39.907561, 116.433418);
		final C2CFillingStationFirstActivity a = open(C2CFillingStationFirstActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.list);
		// With no keyword, range or kind filter, all three seeded stations are listed.
		waitFor(() -> lists(list, tag, "站乙", "站丙", "店丁"));
		assertEquals(39.907561, ((MapView) a.findViewById(R.id.map)).getMap().getMyLocation().getLatitude(), 1e-9);// 地图显示我的位置
		a.findViewById(R.id.btn_add).performClick();
		final C2CAddFillingStationCommonActivity s = open(C2CAddFillingStationCommonActivity.class,
				next(a, C2CAddFillingStationCommonActivity.class));
		// The station screen fills its location from a lookup around the same position, and the
		// new station's row later shows that name as its address.
		waitFor(() -> "中国石化建国门加油站".equals(text(s, R.id.locate)));
		type(s, R.id.service_name, tag + "站甲");
		type(s, R.id.content, "01065000000");
		pickPicture(s);
		s.findViewById(R.id.ok_btn).performClick();
		waitForToast("添加服务成功");
		assertTrue(s.isFinishing());

		// Searching tag + "站" lists the new 站甲 with 站乙 and 站丙, dropping 店丁.
		type(a, R.id.edit_search, tag + "站");
		a.findViewById(R.id.text_search).performClick();
		waitFor(() -> lists(list, tag, "站甲", "站乙", "站丙"));
		((Spinner) a.findViewById(R.id.btn_range)).setSelection(1);
		waitFor(() -> lists(list, tag, "站甲", "站丙"));
		a.findViewById(R.id.btn_jiayouzhan).performClick();
		waitFor(() -> lists(list, tag, "站甲"));
		assertEquals("中国石化建国门加油站", text(rowView(list, 0), R.id.text_addr));
		waitForPicture(rowView(list, 0));
		// A click on the row chats with the number typed into R.id.content, not with the account
		// that posted the station.
		assertEquals("01065000000", chatWith(a, list, 0));
	}

	/** 逐个点提交：先提示 steps 里的话，再填 steps 里下一个框 */
	private static void refuses(Activity a, Object... steps) {
		// steps alternate a toast text and a field id. Each round clicks submit, checks the toast,
		// then fills that field with "某" so the next click stops at the next empty field. An
		// odd-length steps array throws on steps[i + 1].
		for (int i = 0; i < steps.length; i += 2) {
			a.findViewById(R.id.ok_btn).performClick();
			assertEquals(steps[i], ShadowToast.getTextOfLatestToast());
			type(a, (Integer) steps[i + 1], "某");
		}
	}

	@Test
	public void postingScreensNameTheFirstEmptyField() throws Exception {
		signUp(newPhone(), "c1");
		refuses(open(C2CSecondHandHouseAddAcitivity.class), "地址不能为空", R.id.addr, "详情不能为空", R.id.content);
		final C2CQiuzhiAddActivity q = open(C2CQiuzhiAddActivity.class);
		waitFor(() -> ((RadioButton) q.findViewById(R.id.sex_woman)).isChecked());// 读过（空的）求职信息
		refuses(q, "姓名不能为空", R.id.name, NO_PLACE, R.id.locate, "详情不能为空", R.id.content);
		refuses(open(C2CAddFillingStationCommonActivity.class), "标题不能为空", R.id.service_name, NO_PLACE, R.id.locate,
				"电话不能为空", R.id.content);
		// After every refusal nothing may have been stored: the user has no house and the job
		// profile's name is still empty.
		assertEquals(0, myHouses().length());
		assertEquals("", post("/jobJsonService/getJobInfo.json").getJSONObject("data").getString("name"));
	}
}
