/*
 * Hosts the chat home screen with three tabs: a combined contact list, the groups fragment and the
 * user fragment. On creation it starts background fetches of contacts, chat rooms and, if not yet
 * synced, groups, and each one finishes by rebuilding the contact list on the UI thread. The
 * static fetch methods can run without this screen and reach whichever instance is open through
 * sInstance. The list is also rebuilt on resume and on every new-message event while the screen is
 * in front.
 */
package com.pellania.forc2c.chatui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.pellania.forc2c.R;
import com.pellania.forc2c.chatlib.controller.HXSDKHelper;
import com.pellania.forc2c.chatui.DemoHXSDKHelper;
import com.pellania.forc2c.chatui.adapter.ConnectionListAdapter;
import com.pellania.forc2c.chatui.db.UserDao;
import com.pellania.forc2c.chatui.domain.User;
import com.pellania.forc2c.model.C2CConnectionListModel;
import com.pellania.forc2c.tabfragment.C2CUserfragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天主界面：联系人（好友、聊天室和群组）、群组（GroupsFragment）、我（C2CUserfragment）三个标签
 */
public class MainActivity extends BaseActivity implements EMEventListener {
	private static final String TAG = "MainActivity";
	private static final String TAG_GROUPS = "groups";
	private static final String TAG_USER = "user";
	// 当前打开的界面，后台同步完成后刷新它
	private static volatile MainActivity sInstance;

