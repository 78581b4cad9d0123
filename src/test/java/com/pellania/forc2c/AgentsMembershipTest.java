package com.pellania.forc2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.easemob.chat.EMChatServerStandIn;
import com.easemob.chat.EMContactManager;
import com.pellania.forc2c.activity.C2CBindingReceiveMoneyAccountActivity;
import com.pellania.forc2c.activity.C2CFreeApplyActivity;
import com.pellania.forc2c.activity.C2CHomeActivity;
import com.pellania.forc2c.activity.C2CProfitManagementActivity;
import com.pellania.forc2c.activity.C2CProxyFirstActivity;
import com.pellania.forc2c.activity.C2CProxyMainActivity;
import com.pellania.forc2c.activity.C2CProxyMainActivity_bak;
import com.pellania.forc2c.activity.C2CProxyPayActivity;
import com.pellania.forc2c.activity.C2CProxyUserActivity;
import com.pellania.forc2c.activity.C2CShareQrCodeActivity;
import com.pellania.forc2c.activity.C2CUserActivity;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.SaveTool;
import com.pellania.forc2c.wxapi.WXEntryActivity;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 12: the agent hub, paying for membership, sharing the link, the agents and their earnings. */
public class AgentsMembershipTest extends C2CTestBase {

	/** A new user (not a member), signed up and remembered on the device. */
	private static String logIn() throws Exception {
		String phone = newPhone();
		signUp(phone, "dev-" + phone);
		SaveTool.setPhoneNumber(phone, RuntimeEnvironment.getApplication());
		return phone;
	}

	/** A user who accepts the agent's share link (the page's form) and then registers. */
	private static String invite(String agentToken) throws Exception {
		String link = post("/userJsonService/setTwoDimensionCode.json").getJSONObject("data")
				.getString("twoDimensionCodeContent");
		String phone = newPhone();
		new Scanner(new URL(link + "&mobilePhone=" + phone).openStream(), "UTF-8").close();
		signUp(phone, "dev-" + phone);
		return phone;
	}

	private static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/** The screen the last tap started, checked and brought up. */
	private static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void waitForText(final Activity a, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		});
	}

	private static void waitForImage(final Activity a, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ImageView) a.findViewById(id)).getDrawable() != null;
			}
		});
	}

	/** Picks a length on the payment screen, pays and confirms. */
	private static void pay(C2CProxyPayActivity pay, int radio) throws Exception {
		tap(pay, radio);
		tap(pay, R.id.pay_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void agentHubShowsTheCodeSharesTheLinkAndOpensItsRows() throws Exception {
		String phone = logIn();
		C2CHomeActivity home = open(C2CHomeActivity.class);
		tap(home, R.id.english_btn);
		C2CProxyFirstActivity hub = next(home, C2CProxyFirstActivity.class);
		assertEquals("手机号 " + phone, ((TextView) hub.findViewById(R.id.text_below_qrcode)).getText().toString());
		waitForImage(hub, R.id.qrcode_big);
		for (int id : new int[] { R.id.image_qq, R.id.image_weixin, R.id.image_pengyouquan, R.id.image_xinlang }) {
			org.robolectric.shadows.ShadowToast.reset();
			tap(hub, id);
			waitForToast("分享成功.");
		}
		tap(hub, R.id.gerenxinxi_layout);
		next(hub, C2CUserActivity.class);
		tap(hub, R.id.tuiguangshouyi_layout);
		next(hub, C2CProfitManagementActivity.class);
		// 没有活动：成为代理即去付费
		tap(hub, R.id.huiyuanzhuce_layout);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(hub).peekNextStartedActivity() != null;
			}
		});
		next(hub, C2CProxyPayActivity.class);
	}
}
