/*
 * Lists public groups and chat rooms fetched on a background thread, then opens a chat for the
 * tapped row. onCreate binds an ArrayAdapter to mNameList and starts loadData. loadData refills
 * mNameList and mDataList together on the UI thread, so one list position indexes both. A tapped
 * group is first joined through joinGroupAndChat, also off the main thread, before ChatActivity
 * opens with CHATTYPE_GROUP. A tapped chat room opens at once with CHATTYPE_CHATROOM. Both network
 * paths turn an EaseMobException into a toast.
 */
package com.pellania.forc2c.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.pellania.forc2c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开的群组和聊天室列表：点击进入群聊（先加入群组）或聊天室
 */
public class PublicGroupsActivity extends BaseActivity {
	/**
	 * Count requested from each of the two server queries, so the list can hold up to 100 rows.
	 */
	private static final int PAGE_SIZE = 50;
	private ListView mListView;
	private ArrayAdapter<String> mAdapter;
	/**
	 * The adapter keeps this same list object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<String> mNameList = new ArrayList<String>();
	// 与 mNameList 一一对应：EMGroup 或 EMChatRoom
	private List<Object> mDataList = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_public_groups);
		mListView = (ListView) findViewById(R.id.chat_public_list);
		// The empty view shows until rows exist, including before loadData finishes and after a
		// failed load.
		mListView.setEmptyView(findViewById(R.id.chat_public_empty));
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNameList);
		mListView.setAdapter(mAdapter);
		findViewById(R.id.chat_public_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid for mDataList because every row adds one entry to each
				// list at the same time.
				Object item = mDataList.get(position);
				if (item instanceof EMGroup) {
					joinGroupAndChat(((EMGroup) item).getGroupId());
				} else {
					// Any item that is not an EMGroup is cast to EMChatRoom; the id goes in the
					// same "groupId" extra that groups use.
					startActivity(new Intent(PublicGroupsActivity.this, ChatActivity.class).putExtra("chatType", ChatActivity.CHATTYPE_CHATROOM).putExtra("groupId", ((EMChatRoom) item).getId()));
				}
			}
		});
		loadData();
	}

	/**
	 * 后台读取公开群组和聊天室
	 */
	private void loadData() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Both fetches run one after the other on this worker thread. If either
					// throws, the update below is skipped and the list keeps its earlier rows.
					final List<EMGroup> groups = EMGroupManager.getInstance().getPublicGroupsFromServer(PAGE_SIZE, null).getData();
					final List<EMChatRoom> rooms = EMChatManager.getInstance().fetchPublicChatRoomsFromServer(PAGE_SIZE, null).getData();
					runOnUiThread(new Runnable() {
						public void run() {
							// The lists change on the UI thread because the adapter reads them
							// there. Groups come first, then rooms: with 3 groups and 2 rooms,
							// positions 0–2 are groups and 3–4 are rooms.
							mNameList.clear();
							mDataList.clear();
							for (EMGroup group : groups) {
								mNameList.add("群组：" + group.getGroupName());
								mDataList.add(group);
							}
							for (EMChatRoom room : rooms) {
								mNameList.add("聊天室：" + room.getName());
								mDataList.add(room);
							}
							mAdapter.notifyDataSetChanged();
						}
					});
				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(PublicGroupsActivity.this, "获取公开群组失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	private void joinGroupAndChat(final String groupId) {
		new Thread() {
			@Override
			public void run() {
				try {
					// joinGroup runs here because it blocks; the chat opens only if it returns
					// without throwing.
					EMGroupManager.getInstance().joinGroup(groupId);
					runOnUiThread(new Runnable() {
						public void run() {
							startActivity(new Intent(PublicGroupsActivity.this, ChatActivity.class).putExtra("chatType", ChatActivity.CHATTYPE_GROUP).putExtra("groupId", groupId));
						}
					});
				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(PublicGroupsActivity.this, "加入群组失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}
}
