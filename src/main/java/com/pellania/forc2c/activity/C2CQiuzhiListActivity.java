/*
 * Shows a list of job-seeking entries fetched from the server and opens a chat with the poster of
 * a tapped row. Each onResume calls getJobList, whose callback replaces dataList and tells
 * MyAdapter to redraw. MyAdapter reads dataList for its count and row contents, and onItemClick
 * indexes the same list, so all three see whichever list was assigned last. The chat and add
 * actions both go through checkLogin and act only when it reports a logged-in user.
 */
package com.pellania.forc2c.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CGetJobModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CGetJobListRequest;
import com.pellania.forc2c.response.C2CGetJobListResponse;
import com.pellania.forc2c.util.CommonConst;

import java.util.ArrayList;
import java.util.List;

public class C2CQiuzhiListActivity extends C2CBaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	private C2CQiuzhiListActivity mContext = this;

	//主界面
	private ListView mList;
	/**
	 * Starts empty, so getCount returns 0 before the first response arrives. Each getJobList
	 * callback replaces it outright rather than appending to it.
	 */
	private List<C2CGetJobModel> dataList = new ArrayList<C2CGetJobModel>();
	private MyAdapter mAdapter;
	
	//标题栏
	private Button mBackBtn;
	private RelativeLayout mAddBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_qiuzhi_first);
	}

	@Override
	public void intDataObj() {

	}

	@Override
	public void initView() {
		mList = (ListView) findViewById(R.id.list);
		mBackBtn = (Button)findViewById(R.id.btn_back);
		mAddBtn = (RelativeLayout) findViewById(R.id.btn_add);
		// getJobList's callback calls notifyDataSetChanged on this adapter, so it must exist by
		// the time a response comes back.
		mAdapter = new MyAdapter();
		mList.setAdapter(mAdapter);
	}

	/**
	 * The row's mobile phone becomes the chat's "userId" extra, sent with "titleFlag" "1". Nothing
	 * happens when checkLogin reports the user is not logged in.
	 */
	public void chat(final String mobilePhone) {
		checkLogin(new CheckLoginListener() {
			@Override
			public void checkLogin(boolean isLogin) {
				if (isLogin) {
					Intent intent = new Intent();
					intent.setClass(mContext, ChatActivity.class);
					intent.putExtra("userId", mobilePhone);
					intent.putExtra("titleFlag", "1");
					startActivity(intent);
				}
			}
		});
	}
	
	public void getJobList() {
		SyncHttpTask task = new SyncHttpTask(mContext);
		task.addTask(new C2CGetJobListRequest(), new SyncHttpTask.Callback() {
			@Override
			public void done(C2CBaseResponse response) {
				C2CGetJobListResponse rsp = (C2CGetJobListResponse) response;
				//****实际项目中需要判断rsp.getStatus()是否正确
				dataList = rsp.getPaging().getList();
				mAdapter.notifyDataSetChanged();
			}
		});
		task.runTask();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is refetched every time the screen resumes, including after returning from the
		// add screen.
		getJobList();
		
	}

	@Override
	public void initListener() {
		mBackBtn.setOnClickListener(mContext);
		mAddBtn.setOnClickListener(mContext);
		mList.setOnItemClickListener(mContext);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		// Compares the clicked view against the stored title-bar views.
		if (v.equals(mBackBtn)) {
			finish();
		} else if (v.equals(mAddBtn)) {
			checkLogin(new CheckLoginListener() {
				@Override
				public void checkLogin(boolean isLogin) {
					if (isLogin) {
						transNoParams(mContext, C2CQiuzhiAddActivity.class);
					}
				}
			});
		}
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	public class ViewHolder {
		TextView tel;
		TextView name;
		TextView content;
		ImageView image;
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater = LayoutInflater.from(mContext);

		private ImageLoaderOptions mOptions;

		public MyAdapter() {
			mOptions = new ImageLoaderOptions(mContext);
			mOptions.createOptions(R.drawable.user_default,
					R.drawable.user_default, R.drawable.user_default);
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is passed in. The holder is stored as
			// the view's tag and read back on reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.search_job_list_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.text_name);
				holder.tel = (TextView) convertView.findViewById(R.id.text_tel);
				holder.content = (TextView) convertView.findViewById(R.id.text_content);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// If any getter or setter throws, the stack trace is printed and the row keeps
			// whatever was set before the throw.
			try {
				// The image URL is the server base, a slash, then the entry's head-portrait path.
				mOptions.displayImage(holder.image, CommonConst.SERVER_URL + "/"+dataList.get(position).getHeadPortrait());
				holder.name.setText("姓名："+dataList.get(position).getName());
				holder.tel.setText("电话："+dataList.get(position).getMobilePhone());
				holder.content.setText("详情："+dataList.get(position).getContent());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The clicked position indexes dataList directly, matching the row getView drew for it.
		chat(dataList.get(position).getMobilePhone());
	}

}
