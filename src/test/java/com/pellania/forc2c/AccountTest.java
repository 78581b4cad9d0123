/*
 * Robolectric tests that drive both sign-up screens, silent re-login, the 700 login reply and the
 * web links against the backend held in C2CTestBase. Asynchronous work is awaited by polling a
 * condition with waitFor instead of sleeping, and started activities are read from the Robolectric
 * shadow. The tests depend on the global fields in CommonConst, chiefly DEVICE_TOKEN and
 * USER_LEVLE, and on the phone number saved by SaveTool.
 */
package com.pellania.forc2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chat.EMChatServerStandIn;
import com.pellania.forc2c.activity.C2CAboutActivity;
import com.pellania.forc2c.activity.C2CAllServiceListActivity;
import com.pellania.forc2c.activity.C2CHomeActivity;
import com.pellania.forc2c.activity.C2CHomeUserServiceListTaxiAddActivity;
import com.pellania.forc2c.activity.C2CRegisteActivity;
import com.pellania.forc2c.activity.C2CRegisterActivityNew;
import com.pellania.forc2c.activity.C2CWebActivity;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.SaveTool;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 注册登录（新旧两个注册页）、自动登录、700 重新注册，以及网页。 */
public class AccountTest extends C2CTestBase {

	/**
	 * Keeps the Intent caught by waitForStart so expectWeb can rebuild the started C2CWebActivity
	 * from it.
	 */
	private Intent mStarted;

