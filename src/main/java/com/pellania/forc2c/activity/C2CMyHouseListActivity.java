/*
 * Lists the houses posted by the user named in the launching intent's "usertoken" extra, and opens
 * C2CSecondHandHouseAddAcitivity for the tapped one. initData creates the backing list and adapter
 * and attaches the adapter. It then runs a one-request SyncHttpTask whose callback appends the
 * response's list and notifies the adapter. The adapter reads mHouseList directly, so the list
 * must exist before the ListView asks for a count. Tapping a row copies that house's fields plus
 * the token into the intent for the next screen.
 */
package com.pellania.forc2c.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CUserHouseModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CUserHouseListRequest;
import com.pellania.forc2c.response.C2CUserHouseListResponse;

import java.util.ArrayList;
import java.util.List;

public class C2CMyHouseListActivity extends C2CBaseActivity implements
		AdapterView.OnItemClickListener {
	private C2CMyHouseListActivity mContext = this;
	private ListView mHouseListView;
	private MyHouseListAdapter mAdapter;
	private List<C2CUserHouseModel> mHouseList;
	/**
	 * Replaced in onCreate by the "usertoken" extra, which is null if the extra is missing; the
	 * list request and the next screen both get it unchanged.
	 */
	private String mUserToken = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserToken = getIntent().getStringExtra("usertoken");
		setContentView(R.layout.activity_my_house);
	}

	@Override
	public void intDataObj() {
		
	}

	@Override
	public void initView() {
		// initListener and initData both use this view, so initView must run before either of
		// them.
		mHouseListView = (ListView) findViewById(R.id.service_list);
	}

	@Override
	public void initListener() {
		mHouseListView.setOnItemClickListener(this);

		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				C2CMyHouseListActivity.this.finish();
			}
		});
	}

	@Override
	public void initData() {
		// The adapter's getCount reads this list, so it is created before setAdapter and stays
		// empty until the request callback fills it.
		mHouseList = new ArrayList<C2CUserHouseModel>();
		mAdapter = new MyHouseListAdapter();
		mHouseListView.setAdapter(mAdapter);
		SyncHttpTask task = new SyncHttpTask(mContext);
		C2CUserHouseListRequest req = new C2CUserHouseListRequest(mUserToken);
		task.addTask(req, new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				// The cast has no check, so the task must hand this callback a
				// C2CUserHouseListResponse; notifyDataSetChanged then makes the ListView re-query
				// the count and redraw its rows.
				mHouseList
						.addAll(((C2CUserHouseListResponse) response).getList());
				mAdapter.notifyDataSetChanged();
			}
		});
		task.runTask();
	}


	public class MyHouseListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mHouseList.size();
		}

		/**
		 * Returns the position, not the model; code that needs the house must index mHouseList
		 * itself.
		 */
		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses a recycled row when it carries a ViewHolder tag; otherwise it inflates the shared
		 * service-list item layout and caches its two TextViews in a new holder set as the tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			LayoutInflater mLayoutInflaters = LayoutInflater
					.from(mContext);
			C2CUserHouseModel m = mHouseList
					.get(position);
			ViewHolder mHolder = null;
			if (convertView != null && convertView.getTag() != null) {
				mHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mLayoutInflaters.inflate(
						R.layout.c2c_activity_home_user_service_list_layout_item,
						null);
				mHolder = new ViewHolder();
				mHolder.content = (TextView) convertView
						.findViewById(R.id.content);
				mHolder.publish_time = (TextView) convertView
						.findViewById(R.id.publish_time);
				convertView.setTag(mHolder);
			}
			mHolder.content.setText(m.getContent());
			
			String titleStr = "";
			// Type "1" labels the row as a sale (出售) and any other value as a rental (出租); for
			// example, type "2" with address X shows "出租：X". getType must not return null here.
			if(m.getType().equals("1")) {
				titleStr = "出售：" + m.getAddress();
			} else {
				titleStr = "出租：" + m.getAddress();
			}
			
			// The view named publish_time shows the sale-or-rent title, not a time.
			mHolder.publish_time.setText(titleStr);
			return convertView;
		}

		public class ViewHolder {
			TextView content;
			TextView publish_time;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		Intent intent = new Intent(mContext, C2CSecondHandHouseAddAcitivity.class);
		
		// Every extra is read from mHouseList at the tapped position, and the keys must match the
		// ones the target screen reads.
		intent.putExtra("type", mHouseList.get(position).getType());
		intent.putExtra("address", mHouseList.get(position).getAddress());
		intent.putExtra("content", mHouseList.get(position).getContent());
		intent.putExtra("id", mHouseList.get(position).getId());
		intent.putExtra("usertoken", mUserToken);
		intent.putExtra("prisrc", mHouseList.get(position).getPrisrc());
		startActivity(intent);
	}

}
