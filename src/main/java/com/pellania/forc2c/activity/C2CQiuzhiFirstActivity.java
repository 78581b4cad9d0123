/*
 * Lists job-seeking posts from the server and lets a logged-in user chat with a poster or create
 * their own post. The list is fetched on every onResume, so it refreshes after returning from
 * C2CQiuzhiAddActivity. Each response replaces dataList, and MyAdapter reads that field on every
 * call. Tapping a row opens ChatActivity with the poster's mobile phone, and the add button opens
 * the post form, both only after checkLogin reports a login.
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

public class C2CQiuzhiFirstActivity extends C2CBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	private C2CQiuzhiFirstActivity mContext = this;
	
	private ListView mList;
	private Button mBackBtn;
	private RelativeLayout mAddBtn;
	private MyAdapter mAdapter;
	private List<C2CGetJobModel> dataList = new ArrayList<C2CGetJobModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.c2c_activity_qiuzhi_first);
	}

	@Override
	public void intDataObj() {
	}

	@Override
	public void initView() {
		mList = (ListView) findViewById(R.id.list);
		mBackBtn = (Button) findViewById(R.id.btn_back);
		mAddBtn = (RelativeLayout) findViewById(R.id.btn_add);
		
		mAdapter = new MyAdapter();
		mList.setAdapter(mAdapter);
		
	}
	
	public void chat(final String mobilePhone) {
		checkLogin(new CheckLoginListener() {
			
			@Override
			public void checkLogin(boolean isLogin) {
				if (isLogin) {
	                // 进入聊天页面
	                Intent intent = new Intent();
	                intent.setClass(C2CQiuzhiFirstActivity.this.mContext, ChatActivity.class);
	                // The mobile phone number serves as the chat user id; titleFlag "1" is passed
	                // as is.
	                intent.putExtra("userId", mobilePhone);
	                intent.putExtra("titleFlag", "1");
	                startActivity(intent);
				}
			}
		});
	}
	
	public void getJobList() {

	    SyncHttpTask mTask = new SyncHttpTask(mContext);
	    mTask.addTask(new C2CGetJobListRequest(), new SyncHttpTask.Callback() {
	        @Override
	        public void done(final C2CBaseResponse response) {
	            C2CGetJobListResponse rsp = (C2CGetJobListResponse) response;
	            // Replaces the reference rather than the contents; the adapter still sees the new
	            // list because getCount and getView read dataList each time.
	            dataList = rsp.getPaging().getList();
	            mAdapter.notifyDataSetChanged();
	        }

	    });
	    mTask.runTask();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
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
        if (v.equals(mBackBtn)) {
        	finish();
        }
        else if (v.equals(mAddBtn)) {
        	checkLogin(new CheckLoginListener() {
				
				@Override
				public void checkLogin(boolean isLogin) {
					if (isLogin){
						transNoParams(mContext, C2CQiuzhiAddActivity.class);
					}

				}
			});
        }

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// No header view is added to the list, so position indexes dataList directly.
		chat(dataList.get(position).getMobilePhone());
	}
	

    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater = LayoutInflater.from(mContext);
        private ImageLoaderOptions mOptions;
        
        public MyAdapter() {
        	mOptions = new ImageLoaderOptions(mContext);
        	mOptions.createOptions(R.drawable.user_default, R.drawable.user_default, R.drawable.user_default);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the model; getView reads dataList itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row is inflated once and its child views are cached in a ViewHolder tag, which
            // recycled rows reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.search_job_list_item, null);

                holder.name = (TextView) convertView.findViewById(R.id.text_name);
                holder.tel = (TextView) convertView.findViewById(R.id.text_tel);
                holder.content = (TextView) convertView.findViewById(R.id.text_content);
                holder.image = (ImageView)convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            try {
				// The avatar URL is the server base, a slash, and the stored head-portrait path.
				// An exception on any of these lines is only logged, so a recycled row keeps its
				// earlier texts from that line on.
				mOptions.displayImage(holder.image, CommonConst.SERVER_URL + "/" + dataList.get(position).getHeadPortrait());
				holder.name.setText("姓名：" + dataList.get(position).getName());
				holder.tel.setText("电话：" + dataList.get(position).getMobilePhone());
				holder.content.setText("详情：" + dataList.get(position).getContent());
			} catch (Exception e) {
				e.printStackTrace();
			}

            return convertView;
        }

    }
    
    /**
     * Cached child views of one list row, stored as the row's tag.
     */
    public class ViewHolder {
        ImageView image;
        TextView name;
        TextView tel;
        TextView content;
    }


}
