/*
 * Robolectric tests of the chat module: sign-up from the chat button, the chat home's contact and
 * group lists, one-to-one, group and chat-room messages, the home unread badge, file messages and
 * the error toasts. Users, contacts, groups and incoming messages are seeded through server(),
 * while logInHome registers with the backend, signs the chat server in and waits for the home
 * screen's own chat login. chatHome and chatWith follow each tap to the intent it queued and build
 * that screen from it. Lists are read through their adapters by rows, so rows that were never laid
 * out still count.
 */
package com.pellania.forc2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServerStandIn;
import com.easemob.chat.EMGroup;
import com.easemob.chat.FileMessageBody;
import com.pellania.forc2c.activity.C2CHomeActivity;
import com.pellania.forc2c.activity.C2CRegisterActivityNew;
import com.pellania.forc2c.chatlib.controller.HXSDKHelper;
import com.pellania.forc2c.chatui.DemoHXSDKHelper;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.chatui.activity.MainActivity;
import com.pellania.forc2c.chatui.activity.PublicGroupsActivity;
import com.pellania.forc2c.chatui.activity.ShowNormalFileActivity;
import com.pellania.forc2c.chatui.db.UserDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 聊天：注册后的聊天登录、聊天首页、单聊、群聊和聊天室、首页未读提示、文件消息。 */
public class ChatTest extends C2CTestBase {

	private static EMChatServerStandIn server() {
		return EMChatServerStandIn.get();
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// Unlike the agent tests' helper, this builds the screen without waiting for any dialog.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** 刚启动的界面 a 打开的下一个界面，检查其类 */
	private static Intent next(Activity a, Class<?> target) {
		// Nothing waits here: the intent must already be queued, or the null result throws;
		// reading it also removes it from the queue.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(target.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** 列表各行中 id 控件的文字，以 ";" 连接；行里没有该控件时记 "-" */
	private static String rows(ListView list, int id) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		// A missing adapter gives "", and each row is built fresh by getView with no recycled
		// view; e.g. a contact list whose first and third rows lack R.id.phone reads
		// "-;<friend>;-;".
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView v = (TextView) adapter.getView(i, null, list).findViewById(id);
			sb.append(v == null ? "-" : v.getText()).append(';');
		}
		return sb.toString();
	}

