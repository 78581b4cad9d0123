package com.pellania.forc2c.chatui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMCursorResult;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.pellania.forc2c.R;
import com.pellania.forc2c.chatlib.controller.HXSDKHelper;
import com.pellania.forc2c.chatui.adapter.GroupAdapter;
import com.pellania.forc2c.model.C2CConnectionListModel;

import java.util.ArrayList;
import java.util.List;

public class GroupsFragment extends Fragment {
	public static final String TAG = "GroupsActivity";
	public static GroupsFragment instance;
	private MainActivity parentActivity;
	private GroupAdapter groupAdapter;
	private List<C2CConnectionListModel> mDataList;
	private InputMethodManager inputMethodManager;
	Handler handler = new Handler();
	private ListView groupListView;
	private SwipeRefreshLayout swipeRefreshLayout;
	public SyncListener syncListener;
	private View progressBar;
	
	public void setParentActivity(MainActivity parentActivity) {
		this.parentActivity = parentActivity;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groups, container, false);
        
        return view;
	}
	
	volatile boolean isrefresh = false;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		instance = this;
		inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mDataList = new ArrayList<C2CConnectionListModel>();
		groupListView = (ListView) parentActivity.findViewById(R.id.group_list);
		swipeRefreshLayout = (SwipeRefreshLayout) parentActivity.findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, 
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	MainActivity.asyncFetchGroupsFromServer();
            }
        });
		
		groupAdapter= new GroupAdapter(parentActivity,1,mDataList);
		groupListView.setAdapter(groupAdapter);
		
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                C2CConnectionListModel model=mDataList.get(position);
                if(model.getGroup()!=null){
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // it is group chat
                    intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                    intent.putExtra("groupId", model.getGroup().getGroupId());
                    getActivity().startActivity(intent);
                }else{
                    getActivity().startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("chatType", ChatActivity.CHATTYPE_CHATROOM).putExtra("groupId", model.getRoom().getId()));
                }
            }

        });
		
		//设置触摸
		groupListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (parentActivity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& parentActivity.getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(parentActivity.getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		
		progressBar = parentActivity.findViewById(R.id.progress_bar);
		syncListener = new SyncListener();
        HXSDKHelper.getInstance().addSyncGroupListener(syncListener);
        if(!HXSDKHelper.getInstance().isGroupsSyncedWithServer()){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
        refresh();
	}
	
	/**
     * 点击进入公开的群聊列表
     * 
     * @param view
     */
    public void onPublicGroups(View view) {
        parentActivity.startActivity(new Intent(parentActivity, PublicGroupsActivity.class));

    }
	
	class SyncListener implements HXSDKHelper.HXSyncListener{

        @Override
        public void onSyncSucess(final boolean success) {
            EMLog.d(TAG, "onSyncGroupsFinish success:" + success);
            parentActivity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                	swipeRefreshLayout.setRefreshing(false);
                    if(success){
                    	handler.postDelayed(new Runnable() {
                            public void run() {
                                refresh();
                                progressBar.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }else{
                        if(!parentActivity.isFinishing()){
                            String failedText = getResources().getString(R.string.Failed_to_get_group_chat_information);
                            Toast.makeText(parentActivity, failedText, Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                        }
                        
                    }
                }
            });
            
        }
        
    }
	
	@Override
	public void onResume() {
	    super.onResume();
	    getData();
	}
	
	private void getData() {
	    if(!isrefresh){
	        isrefresh=true;
	        mDataList.clear();
	    }else{
	        return;
	    }
        new Thread() {
            @Override
            public void run() {
                EMCursorResult<EMChatRoom> result = null;
                try {
                    result = EMChatManager.getInstance().fetchPublicChatRoomsFromServer(20, "0");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    List<EMChatRoom> chatRooms = result.getData();
                    List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
                    // The shown list is changed on the UI thread only.
                    final List<C2CConnectionListModel> fetched = new ArrayList<C2CConnectionListModel>();
                    for(EMChatRoom room:chatRooms){
                        C2CConnectionListModel roomModel=new C2CConnectionListModel();
                        roomModel.setRoom(room);
                        fetched.add(roomModel);
                    }
                    for(EMGroup group:grouplist){
                        C2CConnectionListModel groupModel=new C2CConnectionListModel();
                        groupModel.setGroup(group);
                        fetched.add(groupModel);
                    }
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDataList.addAll(fetched);
                                groupAdapter = new GroupAdapter(parentActivity, 1, mDataList);
                                groupListView.setAdapter(groupAdapter);
                                groupAdapter.notifyDataSetChanged();
                                isrefresh=false;
                            }
                        });
                    } else {
                        isrefresh=false;
                    }
                } else {
                    isrefresh=false;
                    // Toast must be shown on the UI thread
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(parentActivity, "请求数据失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                
            }
        }.start();
    }
	
	public void refresh() {
	    // list and adapter exist only after onActivityCreated
	    if(groupListView==null || groupAdapter==null){
	        return;
	    }
	    getData();
	    groupAdapter = new GroupAdapter(parentActivity,1,mDataList);
        groupListView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
	}
}