	/** 在注册页上：填手机号、取验证码（60 秒倒计时），填短信里的验证码后注册 */
	private void signUpOn(Activity a, String phone) throws Exception {
		text(a, R.id.phone_number, phone);
		final Button getCode = (Button) a.findViewById(R.id.get_vcode_btn);
		getCode.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The button switches to the countdown label only after the code request is sent,
				// so waiting for that label replaces a fixed delay.
				return getCode.getText().toString().startsWith("重新获取(");
			}
		});
		// While counting down, the button is not clickable, which blocks repeated code requests.
		assertFalse(getCode.isClickable());
		// Takes the code the backend recorded for this phone, as a user would copy it from the
		// text message.
		text(a, R.id.phone_v_code, sBackend.lastCode(phone));
		a.findViewById(R.id.login_btn).performClick();
	}

	private static void text(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private void waitForStart(final Activity a, Class<?> target) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity consumes the intent, so the assignment keeps it in
				// mStarted for the class check and for expectWeb.
				return (mStarted = shadowOf(a).getNextStartedActivity()) != null;
			}
		});
		assertEquals(target.getName(), mStarted.getComponent().getClassName());
	}

	private static void waitForFinishAndLevel(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for both the page closing and the level becoming "1", a member without VIP
				// in CommonConst's list, since the two may finish at different times.
				return a.isFinishing() && "1".equals(CommonConst.USER_LEVLE);
			}
		});
	}

	private static String savedPhone() {
		return SaveTool.getPhoneNumber(RuntimeEnvironment.getApplication());
	}

	@Test
	public void signUpOnTheNewScreenKeepsTokenLogsIntoChatAndReadsLevel() throws Exception {
		String phone = newPhone();
		C2CRegisterActivityNew a = Robolectric.buildActivity(C2CRegisterActivityNew.class).setup().get();
		// The new screen shows this toast on creation; the 700 test also uses it to recognise the
		// page.
		assertEquals("一次登录 永久享受", ShadowToast.getTextOfLatestToast());
		signUpOn(a, phone);
		waitForFinishAndLevel(a);

		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertFalse(CommonConst.DEVICE_TOKEN.isEmpty());
		assertEquals(phone, savedPhone());
		assertEquals(phone, EMChatServerStandIn.get().currentUser());
		assertEquals(phone, C2CApplication.getInstance().getUserName());
		// After sign-up, a grade request made through the base class's post helper must answer
		// status "000".
		assertEquals("000", post("/userJsonService/getUserGrade.json").getString("status"));
	}

	@Test
	public void signUpOnTheOldScreen() throws Exception {
		String phone = newPhone();
		C2CRegisteActivity a = Robolectric.buildActivity(C2CRegisteActivity.class).setup().get();
		signUpOn(a, phone);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		});

		assertFalse(CommonConst.DEVICE_TOKEN.isEmpty());
		assertEquals(phone, savedPhone());
		assertEquals(phone, EMChatServerStandIn.get().currentUser());
	}

	@Test
	public void withASavedPhoneTheAppLogsInSilently() throws Exception {
		String phone = logIn();
		// Clearing only the token acts like a restart: the saved phone remains, so the app must
		// log in again on its own.
		CommonConst.DEVICE_TOKEN = "";

		// 重新启动后停在服务列表：要登录的操作先悄悄登录
		C2CAllServiceListActivity list = Robolectric.buildActivity(C2CAllServiceListActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// A dialog that was shown and is now hidden marks the end of the silent login's
				// progress dialog.
				return d != null && !d.isShowing();
			}
		});
		list.findViewById(R.id.arrow_right).performClick();
		waitForStart(list, C2CHomeUserServiceListTaxiAddActivity.class);
		String first = CommonConst.DEVICE_TOKEN;
		assertFalse(first.isEmpty());

		// 首页 initData：登录并读取会员等级
		final C2CHomeActivity home = Robolectric.buildActivity(C2CHomeActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.mIsLoginFlag && "1".equals(CommonConst.USER_LEVLE);
			}
		});
		assertFalse(CommonConst.DEVICE_TOKEN.isEmpty());
		// The home screen logs in again and receives a new token, so it must differ from the one
		// the list screen obtained.
		assertNotEquals(first, CommonConst.DEVICE_TOKEN);
	}

	@Test
	public void loginAnswered700SendsTheUserToSignUpAgain() throws Exception {
		String phone = newPhone();
		// Signing up under a different device id is what makes this device's later login come back
		// with 700.
		signUp(phone, "another-device");
		SaveTool.setPhoneNumber(phone, RuntimeEnvironment.getApplication());
		CommonConst.DEVICE_TOKEN = "";

		final C2CHomeActivity home = Robolectric.buildActivity(C2CHomeActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.mIsLoginFlag;
			}
		});
		// After the 700 reply the token stays empty, so a click that needs login sends the user to
		// the new sign-up page.
		assertEquals("", CommonConst.DEVICE_TOKEN);
		home.findViewById(R.id.business).performClick();
		waitForStart(home, C2CRegisterActivityNew.class);
		assertEquals("一次登录 永久享受", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webPagesOpenFromRulesLinkAboutAndHome() throws Exception {
		// Built from SERVER_URL, so the expected address follows the forc2c.server system
		// property.
		String rules = CommonConst.SERVER_URL + "/agreement.html";
		Activity a = Robolectric.buildActivity(C2CRegisterActivityNew.class).setup().get();
		a.findViewById(R.id.guize).performClick();
		expectWeb(a, "示例平台规则", rules);

		a = Robolectric.buildActivity(C2CAboutActivity.class).setup().get();
		assertEquals("V 1.0", ((TextView) a.findViewById(R.id.text_version)).getText().toString());
		a.findViewById(R.id.layout1).performClick();
		expectWeb(a, "悦行平台规则", rules);
		a.findViewById(R.id.layout3).performClick();
		expectWeb(a, "悦行官网", "http://www.official-site.example");

		a = Robolectric.buildActivity(C2CHomeActivity.class).setup().get();
		a.findViewById(R.id.fast_registe_btn).performClick();
		expectWeb(a, "示例app介绍", "http://intro.example/s?id=app_intro");
	}

	/** 打开的网页页：标题、地址，返回箭头关闭 */
	private void expectWeb(Activity from, String title, String url) throws Exception {
		waitForStart(from, C2CWebActivity.class);
		// Rebuilding with the caught Intent passes its extras along, so the title and address come
		// from the screen that opened it.
		C2CWebActivity web = Robolectric.buildActivity(C2CWebActivity.class, mStarted).setup().get();
		assertEquals(title, ((TextView) web.findViewById(R.id.web_title)).getText().toString());
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		web.findViewById(R.id.arrow_left).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void phoneAndCodeChecksShowTheirMessages() throws Exception {
		C2CRegisterActivityNew a = Robolectric.buildActivity(C2CRegisterActivityNew.class).setup().get();
		// Each row holds phone, code and expected toast. The rows follow the order of the checks:
		// empty phone, bad prefix, ten digits, empty code, short code.
		String[][] cases = { { "", "", "请输入手机号" }, { "12812345678", "", "手机号格式不正确" },
				{ "1381234567", "", "手机号应为11位" }, { "13812345678", "", "请输入验证码" },
				{ "13812345678", "123", "验证码位数不正确" } };
		for (String[] c : cases) {
			text(a, R.id.phone_number, c[0]);
			text(a, R.id.phone_v_code, c[1]);
			a.findViewById(R.id.login_btn).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// 取验证码只检查手机号
		text(a, R.id.phone_number, "1591234567");
		a.findViewById(R.id.get_vcode_btn).performClick();
		assertEquals("手机号应为11位", ShadowToast.getTextOfLatestToast());
		// No code was recorded for the phone, which shows the request never reached the backend.
		assertEquals(null, sBackend.lastCode("1591234567"));
	}
}
