/*
 * Shows the request messages stored in the local database as a list. From it the user can open a
 * chat, view the publisher, answer a request, or delete one or many entries. initData copies the
 * stored messages into the list the adapter shares. Each delete removes database rows and then
 * sends a refresh_need_list broadcast, which this activity's own receiver turns into another
 * initData call. On every resume, checkCarMaster uses the device token and a user-info request to
 * decide whether the right-hand button is shown. The receiver is registered in intDataObj and
 * unregistered in onDestroy.
 */
package com.pellania.forc2c.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pellania.forc2c.R;
import com.pellania.forc2c.adapter.C2CHomePushNeedListAdapter;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.database.DBManager;
import com.pellania.forc2c.model.C2CNeedMessageModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CUserSelfInfoRequest;
import com.pellania.forc2c.request.C2CUserServiceArgeeNeedRequest;
import com.pellania.forc2c.response.C2CUserSelfInfoResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.TransKeyConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * C2C我的需求
 *
 */
public class C2CHomePushNeedListActivity extends C2CBaseActivity {

    private ListView mUserNeedListView;
    private C2CHomePushNeedListAdapter mNeedAdapter;
    /**
     * Shared with the adapter by reference, so initData fills it in place. Assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<C2CNeedMessageModel> mNeedMessageList;
    private RelativeLayout mRegCarMasterBtn;
    private HashSet<String> itemSelected = new HashSet<String>();
    /**
     * Registered in intDataObj and unregistered in onDestroy, so the two calls must stay paired.
     */
    private RefreshPushReceiver mReceiver;
    /**
     * Placeholder that initData shows only when there are no messages.
     */
    private RelativeLayout mWaitLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_home_push_need_list_layout);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in intDataObj. Without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void intDataObj() {
        mReceiver = new RefreshPushReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_need_list");//刷新数据
        registerReceiver(mReceiver, filter);
        // Created before initView, so the adapter built there receives this same list instance.
        mNeedMessageList = new ArrayList<C2CNeedMessageModel>();
    }

    @Override
    public void initView() {
        mWaitLayout = (RelativeLayout) findViewById(R.id.wait_layout);
        mUserNeedListView = (ListView) findViewById(R.id.need_list);
        mNeedAdapter = new C2CHomePushNeedListAdapter(C2CHomePushNeedListActivity.this, mNeedMessageList);
        mUserNeedListView.setAdapter(mNeedAdapter);
    }

    /**
     * Uses mRegCarMasterBtn, which is assigned in initListener, so this method must not run before
     * initListener.
     */
    public void checkCarMaster() {
        // A missing or empty device token shows the button without asking the server. The
        // user-info request is made only otherwise.
        if ("".equals(CommonConst.DEVICE_TOKEN) || null == CommonConst.DEVICE_TOKEN) {
            mRegCarMasterBtn.setVisibility(View.VISIBLE);
        } else {
            SyncHttpTask task = new SyncHttpTask(this);
            task.addTask(new C2CUserSelfInfoRequest(""), new SyncHttpTask.Callback() {

                @Override
                public void done(C2CBaseResponse response) {
                    C2CUserSelfInfoResponse data = (C2CUserSelfInfoResponse) response;
                    // Only "1" counts as car master, which hides the button with INVISIBLE so its
                    // space in the layout is kept. Any other value shows it.
                    boolean is_car_master = data.getIsCarMaster().equals("1") ? true : false;
                    if (!is_car_master) {
                        mRegCarMasterBtn.setVisibility(View.VISIBLE);
                    } else {
                        mRegCarMasterBtn.setVisibility(View.INVISIBLE);
                    }
                }
            });
            task.runTask();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the only id that onOptionsItemSelected handles.
        menu.add(0, 1, 0, "批量删除");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                int sum = 0;
                // The adapter's map is keyed by list position with a selected flag. For example,
                // {0=true, 1=false, 2=true} gives sum 2, and the prompt asks about 2 records.
                HashMap<Integer, Boolean> mMap = mNeedAdapter.getmMapForDelete();
                Iterator iter = mMap.entrySet().iterator();
                while (iter.hasNext()) {
                    HashMap.Entry entry = (HashMap.Entry) iter.next();
                    boolean isSelected = (Boolean) entry.getValue();
                    if (isSelected) {
                        sum++;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(C2CHomePushNeedListActivity.this);
                builder.setMessage("共选定" + sum + "条记录，是否删除?");
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The map is read again when delete is confirmed, so the flags used are
                        // those current at that moment.
                        HashMap<Integer, Boolean> mMap = mNeedAdapter.getmMapForDelete();
                        Iterator iter = mMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            HashMap.Entry entry = (HashMap.Entry) iter.next();
                            int key = (Integer) entry.getKey();
                            boolean value = (Boolean) entry.getValue();
                            if (value) {
                                // Each selected key is used as a position in mNeedMessageList, and
                                // the database row is removed by that entry's timestamp. The
                                // in-memory list is not changed here.
                                DBManager.getInstance(C2CHomePushNeedListActivity.this).deleteNeedMessageObj(mNeedMessageList.get(key).getTime_stamp());
                            }
                        }
                        mNeedAdapter.notifyDataSetChanged();
                        //发送刷新信息的广播
                        Intent intent = new Intent();
                        intent.setAction("refresh_need_list");
                        // RefreshPushReceiver in this activity receives the broadcast and reloads
                        // the list from the database through initData.
                        sendBroadcast(intent);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initListener() {
        findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                C2CHomePushNeedListActivity.this.finish();
            }
        });
        mUserNeedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(C2CHomePushNeedListActivity.this, ChatActivity.class);
                // The chat opens with the publisher's phone as userId and the request text as
                // supplyContent.
                intent.putExtra("userId", mNeedMessageList.get(position).getPunlishMobilePhone());
                intent.putExtra("supplyContent", mNeedMessageList.get(position).getPunlishContent());
                intent.putExtra("titleFlag", "1");
                startActivity(intent);
            }
        });
        mUserNeedListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(C2CHomePushNeedListActivity.this);
                builder.setMessage("删除此条信息?");
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the long-pressed row by timestamp. The list on screen changes
                        // only when the broadcast below triggers initData.
                        DBManager.getInstance(C2CHomePushNeedListActivity.this).deleteNeedMessageObj(mNeedMessageList.get(position).getTime_stamp());
                        mNeedAdapter.notifyDataSetChanged();
                        //发送刷新信息的广播
                        Intent intent = new Intent();
                        intent.setAction("refresh_need_list");
                        sendBroadcast(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                builder.show();
                // Returning true consumes the long press, so the item click handler does not also
                // open the chat.
                return true;
            }
        });
        mNeedAdapter.setListener(new C2CHomePushNeedListAdapter.OnOkBtnListener() {

            @Override
            public void okBtnClick(final int position) {
                C2CHomePushNeedListActivity.this.checkLogin(new CheckLoginListener() {
                    @Override
                    public void checkLogin(boolean flag) {
                        if (flag) {
                            // position is final so this callback, which runs after the login
                            // check, can still use it.
                            push2Need(position, mNeedMessageList.get(position).getPunlishId());
                        }
                    }
                });
            }

            @Override
            public void picBtnClick(final int position) {
                // Key/value pairs passed as extras to the user info screen.
                String[][] values = {{"userToken", mNeedMessageList.get(position).getPunlishToken()},
                        {"publishContent", mNeedMessageList.get(position).getPunlishContent()},
                        {"titleFlag", "1"}};
                transWithParams(C2CHomePushNeedListActivity.this, C2CHomeUserInfoActivity.class, values);
            }

        });
        // Assigned here rather than in initView, and checkCarMaster depends on this assignment.
        mRegCarMasterBtn = (RelativeLayout) findViewById(R.id.arrow_right);
        mRegCarMasterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                C2CHomePushNeedListActivity.this.checkLogin(new CheckLoginListener() {
                    @Override
                    public void checkLogin(boolean flag) {
                        if (flag) {
                            String[][] values = {
                                    {TransKeyConst.SERVICE_SORT, "8"}
                            };
                            // The service form opens with SERVICE_SORT "8" only after the login
                            // check reports true.
                            transWithParams(C2CHomePushNeedListActivity.this, C2CHomeUserServiceListTaxiAddActivity.class, values);
                        }
                    }
                });
            }
        });
    }

    /**
     * 《需求列表》提供队员
     */
    private void push2Need(final int position, String publish_id) {
        // The record itself is kept, as the list may reload before the answer comes.
        final C2CNeedMessageModel model = mNeedMessageList.get(position);
        mSyncComClient.addTask(new C2CUserServiceArgeeNeedRequest(publish_id), new SyncHttpTask.Callback() {
            @Override
            public void done(C2CBaseResponse response) {
                // After the server answers, the record is marked and rewritten. Deleting and then
                // inserting under the same timestamp key replaces the stored copy with one that
                // carries the flag.
                model.setCallBack(true);
                DBManager.getInstance(C2CHomePushNeedListActivity.this).deleteNeedMessageObj(model.getTime_stamp());
                DBManager.getInstance(C2CHomePushNeedListActivity.this).insertNeedMessageObj(String.valueOf(model.getTime_stamp()), model);
                mNeedAdapter.notifyDataSetChanged();
            }
        });
        mSyncComClient.runTask();
    }

    @Override
    public void initData() {
        mNeedMessageList.clear();
        List<C2CNeedMessageModel> tempNeedMessageList = DBManager.getInstance(this).getNeedMessageList();
        // Loading or reloading the list clears the unread-message flag.
        CommonConst.haveUnreadMsg = false;
        mNeedMessageList.addAll(tempNeedMessageList);
        // The wait layout is visible only when the database returned no messages.
        if (mNeedMessageList.size() != 0) {
            mWaitLayout.setVisibility(View.INVISIBLE);
        } else {
            mWaitLayout.setVisibility(View.VISIBLE);
        }
        mNeedAdapter.notifyDataSetChanged();
    }

    public class RefreshPushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refresh_need_list".equals(intent.getAction())) {
                // Any broadcast with this action, including those sent after deletes here, reloads
                // the whole list from the database.
                initData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the registration screen re-evaluates whether
        // the button is shown.
        checkCarMaster();
    }
}
