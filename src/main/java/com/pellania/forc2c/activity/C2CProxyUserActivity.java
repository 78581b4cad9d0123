/*
 * Lists the current user's proxy users and starts an instant-messaging chat with a tapped user.
 * initData fills a shared list that the adapter displays and updates a total-count label. On a
 * tap, the user's own entry is refused. An existing contact opens the chat unless that contact is
 * blacklisted. Otherwise the server is asked whether the user is registered for messaging; if so,
 * a friend request goes out on a background thread and the chat screen opens.
 */
package com.pellania.forc2c.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.pellania.forc2c.C2CApplication;
import com.pellania.forc2c.R;
import com.pellania.forc2c.adapter.C2CProxyUserListAdapter;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatlib.controller.HXSDKHelper;
import com.pellania.forc2c.chatui.DemoHXSDKHelper;
import com.pellania.forc2c.chatui.activity.AlertDialog;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.model.C2CUserPorxyListEachModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CImUserIsRegisteRequest;
import com.pellania.forc2c.request.C2CUserProxyListRequest;
import com.pellania.forc2c.response.C2CImUserIsRegisteResponse;
import com.pellania.forc2c.response.C2CUserProxyListResponse;

import java.util.ArrayList;
import java.util.List;

public class C2CProxyUserActivity extends C2CBaseActivity {

	private ListView mListView;

	/**
	 * The adapter holds this same list instance, so it is changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	private List<C2CUserPorxyListEachModel> mDataList;

	private C2CProxyUserListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.c2c_activity_proxy_user_list_layout);
	}

	@Override
	public void intDataObj() {
		mDataList = new ArrayList<C2CUserPorxyListEachModel>();
		mAdapter = new C2CProxyUserListAdapter(mDataList, this);
	}

	@Override
	public void initView() {
		mListView = (ListView) findViewById(R.id.proxy_user_list);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initListener() {

		findViewById(R.id.arrow_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, long id) {
				// The logged-in user name is compared with the row's mobile phone, so the user's
				// own row shows an alert instead of a chat.
				if (C2CApplication.getInstance().getUserName().equals(
						mDataList.get(position).getMobilePhone())) {
					String notAddMyselfText = getString(R.string.not_add_myself);
					startActivity(new Intent(C2CProxyUserActivity.this,
							AlertDialog.class).putExtra("msg", notAddMyselfText));
					return;
				}

				// Contacts are keyed by mobile phone. A blacklisted contact gets an alert telling
				// the user to remove them from the blacklist, and no chat opens.
				if (((DemoHXSDKHelper) HXSDKHelper.getInstance())
						.getContactList().containsKey(
								mDataList.get(position).getMobilePhone())) {
					// 如果是被拉黑
					if (EMContactManager
							.getInstance()
							.getBlackListUsernames()
							.contains(mDataList.get(position).getMobilePhone())) {
						startActivity(new Intent(C2CProxyUserActivity.this,
								AlertDialog.class).putExtra("msg",
								"此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
						return;
					}
					Intent intent = new Intent();
					intent.setClass(C2CProxyUserActivity.this,
							ChatActivity.class);
					intent.putExtra("userId", mDataList.get(position)
							.getMobilePhone());
					intent.putExtra("titleFlag", "1");
					startActivity(intent);

					return;
				} else {
					// For a non-contact the server is asked first; the chat and friend request
					// below run only after it answers.
					mSyncComClient.addTask(
							new C2CImUserIsRegisteRequest(mDataList
									.get(position).getMobilePhone()),
							new SyncHttpTask.Callback() {

								@Override
								public void done(C2CBaseResponse responseObj) {

									String registered = ((C2CImUserIsRegisteResponse) responseObj)
											.getData();
									// Only "0" stops here with a suggestion to phone instead; any
									// other value, including null, goes on to the friend request.
									if ("0".equals(registered)) {
										toast("该用户未安装并登录为服app，无法即时通讯，可电话沟通");
										return;
									}

									final ProgressDialog progressDialog = new ProgressDialog(
											C2CProxyUserActivity.this);
									String sendingText = getResources().getString(
											R.string.Is_sending_a_request);
									progressDialog.setMessage(sendingText);
									progressDialog.setCanceledOnTouchOutside(false);
									progressDialog.show();

									// addContact runs off the UI thread, and every dialog or toast
									// change is posted back with runOnUiThread. A failure
									// dismisses the dialog and appends the exception message to
									// the failure text.
									new Thread(new Runnable() {
										public void run() {

											try {
												String reason = getResources()
														.getString(
																R.string.Add_a_friend);
												EMContactManager
														.getInstance()
														.addContact(
																mDataList
																		.get(position)
																		.getMobilePhone(),
																reason);
												runOnUiThread(new Runnable() {
													public void run() {
														progressDialog
																.dismiss();
													}
												});
											} catch (final Exception e) {
												runOnUiThread(new Runnable() {
													public void run() {
														progressDialog
																.dismiss();
														String failureText = getResources()
																.getString(
																		R.string.Request_add_buddy_failure);
														Toast.makeText(
																getApplicationContext(),
																failureText + e.getMessage(),
																Toast.LENGTH_LONG)
																.show();
													}
												});
											}
										}
									}).start();

									// The chat opens at once, without waiting for the friend
									// request to finish or fail.
									Intent intent = new Intent();
									intent.setClass(C2CProxyUserActivity.this,
											ChatActivity.class);
									intent.putExtra("userId", mDataList.get(
											position).getMobilePhone());
									intent.putExtra("titleFlag", "1");
									startActivity(intent);
								}
							});

					mSyncComClient.runTask();
				}
			}
		});

	}

	@Override
	public void initData() {
		mSyncComClient.addTask(new C2CUserProxyListRequest(),
				new SyncHttpTask.Callback() {

					@Override
					public void done(C2CBaseResponse responseObj) {
						// Clearing and refilling keeps the list instance the adapter is bound to,
						// so the new rows appear after the notify call.
						mDataList.clear();
						final C2CUserProxyListResponse response = (C2CUserProxyListResponse) responseObj;
						mDataList.addAll(response.getList());
						mAdapter.notifyDataSetChanged();

						TextView userCount = (TextView) findViewById(R.id.user_count);
						// The count label shows the size of the list just loaded, as "总人数 "
						// followed by the number.
						userCount.setText("总人数 " + mDataList.size());
					}
				});
		mSyncComClient.runTask();
	}
}
