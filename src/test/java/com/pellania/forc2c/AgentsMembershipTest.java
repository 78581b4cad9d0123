/*
 * Robolectric tests that drive the agent hub, membership payment, the share link and QR code, the
 * invited-agents list, the ranking and earnings screens and the payout account against sBackend,
 * checking both what the screens show and what the backend then reports. Helpers build each
 * screen, follow every tap to the intent it queued on the shadow activity, and wait by idling the
 * main looper through waitFor. Session state lives in CommonConst statics: signUp overwrites
 * DEVICE_TOKEN, so tests that register a second user save the token first and put it back to go on
 * acting as the first. PayTask.answerPaid decides whether billing reports success, and the base
 * class resets it to unpaid before each test.
 */
package com.pellania.forc2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.easemob.chat.EMChatServerStandIn;
import com.easemob.chat.EMContactManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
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
import com.pellania.forc2c.chatlib.controller.HXSDKHelper;
import com.pellania.forc2c.chatui.DemoHXSDKHelper;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.view.SpreadModeView;
import com.pellania.forc2c.wxapi.WXEntryActivity;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The agent hub, paying for membership, the shared link, the agents and their earnings. */
public class AgentsMembershipTest extends C2CTestBase {

	/** Someone opens the current user's share link, accepts (the page's form) and registers. */
	private static String invite() throws Exception {
		// The link is read with the current session's token, so it belongs to whoever is logged
		// in; the phone is appended with "&", which relies on the link already carrying a query,
		// as the tests assert it ends in "?agent=<phone>".
		String link = post("/userJsonService/setTwoDimensionCode.json").getJSONObject("data")
				.getString("twoDimensionCodeContent");
		String phone = newPhone();
		// Opening the link is all the acceptance takes; the reply body is thrown away.
		new URL(link + "&mobilePhone=" + phone).openStream().close();
		// The "dev-" prefix gives the invitee a device id of its own, and signUp leaves
		// DEVICE_TOKEN holding the invitee's session, which callers restore.
		signUp(phone, "dev-" + phone);
		return phone;
	}

	private static String grade() throws Exception {
		// The level as the backend stores it, independent of CommonConst.USER_LEVLE, which the app
		// sets; tests check both so one cannot pass while the other is stale.
		return post("/userJsonService/getUserGrade.json").getJSONObject("data").getString("grade");
	}

	private static <T extends Activity> T open(Class<T> c) throws Exception {
		return show(c, null, false);
	}