	private static void waitRows(final Activity a, final int listId, final int id, final String expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return expected.equals(rows((ListView) a.findViewById(listId), id));
			}
		});
	}

	/** 已注册、聊天已登录的用户在首页点聊天按钮 */
	private static MainActivity chatHome(C2CHomeActivity home) {
		home.findViewById(R.id.business).performClick();
		return open(MainActivity.class, next(home, MainActivity.class));
	}

	private static C2CHomeActivity logInHome(String phone) throws Exception {
		return logInHome(phone, Robolectric.buildActivity(C2CHomeActivity.class));
	}

	/**
	 * logIn runs before the home screen is built so it finds a remembered phone and token, and the
	 * chat server is signed in as the same user; taking the controller lets a test pause, resume
	 * or destroy the home later.
	 */
	private static C2CHomeActivity logInHome(String phone, ActivityController<C2CHomeActivity> hc) throws Exception {
		logIn(phone);
		server().signIn(phone);
		final C2CHomeActivity home = hc.setup().get();
		// 首页自动登录完成
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// mIsLoginFlag is the home screen's own mark that its automatic chat login
				// finished.
				return home.mIsLoginFlag;
			}
		});
		return home;
	}

	/** 在聊天首页的联系人列表里点好友的"聊天"按钮（好友是第一个联系人） */
	private static ChatActivity chatWith(MainActivity main, String friend) throws Exception {
		// The wait requires exactly three rows with only the middle one showing a phone, so the
		// friend must be the only contact.
		waitRows(main, R.id.chat_contact_list, R.id.phone, "-;" + friend + ";-;");
		ListView list = (ListView) main.findViewById(R.id.chat_contact_list);
		// The chat button is clicked in a row newly built by getView, not in a laid-out child, so
		// the list needs no layout pass.
		list.getAdapter().getView(1, null, list).findViewById(R.id.chat).performClick();
		Intent intent = next(main, ChatActivity.class);
		assertEquals(friend, intent.getStringExtra("userId"));
		return open(ChatActivity.class, intent);
	}

	private static void send(ChatActivity chat, String text) {
		((TextView) chat.findViewById(R.id.chat_input)).setText(text);
		chat.findViewById(R.id.chat_send).performClick();
	}

	@Test
	public void signUpFromTheChatButtonLogsIntoChatAndStoresDefaultContacts() throws Exception {
		final String phone = newPhone();
		C2CHomeActivity home = open(C2CHomeActivity.class, null);
		home.findViewById(R.id.business).performClick();
		// With nobody logged in, the chat button leads to registration instead of the chat home.
		final C2CRegisterActivityNew reg = open(C2CRegisterActivityNew.class, next(home, C2CRegisterActivityNew.class));
		((TextView) reg.findViewById(R.id.phone_number)).setText(phone);
		reg.findViewById(R.id.get_vcode_btn).performClick();
		// The code is sent by a request on another thread, so the test waits until sBackend has
		// one for this phone.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return sBackend.lastCode(phone) != null;
			}
		});
		((TextView) reg.findViewById(R.id.phone_v_code)).setText(sBackend.lastCode(phone));
		reg.findViewById(R.id.login_btn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reg.isFinishing();
			}
		});
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(phone, server().currentUser());
		assertEquals(phone, C2CApplication.getInstance().getUserName());
		Map<String, ?> saved = new UserDao(reg).getContactList();
		// A new user's store holds exactly the three built-in entries and no real contacts, and
		// the in-memory contact list must have the same keys.
		assertEquals(3, saved.size());
		assertTrue(saved.containsKey("item_new_friends") && saved.containsKey("item_black_friends") && saved.containsKey("item_groups"));
		assertEquals(saved.keySet(), ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().keySet());
	}

	@Test
	public void chatButtonOpensContactsGroupsRoomsAndUserTab() throws Exception {
		String phone = newPhone(), friend = newPhone();
		server().addContact(phone, friend);
		// The first group has the user as a member and the second does not, so only the first may
		// appear in the lists below.
		server().createGroup(friend, "车友群", false, phone);
		server().createGroup(friend, "别人的群", false);
		server().createChatRoom("北京聊天室");
		final MainActivity main = chatHome(logInHome(phone));
		// The expected rows leave out the group the user is not in.
		waitRows(main, R.id.chat_contact_list, R.id.name, "-;" + friend + ";-;北京聊天室;车友群;");
		main.findViewById(R.id.chat_tab_groups).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.chat_groups_container).getVisibility());
		waitRows(main, R.id.group_list, R.id.name, "北京聊天室;车友群;");
		main.findViewById(R.id.chat_tab_user).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView name = (TextView) main.findViewById(R.id.user_name);
				return name != null && phone.equals(name.getText().toString());
			}
		});
		// The user tab hides the contact list.
		assertEquals(View.GONE, main.findViewById(R.id.chat_contact_list).getVisibility());
	}

	@Test
	public void sentTextShowsInTheConversation() throws Exception {
		String phone = newPhone(), friend = newPhone();
		server().addContact(phone, friend);
		ChatActivity chat = chatWith(chatHome(logInHome(phone)), friend);
		assertEquals(friend, ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
		send(chat, "你好");
		// The sent text is read back with no wait, so sending adds the row at once and clears the
		// input.
		assertEquals("你好;", rows((ListView) chat.findViewById(R.id.chat_message_list), R.id.chat_row_text));
		assertEquals("", ((TextView) chat.findViewById(R.id.chat_input)).getText().toString());
		// 对方收到一条未读
		server().sendTextAs(friend, phone, "收到");
		waitRows(chat, R.id.chat_message_list, R.id.chat_row_text, "你好;收到;");
		// Signing in as the friend switches the chat SDK's view to the friend, whose conversation
		// with the user now holds one unread message, the text the user sent.
		server().signIn(friend);
		assertEquals(1, EMChatManager.getInstance().getConversation(phone).getUnreadMsgCount());
	}

	@Test
	public void messageFromAnotherAccountMarksTheChatButtonUntilRead() throws Exception {
		String phone = newPhone(), friend = newPhone();
		server().addContact(phone, friend);
		ActivityController<C2CHomeActivity> hc = Robolectric.buildActivity(C2CHomeActivity.class);
		final C2CHomeActivity home = logInHome(phone, hc);
		final View badge = home.findViewById(R.id.message_new);
		assertEquals(View.GONE, badge.getVisibility());
		server().sendTextAs(friend, phone, "在吗");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return badge.getVisibility() == View.VISIBLE;
			}
		});
		// 聊天首页里该好友显示未读数，打开会话后已读，回到首页提示消失
		MainActivity main = chatHome(home);
		// Pausing the home, as opening another screen does, lets its resume below refresh the
		// badge.
		hc.pause();
		// The friend's row shows one unread message before the chat is opened.
		waitRows(main, R.id.chat_contact_list, R.id.user_unread_msg_count, "-;1;-;");
		ChatActivity chat = chatWith(main, friend);
		assertEquals("在吗;", rows((ListView) chat.findViewById(R.id.chat_message_list), R.id.chat_row_text));
		// Opening the chat marked the message read, so resuming the home hides the badge.
		hc.resume();
		assertEquals(View.GONE, badge.getVisibility());
		// 关闭的首页不再收新消息事件
		hc.pause().stop().destroy();
		// Broadcasts are cleared so only those sent after the home was destroyed are checked.
		shadowOf(home.getApplication()).clearBroadcastIntents();
		server().sendTextAs(friend, phone, "走了");
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent sent : shadowOf(home.getApplication()).getBroadcastIntents()) {
			assertFalse("refresh_chat_list".equals(sent.getAction()));
		}
	}

	@Test
	public void fileMessageDownloadsAndOpens() throws Exception {
		String phone = newPhone(), friend = newPhone();
		server().addContact(phone, friend);
		// The file holds UTF-8 text; its URI is what the file message carries, so downloading
		// means copying from that URI.
		File src = File.createTempFile("plan", ".txt");
		FileOutputStream out = new FileOutputStream(src);
		out.write("路线图".getBytes("UTF-8"));
		out.close();
		MainActivity main = chatHome(logInHome(phone));
		server().sendFileAs(friend, phone, src.toURI().toString());
		ChatActivity chat = chatWith(main, friend);
		ListView messages = (ListView) chat.findViewById(R.id.chat_message_list);
		// Until downloaded, the row shows the file name with a tap-to-download label.
		assertEquals("[文件] " + src.getName() + "（点击下载）;", rows(messages, R.id.chat_row_text));
		shadowOf(messages).performItemClick(0);
		Intent intent = next(chat, ShowNormalFileActivity.class);
		FileMessageBody body = intent.getParcelableExtra("msgbody");
		final Activity show = open(ShowNormalFileActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return show.isFinishing();
			}
		});
		// The finished screen has downloaded the file to the message body's local path with the
		// source's length, then asked to view it as text/plain.
		assertEquals(src.length(), new File(body.getLocalUrl()).length());
		Intent view = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(body.getLocalUrl(), view.getData().getPath());
		assertEquals("text/plain", view.getType());
	}

	@Test
	public void groupsRoomsAndPublicGroupsChat() throws Exception {
		String phone = newPhone(), friend = newPhone();
		EMGroup group = server().createGroup(friend, "车友群", false, phone);
		EMGroup pubGroup = server().createGroup(friend, "公开群", true);
		server().createChatRoom("北京聊天室");
		MainActivity main = chatHome(logInHome(phone));
		main.findViewById(R.id.chat_tab_groups).performClick();
		// The groups tab lists the chat room first and the member group second, which is why row 1
		// is the group and row 0 the room below.
		waitRows(main, R.id.group_list, R.id.name, "北京聊天室;车友群;");
		ListView groups = (ListView) main.findViewById(R.id.group_list);
		// 群聊：发言后群里其他成员收到
		shadowOf(groups).performItemClick(1);
		ChatActivity chat = open(ChatActivity.class, next(main, ChatActivity.class));
		assertEquals("车友群", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
		send(chat, "周末出发");
		assertEquals("周末出发;", rows((ListView) chat.findViewById(R.id.chat_message_list), R.id.chat_row_text));
		// 聊天室：进入即加入（非成员不能发言）
		shadowOf(groups).performItemClick(0);
		chat = open(ChatActivity.class, next(main, ChatActivity.class));
		assertEquals("北京聊天室", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
		send(chat, "大家好");
		assertEquals("大家好;", rows((ListView) chat.findViewById(R.id.chat_message_list), R.id.chat_row_text));
		// 别的群的消息不显示在这里
		server().sendGroupTextAs(friend, group.getGroupId(), "好的");
		// A single idle instead of waitFor, since the expected state is unchanged and a wait would
		// pass at once.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("大家好;", rows((ListView) chat.findViewById(R.id.chat_message_list), R.id.chat_row_text));
		server().createChatRoom("空聊天室");
		// 公开群组：加入后进入群聊
		main.findViewById(R.id.chat_main_public).performClick();
		final PublicGroupsActivity pub = open(PublicGroupsActivity.class, next(main, PublicGroupsActivity.class));
		// The public list shows the public group and both rooms but not the member group, whose
		// second argument was false.
		waitRows(pub, R.id.chat_public_list, android.R.id.text1, "群组：公开群;聊天室：北京聊天室;聊天室：空聊天室;");
		shadowOf((ListView) pub.findViewById(R.id.chat_public_list)).performItemClick(0);
		// Joining the public group is asynchronous, so the chat screen is started only after it
		// completes.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(pub).peekNextStartedActivity() != null;
			}
		});
		assertEquals(pubGroup.getGroupId(), next(pub, ChatActivity.class).getStringExtra("groupId"));
		server().signIn(friend);
		// The friend, signed in again, sees one unread message in the member group, the one the
		// user posted there.
		assertEquals(1, EMChatManager.getInstance().getConversation(group.getGroupId()).getUnreadMsgCount());
	}

	@Test
	public void emptyTextNoTargetAndFailedDownloadSaySo() throws Exception {
		String phone = newPhone(), friend = newPhone();
		server().addContact(phone, friend);
		ChatActivity chat = chatWith(chatHome(logInHome(phone)), friend);
		// Whitespace-only text is refused with a toast and adds no row.
		send(chat, "  ");
		assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
		assertEquals("", rows((ListView) chat.findViewById(R.id.chat_message_list), R.id.chat_row_text));
		// A chat screen opened with no target toasts and finishes at once.
		ChatActivity none = open(ChatActivity.class, new Intent());
		assertEquals("聊天对象不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
		// 文件已不在：提示下载失败，不打开
		server().sendFileAs(friend, phone, new File("/nonexistent/gone.txt").toURI().toString());
		waitRows(chat, R.id.chat_message_list, R.id.chat_row_text, "[文件] gone.txt（点击下载）;");
		shadowOf((ListView) chat.findViewById(R.id.chat_message_list)).performItemClick(0);
		final Activity show = open(ShowNormalFileActivity.class, next(chat, ShowNormalFileActivity.class));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return show.isFinishing();
			}
		});
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载文件失败："));
		// After the failure the screen finishes without starting any viewer.
		assertEquals(null, shadowOf(show).getNextStartedActivity());
	}
}
