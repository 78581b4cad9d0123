/*
 * Covers the user centre under Robolectric: the centre activity reached from the agent hub, the
 * user tab of the chat home, the profile form and its head picture. Each test logs in, opens
 * screens by clicking and capturing the started intent with click, then checks the result on
 * screen and again on the backend through post, so both ends of a save are proven. Some tests act
 * as two users in turn by setting CommonConst.DEVICE_TOKEN, and others change shared state through
 * PayTask.answerPaid and sBackend.setApkInfo.
 */
package com.pellania.forc2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellania.forc2c.activity.*;
import com.pellania.forc2c.chatui.activity.MainActivity;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.SaveTool;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** The user centre (C2CUserActivity, and C2CUserfragment in the chat home), the own profile and About. */
public class UserCentreTest extends C2CTestBase {

	/** Signs a new user up and saves the phone, as the app does after login. */
	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// Builds the activity from the given intent, or none for null, and setup takes it to
		// resumed before the test reads its views.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Clicks a view, waits for the screen it starts and checks its class. */
	private static Intent click(Activity a, int id, Class<?> target) throws Exception {
		a.findViewById(id).performClick();
		ShadowActivity shadow = shadowOf(a);
		// Peeks so the intent stays queued until it exists, then takes it; this also covers
		// screens started only after a backend reply.
		waitFor(() -> shadow.peekNextStartedActivity() != null);
		Intent next = shadow.getNextStartedActivity();
		// A wrong target fails here; the intent is returned so callers can check its extras or
		// open the screen with it.
		assertEquals(target.getName(), next.getComponent().getClassName());
		return next;
	}

	private static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	private static void waitForText(TextView v, String s) throws Exception {
		// Compares the whole text, so waiting for 0元 is not satisfied by 10元.
		waitFor(() -> s.equals(v.getText().toString()));
	}

	private static JSONObject me() throws Exception {
		// The record the backend keeps for the current CommonConst.DEVICE_TOKEN.
		return post("/userJsonService/getUserInfoByToken.json").getJSONObject("data");
	}

	private static String fields(JSONObject o, String... keys) throws Exception {
		String s = "";
		for (String k : keys) {
			// getString throws on a missing key; each value is prefixed with a space and trim
			// drops the first, e.g. nickName 小王 and signature 天天向上 give 小王 天天向上.
			s += " " + o.getString(k);
		}
		return s.trim();
	}

	private static MainActivity openUserTab() {
		// Idling the main looper after the tab click lets the fragment switch and its posted work
		// run before views are looked up.
		MainActivity chat = open(MainActivity.class, null);
		chat.findViewById(R.id.chat_tab_user).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return chat;
	}