	private ListView mContactListView;
	private ConnectionListAdapter mAdapter;
	private List<C2CConnectionListModel> mDataList = new ArrayList<C2CConnectionListModel>();
	private List<EMChatRoom> mRoomList = new ArrayList<EMChatRoom>();
	private GroupsFragment mGroupsFragment;
	private TextView[] mTabs;
	private View[] mPages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_main);
		initView();
		initListener();
		// Set before the fetches start, so their results can reach this screen through
		// refreshInstance.
		sInstance = this;
		// 群组页，须在 onActivityCreated 前设置宿主
		FragmentManager fm = getSupportFragmentManager();
		// After recreation, the fragment manager already holds the groups fragment. It is looked
		// up by tag so that a second one is not added.
		mGroupsFragment = (GroupsFragment) fm.findFragmentByTag(TAG_GROUPS);
		if (mGroupsFragment == null) {
			mGroupsFragment = new GroupsFragment();
			fm.beginTransaction().add(R.id.chat_groups_container, mGroupsFragment, TAG_GROUPS).commit();
		}
		mGroupsFragment.setParentActivity(this);
		// Skipped when a group sync has already succeeded since the last init or logout. Contacts
		// and chat rooms are fetched on every creation.
		if (!HXSDKHelper.getInstance().isGroupsSyncedWithServer()) {
			asyncFetchGroupsFromServer();
		}
		asyncFetchContactsFromServer();
		fetchChatRooms();
	}

	private void initView() {
		mContactListView = (ListView) findViewById(R.id.chat_contact_list);
		mAdapter = new ConnectionListAdapter(mDataList, this);
		mContactListView.setAdapter(mAdapter);
		mTabs = new TextView[] { (TextView) findViewById(R.id.chat_tab_contacts), (TextView) findViewById(R.id.chat_tab_groups),
				(TextView) findViewById(R.id.chat_tab_user) };
		// Tabs and pages share indexes 0 to 2, so mTabs[i] switches mPages[i]; the user container
		// is index 2.
		mPages = new View[] { mContactListView, findViewById(R.id.chat_groups_container), findViewById(R.id.chat_user_container) };
		showTab(0);
	}

	private void initListener() {
		findViewById(R.id.chat_main_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 公开群组
		findViewById(R.id.chat_main_public).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGroupsFragment.onPublicGroups(v);
			}
		});
		for (int i = 0; i < mTabs.length; i++) {
			final int index = i;
			mTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
	}

	/**
	 * 切换标签；"我" 的页面第一次显示时才创建
	 */
	private void showTab(int index) {
		for (int i = 0; i < mTabs.length; i++) {
			mPages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
			// Colors are ARGB: the selected tab is blue and the others are dark grey.
			mTabs[i].setTextColor(i == index ? 0xff1e90ff : 0xff333333);
		}
		FragmentManager fm = getSupportFragmentManager();
		if (index == 2 && fm.findFragmentByTag(TAG_USER) == null) {
			fm.beginTransaction().add(R.id.chat_user_container, new C2CUserfragment(), TAG_USER).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		refreshContactList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, because a newer instance may already have replaced
		// it and must keep receiving refreshes.
		if (sInstance == this) {
			sInstance = null;
		}
		// Removes the groups fragment's sync listener from the shared helper, which would
		// otherwise keep it after this screen is gone.
		HXSDKHelper.getInstance().removeSyncGroupListener(mGroupsFragment.syncListener);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// 新消息：刷新未读数
		runOnUiThread(new Runnable() {
			public void run() {
				refreshContactList();
			}
		});
	}

	/**
	 * 重新生成联系人列表：好友标题、好友、聊天室标题、聊天室和群组；保留各部分的展开状态
	 */
	private void refreshContactList() {
		// The expansion state is read from the old rows before they are cleared; with no old rows,
		// both sections start at 1. All rows of a section get the same value, so the last one read
		// stands for the whole section.
		int userShow = 1;
		int roomShow = 1;
		for (C2CConnectionListModel model : mDataList) {
			// Row types are 0 for the friend title, 1 for a friend, 2 for the room title, and 3
			// for a chat room or group. Groups share the chat-room section and its expansion
			// state.
			if (model.getType() == 1) {
				userShow = model.getShow();
			} else if (model.getType() == 3) {
				roomShow = model.getShow();
			}
		}
		mDataList.clear();
		C2CConnectionListModel userTitle = new C2CConnectionListModel();
		userTitle.setType(0);
		mDataList.add(userTitle);
		List<User> users = new ArrayList<User>(((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().values());
		// Friends are sorted by user name, for example "bob" before "carl", so the order stays the
		// same across refreshes.
		Collections.sort(users, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				return a.getUsername().compareTo(b.getUsername());
			}
		});
		for (User user : users) {
			// "申请与通知"等固定项不显示
			if (user.getUsername().startsWith("item_")) {
				continue;
			}
			C2CConnectionListModel model = new C2CConnectionListModel();
			model.setType(1);
			model.setUser(user);
			model.setShow(userShow);
			mDataList.add(model);
		}
		C2CConnectionListModel roomTitle = new C2CConnectionListModel();
		roomTitle.setType(2);
		mDataList.add(roomTitle);
		for (EMChatRoom room : mRoomList) {
			C2CConnectionListModel model = new C2CConnectionListModel();
			model.setType(3);
			model.setRoom(room);
			model.setShow(roomShow);
			mDataList.add(model);
		}
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			C2CConnectionListModel model = new C2CConnectionListModel();
			model.setType(3);
			model.setGroup(group);
			model.setShow(roomShow);
			mDataList.add(model);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 后台读取公开聊天室
	 */
	private void fetchChatRooms() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Loads only the first page, up to 20 public rooms, starting from cursor "0".
					// On failure, the old room list stays as it was.
					final List<EMChatRoom> rooms = EMChatManager.getInstance().fetchPublicChatRoomsFromServer(20, "0").getData();
					runOnUiThread(new Runnable() {
						public void run() {
							mRoomList.clear();
							mRoomList.addAll(rooms);
							refreshContactList();
						}
					});
				} catch (EaseMobException e) {
					EMLog.d(TAG, "获取聊天室失败：" + e.getMessage());
				}
			}
		}.start();
	}

	private static void refreshInstance() {
		// Reads the volatile field once, so the instance cannot change between the null check and
		// the post.
		final MainActivity activity = sInstance;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.refreshContactList();
				}
			});
		}
	}

	/**
	 * 后台从聊天服务取好友列表，存入内存和数据库
	 */
	public static void asyncFetchContactsFromServer() {
		new Thread() {
			@Override
			public void run() {
				List<String> names;
				try {
					names = EMContactManager.getInstance().getContactUserNames();
				} catch (EaseMobException e) {
					EMLog.d(TAG, "获取好友列表失败：" + e.getMessage());
					return;
				}
				DemoHXSDKHelper helper = (DemoHXSDKHelper) HXSDKHelper.getInstance();
				Map<String, User> oldList = helper.getContactList();
				Map<String, User> userList = new HashMap<String, User>();
				// Merges the server names into a new map. Fixed "item_" entries and known User
				// objects are kept, new names get a bare User, and names the server no longer
				// returns are dropped. For example, old {item_x, a, b} and server [b, c] give
				// {item_x, b as the old object, c as a new one}.
				for (Map.Entry<String, User> entry : oldList.entrySet()) {
					// 保留"申请与通知"、"黑名单"、"群聊"等固定项
					if (entry.getKey().startsWith("item_")) {
						userList.put(entry.getKey(), entry.getValue());
					}
				}
				for (String name : names) {
					User user = oldList.get(name);
					if (user == null) {
						user = new User();
						user.setUsername(name);
					}
					userList.put(name, user);
				}
				// The new map replaces the old one in memory and is then written to the database
				// when the helper has a context.
				helper.setContactList(userList);
				if (helper.getAppContext() != null) {
					new UserDao(helper.getAppContext()).saveContactList(new ArrayList<User>(userList.values()));
				}
				refreshInstance();
			}
		}.start();
	}

	/**
	 * 后台从聊天服务同步群组，结束后通知群组同步的监听者
	 */
	public static void asyncFetchGroupsFromServer() {
		new Thread() {
			@Override
			public void run() {
				boolean success = true;
				try {
					EMGroupManager.getInstance().getGroupsFromServer();
				} catch (EaseMobException e) {
					EMLog.d(TAG, "同步群组失败：" + e.getMessage());
					success = false;
				}
				// Listeners are notified on success and on failure alike, on this background
				// thread.
				HXSDKHelper.getInstance().notifyGroupSyncListeners(success);
				refreshInstance();
			}
		}.start();
	}
}
