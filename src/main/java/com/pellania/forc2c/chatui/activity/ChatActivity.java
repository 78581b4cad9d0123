/*
 * Runs one conversation: it reads its target and chat type from the intent, shows the stored
 * messages, sends text, and refreshes when a new message for this conversation arrives. The
 * message list is rebuilt from the SDK conversation on every refresh, and the adapter only renders
 * mMessageList. Events are received only between onResume and onPause; messages that arrive in
 * between appear through the refresh in onResume.
 */
package com.pellania.forc2c.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.pellania.forc2c.R;
import com.pellania.forc2c.chatlib.controller.HXSDKHelper;
import com.pellania.forc2c.chatui.DemoHXSDKHelper;
import com.pellania.forc2c.chatui.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：单聊（"userId"、"titleFlag"，可带 "publishContent"/"supplyContent"），
 * 群聊（"chatType" 2 + "groupId"），聊天室（"chatType" 3 + "groupId"）
 */
public class ChatActivity extends BaseActivity implements EMEventListener {
	/**
	 * Values expected in the "chatType" extra; 1 is also used when the extra is absent.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;

	private int mChatType;
	// 对方用户名，或群组、聊天室 id
	private String mToChatUsername;
	private ListView mListView;
	private EditText mInputView;
	/**
	 * Filled only by refresh. Its positions match the list rows, which the item click handler
	 * relies on.
	 */
	private List<EMMessage> mMessageList = new ArrayList<EMMessage>();
	private MessageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_chat);
		mChatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		// Single chats read the partner from "userId"; groups and chat rooms read it from
		// "groupId". A missing or empty value closes the screen before any view is set up.
		mToChatUsername = getIntent().getStringExtra(mChatType == CHATTYPE_SINGLE ? "userId" : "groupId");
		if (mToChatUsername == null || "".equals(mToChatUsername)) {
			Toast.makeText(this, "聊天对象不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (mChatType == CHATTYPE_CHATROOM) {
			// 进入聊天室
			try {
				// A failed join only shows a message; the screen still opens and loads the
				// conversation.
				EMChatManager.getInstance().joinChatRoom(mToChatUsername);
			} catch (EaseMobException e) {
				Toast.makeText(this, "加入聊天室失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		initView();
		initListener();
	}

	private void initView() {
		((TextView) findViewById(R.id.chat_title)).setText(getChatTitle());
		showContent((TextView) findViewById(R.id.chat_publish_content), "发布内容：", getIntent().getStringExtra("publishContent"));
		showContent((TextView) findViewById(R.id.chat_supply_content), "服务内容：", getIntent().getStringExtra("supplyContent"));
		mListView = (ListView) findViewById(R.id.chat_message_list);
		mInputView = (EditText) findViewById(R.id.chat_input);
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
	}

	private void initListener() {
		findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed first, so input made only of spaces is refused as empty.
				sendText(mInputView.getText().toString().trim());
			}
		});
		// 点击收到的文件消息：下载并打开
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMMessage message = mMessageList.get(position);
				// Only received file messages open the file screen, which matches the download
				// hint the adapter adds to those rows.
				if (message.getType() == EMMessage.Type.FILE && message.direct == EMMessage.Direct.RECEIVE) {
					startActivity(new Intent(ChatActivity.this, ShowNormalFileActivity.class).putExtra("msgbody", (FileMessageBody) message.getBody()));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the screen is already finishing, for example after the early exit in onCreate, the
		// views and adapter may not exist. In that case nothing is registered or refreshed.
		if (isFinishing()) {
			return;
		}
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	private String getChatTitle() {
		if (mChatType == CHATTYPE_GROUP) {
			EMGroup group = EMGroupManager.getInstance().getGroup(mToChatUsername);
			return group != null ? group.getGroupName() : "群聊";
		}
		if (mChatType == CHATTYPE_CHATROOM) {
			EMChatRoom room = EMChatManager.getInstance().getChatRoom(mToChatUsername);
			return room != null ? room.getName() : "聊天室";
		}
		String name = mToChatUsername;
		// Falls back to the raw user name when there is no contact entry or its nickname is empty.
		User user = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get(mToChatUsername);
		if (user != null && user.getNick() != null && !"".equals(user.getNick())) {
			name = user.getNick();
		}
		// 从服务、需求列表进入时为 "1"
		return "1".equals(getIntent().getStringExtra("titleFlag")) ? "咨询：" + name : name;
	}

	private void showContent(TextView view, String label, String content) {
		// Null or empty content leaves the view as the layout defines it; only non-empty content
		// is shown, with its label in front.
		if (content != null && !"".equals(content)) {
			view.setText(label + content);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 重新显示会话中的消息，并标记为已读
	 */
	private void refresh() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(mToChatUsername);
		// Messages are marked read on every refresh, so messages shown on this screen stop
		// counting as unread.
		conversation.markAllMessagesAsRead();
		mMessageList.clear();
		mMessageList.addAll(conversation.getAllMessages());
		mAdapter.notifyDataSetChanged();
		// Scrolls to the newest message, which is last in the list.
		mListView.setSelection(mMessageList.size() - 1);
	}

	private void sendText(String text) {
		if ("".equals(text)) {
			Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// Single chats keep the chat type that createSendMessage gives the message. The receipt is
		// the user name, group id or room id alike.
		if (mChatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (mChatType == CHATTYPE_CHATROOM) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		message.setReceipt(mToChatUsername);
		message.addBody(new TextMessageBody(text));
		// The SDK callbacks can arrive off the UI thread, so both results are posted back with
		// runOnUiThread. The input is cleared only after success, so text that failed to send
		// stays for another try.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						mInputView.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ChatActivity.this, "发送失败：" + error, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage) {
			return;
		}
		EMMessage message = (EMMessage) event.getData();
		// 只处理本会话的消息
		boolean forThisChat = mChatType == CHATTYPE_SINGLE
				? message.getChatType() == EMMessage.ChatType.Chat && mToChatUsername.equals(message.getFrom())
				: mToChatUsername.equals(message.getTo());
		// In a single chat with user a, a group message from a is ignored because its chat type is
		// not Chat. In a group or room, matching uses the recipient, because such messages are
		// addressed to the group or room id.
		if (forThisChat) {
			runOnUiThread(new Runnable() {
				public void run() {
					refresh();
				}
			});
		}
	}

	/**
	 * Renders each message as a row, aligned right when sent and left when received. Bodies that
	 * are not text are treated as file bodies. Views are reused without a holder, so findViewById
	 * runs on every bind.
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessageList.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_row_message, parent, false);
			}
			EMMessage message = mMessageList.get(position);
			// The direction decides the alignment, whether the fixed self label or the sender's
			// name is shown, and whether the download hint is added.
			boolean send = message.direct == EMMessage.Direct.SEND;
			((LinearLayout) convertView).setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
			((TextView) convertView.findViewById(R.id.chat_row_name)).setText(send ? "我" : message.getFrom());
			String text;
			if (message.getBody() instanceof TextMessageBody) {
				text = ((TextMessageBody) message.getBody()).getMessage();
			} else {
				text = "[文件] " + ((FileMessageBody) message.getBody()).getFileName() + (send ? "" : "（点击下载）");
			}
			((TextView) convertView.findViewById(R.id.chat_row_text)).setText(text);
			return convertView;
		}
	}
}