	/**
	 * Brings a screen up (checking that the intent names it); loading: waits until the loading dialog
	 * of its first requests came and went, as a user waits before tapping.
	 */
	private static <T extends Activity> T show(Class<T> c, Intent i, boolean loading) throws Exception {
		// With an intent, its component must name the class, so a tap that went to another screen
		// fails here instead of building the wrong one; with a null intent the check always
		// passes.
		assertEquals(c.getName(), i == null ? c.getName() : i.getComponent().getClassName());
		final T a = Robolectric.buildActivity(c, i).setup().get();
		if (loading) {
			// The wait is false while any dialog is still showing, and true only once at least one
			// dialog belonging to this activity has been shown and closed; a screen that never
			// shows its own dialog makes this time out after ten seconds.
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					boolean own = false;
					for (Dialog d : ShadowDialog.getShownDialogs()) {
						if (d.isShowing()) {
							return false;
						}
						// A dialog's context wraps the activity, so the base context is compared
						// with the activity itself to tell its own dialogs from those left over
						// from earlier screens.
						own |= ((ContextWrapper) d.getContext()).getBaseContext() == a;
					}
					return own;
				}
			});
		}
		return a;
	}

	/** Waits for the screen the last tap starts. */
	private static Intent started(final Activity from) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Peeking leaves the intent queued; getNextStartedActivity then takes it off, so
				// the next call waits for a later start rather than seeing this one again.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(from).getNextStartedActivity();
	}

	/** The screen the last tap started, checked and brought up. */
	private static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
		return show(c, started(from), false);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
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

	/** Waits until the view shows a QR code (drawn in native graphics mode) and returns what it reads. */
	private static String waitForQrCode(final Activity a, final int id) throws Exception {
		// A one-element array lets the anonymous callable hand the decoded text back out, since
		// locals it captures must be final.
		final String[] text = new String[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
				// Any other drawable, or none, means the code has not been drawn yet, so the poll
				// goes on.
				if (!(d instanceof BitmapDrawable)) {
					return false;
				}
				Bitmap b = ((BitmapDrawable) d).getBitmap();
				// The pixels are read row by row with the bitmap width as stride, which is the
				// layout RGBLuminanceSource expects for a width-by-height image.
				int[] pixels = new int[b.getWidth() * b.getHeight()];
				b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
				try {
					text[0] = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
							new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
					return true;
				} catch (ReaderException e) {
					return false;
				}
			}
		});
		return text[0];
	}

	private static void waitForFinish(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** From the app's start: home, its agent button, the hub. */
	private static C2CProxyFirstActivity hub() throws Exception {
		C2CHomeActivity home = open(C2CHomeActivity.class);
		tap(home, R.id.english_btn);
		// Passing true waits for the hub's own loading dialog to close, so its first requests have
		// answered before the caller taps.
		return show(C2CProxyFirstActivity.class, started(home), true);
	}

	/** On the payment screen: picks a length, pays and confirms. */
	private static void pay(C2CProxyPayActivity pay, int radio) {
		tap(pay, radio);
		tap(pay, R.id.pay_btn);
		// The confirmation is taken as the latest alert dialog; if the pay tap shows none, this
		// throws a NullPointerException.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** An agent one of whose invited users paid for a month (billing answers paid); the agent's session. */
	private static String agentWithPayingUser() throws Exception {
		// The agent logs in, and invite then switches the session to the invitee, so the payment
		// below is made by the invitee, which is what credits the agent.
		String agent = logIn();
		String token = CommonConst.DEVICE_TOKEN;
		invite();
		PayTask.answerPaid(true);
		C2CProxyPayActivity pay = show(C2CProxyPayActivity.class, null, true);
		pay(pay, R.id.radio_4);
		waitForFinish(pay);
		// The agent's token goes back so the caller acts as the agent; USER_LEVLE is left as the
		// payment flow set it.
		CommonConst.DEVICE_TOKEN = token;
		return agent;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void agentHubShowsTheCodeSharesTheLinkAndOpensItsRows() throws Exception {
		// Four share icons must each toast, and the hub's rows open the user centre, the earnings
		// screen and the payment screen in turn, each started() consuming its own intent.
		String phone = logIn();
		C2CProxyFirstActivity hub = hub();
		assertEquals("手机号 " + phone, ((TextView) hub.findViewById(R.id.text_below_qrcode)).getText().toString());
		assertEquals(sBackend.baseUrl() + "/share?agent=" + phone, waitForQrCode(hub, R.id.qrcode_big));
		for (int id : new int[] { R.id.image_qq, R.id.image_weixin, R.id.image_pengyouquan, R.id.image_xinlang }) {
			// Every icon toasts the same text, so without the reset the previous icon's toast
			// would satisfy the wait at once.
			ShadowToast.reset();
			tap(hub, id);
			waitForToast("分享成功.");
		}
		tap(hub, R.id.gerenxinxi_layout);
		next(hub, C2CUserActivity.class);
		tap(hub, R.id.tuiguangshouyi_layout);
		next(hub, C2CProfitManagementActivity.class);
		// 没有活动：成为会员即去缴费
		tap(hub, R.id.huiyuanzhuce_layout);
		next(hub, C2CProxyPayActivity.class);
	}

	@Test
	public void unpaidChangesNothingAndPaidReadsTheLevelAndCloses() throws Exception {
		logIn();
		C2CProxyFirstActivity hub = hub();
		// Loading the hub sets the level for a new user to "1".
		assertEquals("1", CommonConst.USER_LEVLE);
		tap(hub, R.id.huiyuanzhuce_layout);
		C2CProxyPayActivity pay = show(C2CProxyPayActivity.class, started(hub), true);
		// Billing still answers unpaid from the base class's reset, so the payment must leave the
		// level at "1" on both sides and keep the screen open.
		pay(pay, R.id.radio_2);
		waitForToast("支付未完成");
		assertFalse(pay.isFinishing());
		assertEquals("1", CommonConst.USER_LEVLE);
		assertEquals("1", grade());

		// From now on billing answers paid, so the same screen pays again, closes itself, and the
		// level becomes "2" locally and on the backend.
		PayTask.answerPaid(true);
		pay(pay, R.id.radio_3);
		waitForFinish(pay);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", CommonConst.USER_LEVLE);
		assertEquals("2", grade());
	}

	@Test
	public void endDateIsShownThenExpired() throws Exception {
		logIn();
		PayTask.answerPaid(true);
		C2CProxyPayActivity pay = show(C2CProxyPayActivity.class, null, true);
		pay(pay, R.id.radio_3);
		waitForFinish(pay);
		// The expected end is three months after today by Calendar.add, which clamps to the
		// month's last day, e.g. 31 January gives 30 April in a non-leap year.
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MONTH, 3);
		waitForText(open(C2CProxyPayActivity.class), R.id.content,
				"您的会员身份截止到:\n " + new SimpleDateFormat("yyyy年MM月dd日").format(end.getTime()));
		// 400 天前买的 12 个月
		sBackend.setClockDays(-400);
		try {
			logIn();
			pay = show(C2CProxyPayActivity.class, null, true);
			pay(pay, R.id.radio_1);
			waitForFinish(pay);
		} finally {
			sBackend.setClockDays(0);
		}
		// A newly opened payment screen reads the membership state again, so it shows what the
		// backend now holds.
		waitForText(open(C2CProxyPayActivity.class), R.id.content, "您的会员身份已经过期");
		assertEquals("1", grade());
	}

	@Test
	public void freeApplicationIsRecordedNotGranted() throws Exception {
		// The activity setting turns the membership row into the free application; it is switched
		// off in finally because the backend outlives the test.
		sBackend.setActivity(true);
		try {
			logIn();
			C2CProxyFirstActivity hub = hub();
			tap(hub, R.id.huiyuanzhuce_layout);
			C2CFreeApplyActivity apply = next(hub, C2CFreeApplyActivity.class);
			tap(apply, R.id.apply_btn);
			waitForToast("免费会员申请成功");
			assertTrue(apply.isFinishing());
			// The application is recorded but grants nothing: the grade stays "1".
			assertEquals("1", grade());
			// 已申请过：再点去缴费
			tap(hub, R.id.huiyuanzhuce_layout);
			next(hub, C2CProxyPayActivity.class);
		} finally {
			sBackend.setActivity(false);
		}
	}

	@Test
	public void myAgentsListsWhoJoinedThroughTheLinkAndOpensTheChat() throws Exception {
		String agent = logIn();
		String token = CommonConst.DEVICE_TOKEN;
		final String invited = invite();
		CommonConst.DEVICE_TOKEN = token;
		// The level is set by hand to "2" because the comment's rule is that only a member's hub
		// leads to their agents, and this agent never paid.
		CommonConst.USER_LEVLE = "2";// 前提：代理人是会员
		// The chat server is signed in as the agent so contact changes made by tapping a row are
		// the agent's.
		EMChatServerStandIn.get().signIn(agent);
		C2CProxyFirstActivity hub = show(C2CProxyFirstActivity.class, null, true);
		tap(hub, R.id.fenxiangderen_layout);
		C2CProxyUserActivity users = next(hub, C2CProxyUserActivity.class);
		waitForText(users, R.id.user_count, "总人数 1");
		ListView list = (ListView) users.findViewById(R.id.proxy_user_list);
		shadowOf(list).performItemClick(0);
		Intent chat = started(users);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(invited, chat.getStringExtra("userId"));
		// The chat tap also adds the invitee as a contact, asynchronously, so the test waits until
		// the chat SDK's contact names include them.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return EMContactManager.getInstance().getContactUserNames().contains(invited);
			}
		});
		// 拉黑之后（再次登录取回了好友列表）：说明原因
		EMChatServerStandIn.get().addToBlackList(agent, invited);
		// Showing the home screen again signs in afresh, which fetches the contact list now
		// holding the blacklisted invitee.
		show(C2CHomeActivity.class, null, true);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().containsKey(invited);
			}
		});
		// The list still belongs to the agents screen, which is alive, so tapping the same row
		// again runs with the new contact state.
		shadowOf(list).performItemClick(0);
		Intent why = started(users);
		// The screen started is the chat module's AlertDialog activity, not
		// android.app.AlertDialog, and it carries the explanation in its "msg" extra.
		assertEquals(com.pellania.forc2c.chatui.activity.AlertDialog.class.getName(), why.getComponent().getClassName());
		assertEquals("此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可", why.getStringExtra("msg"));
	}

	@Test
	public void topAgentsShowEarningsAndAgentCounts() throws Exception {
		String agent = agentWithPayingUser();
		// Both ranking screens must show the same row for the agent.
		for (Class<? extends Activity> c : new Class[] { C2CProxyMainActivity.class, C2CProxyMainActivity_bak.class }) {
			final ViewGroup rows = (ViewGroup) open(c).findViewById(R.id.other_proxy_container);
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return rows.getChildCount() > 0;
				}
			});
			View row = null;
			// The backend keeps agents from earlier tests, so the loop searches every row for this
			// agent's name instead of trusting a position.
			for (int i = 0; i < rows.getChildCount(); i++) {
				if (("账号:" + agent).equals(text(rows.getChildAt(i), R.id.proxy_user_name))) {
					row = rows.getChildAt(i);
				}
			}
			assertNotNull(row);
			assertEquals("累计收益6元", text(row, R.id.get_money));
			assertEquals("已发展代理人数1", text(row, R.id.developer_sum));
		}
	}

	@Test
	public void earningsShowCommissionAndBalanceAndOpenThePayoutAccount() throws Exception {
		// After agentWithPayingUser the session is the agent's again, so the hub and earnings
		// below are the agent's.
		agentWithPayingUser();
		C2CProxyFirstActivity hub = hub();
		tap(hub, R.id.tuiguangshouyi_layout);
		C2CProfitManagementActivity earnings = next(hub, C2CProfitManagementActivity.class);
		waitForText(earnings, R.id.leijiyongjin, "6元");
		waitForText(earnings, R.id.daishouyongjin, "6元");
		tap(earnings, R.id.layout_shoukuanzhanghao);
		next(earnings, C2CBindingReceiveMoneyAccountActivity.class);
	}

	@Test
	public void payoutAccountIsShownAndSaved() throws Exception {
		logIn();
		C2CBindingReceiveMoneyAccountActivity bind = open(C2CBindingReceiveMoneyAccountActivity.class);
		// A new user has no payout account, so the screen says none is bound.
		waitForText(bind, R.id.text_current_account, "尚未绑定收款账户");
		((ViewGroup) bind.findViewById(R.id.layout_pay_tabs)).getChildAt(1).performClick();// 银行卡
		((EditText) bind.findViewById(R.id.edit_card_number)).setText("6222020200001234");
		((EditText) bind.findViewById(R.id.edit_full_name)).setText("张三");
		tap(bind, R.id.ok_btn);
		waitForToast("收款账户已保存");
		// A fresh screen must read the saved account back from the backend, not from the screen
		// that saved it.
		waitForText(open(C2CBindingReceiveMoneyAccountActivity.class), R.id.text_current_account,
				"当前账户：银行卡 6222020200001234（张三）");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void qrCodeScreenAndSharePanel() throws Exception {
		// The user centre's QR screen and the hub's share panel must both carry the user's share
		// link; the panel cannot share until that link has been fetched.
		String phone = logIn();
		C2CUserActivity centre = open(C2CUserActivity.class);
		tap(centre, R.id.qrcode_layout);
		assertEquals(sBackend.baseUrl() + "/share?agent=" + phone,
				waitForQrCode(next(centre, C2CShareQrCodeActivity.class), R.id.qr_code_img));
		C2CProxyFirstActivity hub = show(C2CProxyFirstActivity.class, null, true);
		tap(hub, R.id.arrow_right);
		ViewGroup root = (ViewGroup) hub.findViewById(R.id.root_user_layout);
		// The share panel is added as the root's last child.
		View panel = root.getChildAt(root.getChildCount() - 1);
		assertTrue(panel instanceof SpreadModeView);
		// 自己的分享链接取回之前不能分享
		final View weibo = panel.findViewById(R.id.weibo);
		assertFalse(weibo.isEnabled());
		// A lambda works here because Callable<Boolean> has one method; the wait ends once the
		// panel's link has arrived.
		waitFor(() -> weibo.isEnabled());
		// 面板盖满整个页面，分享栏在底部
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(root.getWidth() + "x" + root.getHeight(), panel.getWidth() + "x" + panel.getHeight());
		// The share bar's bottom equals the panel's height, i.e. the bar touches the panel's lower
		// edge.
		assertEquals(panel.getHeight(), ((View) panel.findViewById(R.id.close_btn).getParent()).getBottom());
		weibo.performClick();
		// Sharing removes the panel from the root, which indexOfChild reports as -1.
		assertEquals(-1, root.indexOfChild(panel));
		waitForToast("分享成功.");
	}

	@Test
	public void weChatCallbackScreenIsDeclared() {
		Intent i = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName());
		// The manifest must declare the screen exported so another app can start it, and it must
		// come up from a bare intent without throwing.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.exported);
		assertNotNull(Robolectric.buildActivity(WXEntryActivity.class, i).setup().get());
	}
}