	@Test
	public void centreOpensFromTheAgentHubAndItsRowsOpenTheirScreens() throws Exception {
		String phone = logIn();
		C2CProxyFirstActivity hub = open(C2CProxyFirstActivity.class, null);
		// The centre is opened from the intent the hub's row started, so it gets whatever extras
		// the hub put in.
		C2CUserActivity centre = open(C2CUserActivity.class, click(hub, R.id.gerenxinxi_layout, C2CUserActivity.class));
		// The balance is set asynchronously; waiting for it ensures the centre has loaded before
		// its rows are clicked.
		waitForText(text(centre, R.id.total_get_money), "0元");
		// The service list is opened with ownFlag 1 from the centre.
		assertEquals("1", click(centre, R.id.service_list_layout, C2CMyServiceListActivity.class).getStringExtra("ownFlag"));
		click(centre, R.id.house_info_layout, C2CMyHouseListActivity.class);
		click(centre, R.id.qiuzhi_info_layout, C2CQiuzhiAddActivity.class);
		click(centre, R.id.qrcode_layout, C2CShareQrCodeActivity.class);
		click(centre, R.id.proxy_list, C2CProxyUserActivity.class);
		click(centre, R.id.about_layout, C2CAboutActivity.class);
		click(centre, R.id.edit_user_info_layout, C2CUserSelfOrModInfoActivity.class);
		click(centre, R.id.huiyuanfei_layout, C2CProxyPayActivity.class);
		Intent cert = click(centre, R.id.certification, C2CWebActivity.class);
		assertEquals("大学生创业会员证书", cert.getStringExtra("title"));
		// The certificate url must end with the current token, so the page shown belongs to this
		// login.
		assertTrue(cert.getStringExtra("url").endsWith("token=" + CommonConst.DEVICE_TOKEN));
		// The page is fetched over HTTP from the test thread; a 200 whose body holds the phone
		// proves the backend serves this user's certificate.
		HttpURLConnection page = (HttpURLConnection) new URL(cert.getStringExtra("url")).openConnection();
		assertEquals(200, page.getResponseCode());
		assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("手机号：" + phone));
	}

	@Test
	public void logoutForgetsTheLogin() throws Exception {
		// Runs twice: first on the centre activity, then on the chat home's user tab; both must
		// finish the screen and leave token and saved phone empty.
		for (int i = 0; i < 2; i++) {
			logIn();
			Activity a = i == 0 ? open(C2CUserActivity.class, null) : openUserTab();
			a.findViewById(R.id.logout_layout).performClick();
			assertTrue(a.isFinishing());
			assertEquals("", CommonConst.DEVICE_TOKEN);
			assertEquals("", SaveTool.getPhoneNumber(a));
		}
	}

	@Test
	public void switchAccountSignsAnotherPhoneInAndReturnsHome() throws Exception {
		logIn();
		String old = CommonConst.DEVICE_TOKEN, other = newPhone();
		C2CUserActivity centre = open(C2CUserActivity.class, null);
		// The change-user row starts the register screen and shows a switch-account toast.
		C2CRegisterActivityNew reg = open(C2CRegisterActivityNew.class, click(centre, R.id.changeuser, C2CRegisterActivityNew.class));
		assertEquals("切换账户", ShadowToast.getTextOfLatestToast());
		text(reg, R.id.phone_number).setText(other);
		reg.findViewById(R.id.get_vcode_btn).performClick();
		// The verification code is read from sBackend, which keeps the last code sent to each
		// phone, once the get-code tap has asked for one.
		waitFor(() -> sBackend.lastCode(other) != null);
		text(reg, R.id.phone_v_code).setText(sBackend.lastCode(other));
		// Login goes home with FLAG_ACTIVITY_CLEAR_TOP, the token changes, and the backend then
		// reports the new phone for it.
		assertTrue((click(reg, R.id.login_btn, C2CHomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertFalse(old.equals(CommonConst.DEVICE_TOKEN));
		assertEquals(other, me().getString("mobilePhone"));
	}

	@Test
	public void centreShowsTheMembersEndDateAndTheAgentsBalance() throws Exception {
		String agent = logIn(), agentToken = CommonConst.DEVICE_TOKEN, member = newPhone();
		// Opening the share link with both phones ties the member to the agent before the member
		// signs up, which is what later earns the agent a share of the fee.
		new URL(sBackend.baseUrl() + "/share?agent=" + agent + "&mobilePhone=" + member).openStream().close();
		signUp(member, "dev-" + member);
		// 付 12 个月会员费：后台下单，计费替身答已付（缴费页的路径见 AgentsMembershipTest）
		PayTask.answerPaid(true);
		// The order number from becomeMember goes in as out_trade_no, which PayTask records as
		// paid once answerPaid(true) is set.
		new PayTask(null).pay("out_trade_no=\"" + post("/userJsonService/becomeMember.json", "monthCount", "12")
				.getJSONObject("data").getString("orderNumber") + "\"");
		C2CUserActivity centre = open(C2CUserActivity.class, null);
		centre.findViewById(R.id.member_layout).performClick();
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MONTH, 12);
		// The expected end is today plus 12 months, formatted year, month, day as the toast writes
		// it.
		waitForToast("您的会员身份截止到:\n " + new SimpleDateFormat("yyyy年MM月dd日").format(end.getTime()));
		// 邀请人的余额：会员费的提成
		CommonConst.DEVICE_TOKEN = agentToken;
		// Back as the agent, a newly opened centre must show the commission as its balance.
		waitForText(text(open(C2CUserActivity.class, null), R.id.total_get_money), "72元");
	}

	@Test
	public void pushSwitchIsReadAndChangedOnTheBackendFromBothCentres() throws Exception {
		logIn();
		// Push is turned off on the backend first, so both centres must start with the off button
		// checked.
		post("/userJsonService/setPushState.json", "isPush", "0");
		C2CUserActivity centre = open(C2CUserActivity.class, null);
		MainActivity chat = openUserTab();
		// Each centre turns push on and then off, and every flip is confirmed on the backend as
		// isPush 1 or 0.
		for (Activity a : new Activity[] { centre, chat }) {
			assertTrue(a.findViewById(R.id.push_switch).isShown());
			flip(a, R.id.switch_close, R.id.switch_open, "推送已开启", 1);
			flip(a, R.id.switch_open, R.id.switch_close, "推送已关闭", 0);
		}
	}

	/** Taps once the backend's state shows and, as for a user, the loading dialog is gone; checks the backend. */
	private static void flip(Activity a, int shown, int tap, String toast, int isPush) throws Exception {
		// shown is the button for the current state and tap the other one, e.g. waiting on
		// switch_close and tapping switch_open turns push on.
		waitFor(() -> ((RadioButton) a.findViewById(shown)).isChecked()
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		a.findViewById(tap).performClick();
		waitForToast(toast);
		assertEquals(isPush, post("/userJsonService/getUserPushStateByToken.json").getJSONObject("data").getInt("isPush"));
	}

	@Test
	public void updateCheckOffersTheNewerVersionOnly() throws Exception {
		logIn();
		C2CUserActivity centre = open(C2CUserActivity.class, null);
		centre.findViewById(R.id.update_layout).performClick();
		// Before setApkInfo the check must report that no update is needed.
		waitForToast("暂时不需要更新");
		// Pins numeric comparison of version parts: 1.10 must count as newer than 1.9, which
		// comparing the strings as text would not give.
		assertTrue(centre.isNeedUpdate("1.10", "1.9"));
		MainActivity chat = openUserTab();
		try {
			// A newer apk is offered at a local url; finally puts back the values that offer none,
			// so other tests see no update.
			sBackend.setApkInfo("1", "1", sBackend.baseUrl() + "/upload/app.apk");
			for (Activity a : new Activity[] { centre, chat }) {
				a.findViewById(R.id.update_layout).performClick();
				waitFor(() -> updateOffered());
			}
		} finally {
			sBackend.setApkInfo("1", "0", "");
		}
	}

	@Test
	public void chatTabShowsAndChangesNameAndSignature() throws Exception {
		String phone = logIn();
		MainActivity chat = openUserTab();
		TextView name = text(chat, R.id.user_name), sign = text(chat, R.id.signature);
		waitForText(name, phone);
		assertEquals("个人签名", sign.getText().toString());
		// An empty nickname is refused with a toast; a non-empty one then shows on the tab and is
		// saved on the backend.
		answer(name, "");
		waitForToast("昵称不能为空");
		answer(name, "小王");
		waitForText(name, "小王");
		answer(sign, "天天向上");
		waitForText(sign, "天天向上");
		assertEquals("小王 天天向上", fields(me(), "nickName", "signature"));
		// On this tab the edit-info row opens the agent home screen, not the profile form the
		// centre activity opens.
		click(chat, R.id.edit_user_info_layout, C2CMyAgentHomeActivity.class);
	}

	/** Types into the dialog the view opens, and confirms. */
	private static void answer(View v, String typed) {
		// The click opens an alert dialog whose custom view is an EditText; it is filled and the
		// positive button pressed, which is when the app reads the text.
		v.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(typed);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Drawn in native graphics mode: the picked picture is uploaded as a compressed JPEG copy and stays. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chatTabUploadsAPickedPictureAndShowsIt() throws Exception {
		String phone = logIn();
		MainActivity chat = openUserTab();
		waitForText(text(chat, R.id.user_name), phone);
		// The album is opened for a result; its answer is fed back with the file path in the uri
		// extra, as the album returns it.
		Intent album = click(chat, R.id.usericon_image, C2CCustomAlbumActivity.class);
		File picked = picture("pick.png");
		shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("uri", picked.getPath()));
		shownBack((ImageView) chat.findViewById(R.id.usericon_image));
		// The picked file must still exist after the upload, so the app has not moved or deleted
		// it.
		assertTrue(picked.exists());
		byte[] stored = new URL(sBackend.baseUrl() + "/" + me().getString("headPortrait")).openStream().readAllBytes();
		// The first two bytes read big-endian must combine to 0xFFD8, e.g. FF then D8, even though
		// a PNG was picked.
		assertEquals(0xFFD8, (stored[0] & 0xFF) << 8 | stored[1] & 0xFF);// JPEG
	}

	/** A real PNG file, as the gallery or the cropper leaves it. */
	private static File picture(String name) throws Exception {
		// Kept under ForC2C/carmea on external storage; calling again with the same name
		// overwrites the file.
		File f = new File(Environment.getExternalStorageDirectory(), "ForC2C/carmea/" + name);
		f.getParentFile().mkdirs();
		// A blank 64 by 48 RGB image is enough, since only the format and the upload are checked.
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(img, "png", f);
		return f;
	}

	/** Waits until the backend keeps a head picture and the view shows it, loaded from its address. */
	private static void shownBack(ImageView v) throws Exception {
		waitFor(() -> {
			// optString gives an empty string until the backend stores a picture, and an empty
			// path never matches below, so the wait goes on.
			String pic = me().optString("headPortrait");
			for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
				// The image loader keys its memory cache by address, an underscore and the size,
				// so a key starting with the server url and the stored path proves the shown
				// bitmap came from the upload.
				if (pic.length() > 0 && key.startsWith(CommonConst.SERVER_URL + "/" + pic + "_")) {
					return v.getDrawable() instanceof BitmapDrawable;
				}
			}
			return false;
		});
	}

	@Test
	public void profileShowsAndSavesOwnAndCarDetails() throws Exception {
		String phone = logIn();
		// Car and profile are set straight on the backend first, so the form opens with loaded
		// values.
		post("/carJsonService/supplyCarService.json", "plateNumber", "京A12345", "carType", "轿车", "city", "北京", "type", "2");
		post("/userJsonService/alterUserInfo.json", "name", "王明", "IDNumber", "110101199001011234", "nickName", "小明",
				"profession", "司机", "address", "东城", "sex", "2", "age", "30");
		C2CUserSelfOrModInfoActivity form = open(C2CUserSelfOrModInfoActivity.class, null);
		// The plate shows once the car details have loaded, after which the other fields are read.
		waitForText(text(form, R.id.chepaihao), "京A12345");
		String[] shown = { "王明", "110101199001011234", "小明", "司机", "东城", "30", "轿车", "北京", phone };
		// ids and shown line up by index; the first eight are the editable fields reused for
		// typing below, and dianhua, the phone, is last so the typing loop skips it.
		int[] ids = { R.id.name, R.id.shenfenzhenghaoma, R.id.nicheng, R.id.zhiye, R.id.dizhi, R.id.nianling, R.id.chexing,
				R.id.quyu, R.id.dianhua };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(form, ids[i]).getText().toString());
		}
		// sex 2 shows as the woman button checked.
		assertTrue(((RadioButton) form.findViewById(R.id.sex_woman)).isChecked());

		// The edit button toggles: the first press unlocks the fields, the second saves.
		form.findViewById(R.id.edit_btn).performClick();
		String[] typed = { "李华", "110101198002023456", "华子", "老师", "西城", "41", "货车", "天津" };
		for (int i = 0; i < typed.length; i++) {
			text(form, ids[i]).setText(typed[i]);
		}
		form.findViewById(R.id.sex_man).performClick();
		form.findViewById(R.id.edit_btn).performClick();
		waitForText(text(form, R.id.edit_btn), "编辑");
		// The man button saves sex as 1; the other values are the typed ones in field order.
		assertEquals("李华 110101198002023456 华子 老师 西城 1 41",
				fields(me(), "name", "IDNumber", "nickName", "profession", "address", "sex", "age"));
		// 车的种类 type 不在表单上，保存后不变
		assertEquals("货车 天津 京A12345 2", fields(post("/carJsonService/getCarUserInfo.json").getJSONObject("data"),
				"carType", "city", "plateNumber", "type"));
	}

	@Test
	public void profileFormIsLockedUntilEditAndNonOwnersNeitherSeeNorSendCarDetails() throws Exception {
		String phone = logIn();
		C2CUserSelfOrModInfoActivity form = open(C2CUserSelfOrModInfoActivity.class, null);
		waitForText(text(form, R.id.dianhua), phone);
		// A user with no car gets none of the car rows, and they are GONE, not merely hidden.
		for (int id : new int[] { R.id.layout_chepaihao, R.id.layout_chexing, R.id.layout_quyu }) {
			assertEquals(View.GONE, form.findViewById(id).getVisibility());
		}
		// 编辑前不能改
		assertFalse(form.findViewById(R.id.nicheng).isEnabled());
		assertFalse(form.findViewById(R.id.sex_woman).isClickable());
		form.findViewById(R.id.edit_btn).performClick();
		// Once editing, the button shows the save label and the fields unlock.
		assertEquals("保存", text(form, R.id.edit_btn).getText().toString());
		assertTrue(form.findViewById(R.id.nicheng).isEnabled());
		assertFalse(form.findViewById(R.id.dianhua).isEnabled());// 登录的手机号不在保存的资料里
		assertTrue(form.findViewById(R.id.sex_woman).isClickable());
		text(form, R.id.nicheng).setText("阿强");
		form.findViewById(R.id.sex_woman).performClick();
		form.findViewById(R.id.edit_btn).performClick();
		// 发出车主信息会失败（您还不是车主），表单就不会回到“编辑”
		waitForText(text(form, R.id.edit_btn), "编辑");
		assertFalse(form.findViewById(R.id.nicheng).isEnabled());
		// The profile part still reached the backend: the nickname, sex 2, and isCarMaster still
		// 0.
		assertEquals("阿强 2 0", fields(me(), "nickName", "sex", "isCarMaster"));
	}

	@Test
	public void profileHeadPictureIsCroppedUploadedAndShownBack() throws Exception {
		logIn();
		C2CUserSelfOrModInfoActivity form = open(C2CUserSelfOrModInfoActivity.class, null);
		Intent album = click(form, R.id.usericon_image, C2CCustomAlbumActivity.class);
		File picked = picture("pick.png");
		// After the album answers, the form starts the system crop action on the picked file
		// through a file url.
		shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("uri", picked.getPath()));
		Intent crop = shadowOf(form).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals("file://" + picked.getPath(), crop.getDataString());
		// 裁剪程序把结果写到 output
		File cut = picture("head_cut.png");
		// The crop output is head_cut.png in the same folder; the test writes that file itself and
		// answers RESULT_OK with no data, as the crop tool would.
		assertEquals(cut.getPath(), ((Uri) crop.getParcelableExtra("output")).getPath());
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
		shownBack((ImageView) form.findViewById(R.id.usericon_image));
		assertTrue(cut.exists());
	}
}
