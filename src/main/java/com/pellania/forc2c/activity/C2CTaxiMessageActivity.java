/*
 * Shows the replies to the user's taxi demand in a pull-to-refresh list and lets the user phone or
 * chat with each replier. When the screen is created, every stored service message is rewritten as
 * read. fetchResponseList reads the demand id and position saved in the "taxi" preferences and
 * sends one request. Its callback swaps in a new responseList and refreshes MyAdapter, which reads
 * that field on every call. Each row's listeners capture that row's model, so the dial dialog and
 * the chat screen get the tapped replier's data.
 */
package com.pellania.forc2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellania.forc2c.R;
import com.pellania.forc2c.adapter.C2CTaxiMainPushServiceListAdapter;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.database.DBManager;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CDemandModel;
import com.pellania.forc2c.model.C2CServiceMessageModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CDemandResponseListRequest;
import com.pellania.forc2c.response.C2CDemandResponseListResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class C2CTaxiMessageActivity extends C2CBaseActivity {
	/**
	 * Anonymous listeners and the adapter use this reference because inside them "this" means the
	 * inner object, not the activity.
	 */
	private C2CTaxiMessageActivity mContext = this;
    TextView mTextNoMessage;
    /**
     * Each fetch replaces this list rather than changing it, so the adapter must read the field,
     * not a copy, to see new rows after notifyDataSetChanged.
     */
    List<C2CDemandModel> responseList;
    PullToRefreshListView responseListView;
    MyAdapter mAdapter;

    C2CTaxiMainPushServiceListAdapter mTaxiPushServiceListAdapter;
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_taxi_message);
		
		// 从数据库里获取服务信息列表，并全部标记为已读
		List<C2CServiceMessageModel> list = DBManager.
				getInstance(this).getServiceMessageList();
		// The time stamp works as the key: each message is deleted by it and reinserted with
		// isRead set to true. An empty list leaves the database untouched.
		for (C2CServiceMessageModel serviceModel : list) {
			DBManager.getInstance(this).deleteServiceMessageObj(serviceModel.getTime_stamp());
			serviceModel.setIsRead(true);
			DBManager.getInstance(this).insertServiceMessageObj(serviceModel.getTime_stamp(), serviceModel);
		}
	}
	
	@Override
	public void intDataObj() {
		DBManager.getInstance(this).getServiceMessageList();
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.arrow_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The activity finishes after opening the main taxi screen, so it is not left
				// behind on the back stack.
				transNoParams(mContext,	C2CTaxiMainActivity.class);
				finish();
			}
		});
	}

	@Override
	public void initView() {
		mTextNoMessage = (TextView)findViewById(R.id.text_no_message);
		// Starting with an empty list lets the adapter report zero rows until the first reply
		// arrives.
		responseList = new ArrayList<C2CDemandModel>();    	
    	
    	// 初始化控件
    	responseListView = (PullToRefreshListView) findViewById(R.id.taxt_service_push_list);
    	// 开通服务推送信息列表
    	responseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				fetchResponseList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
			}			
		});
    	
    	mAdapter = new MyAdapter();
    	responseListView.setAdapter(mAdapter);   	
    	// The first load runs here without a pull, and pulls reuse the same method.
    	fetchResponseList();
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}
	
	public void fetchResponseList(){
    	// The demand id and both coordinates are read as strings from the "taxi" preferences, so
    	// they reflect whatever demand was last saved there.
    	final String demandID = SharedPreferenceUtil.getSp(mContext, "taxi", "demandId");
    	String demandLng = SharedPreferenceUtil.getSp(mContext, "taxi", "demandLng");
    	String demandLat = SharedPreferenceUtil.getSp(mContext, "taxi", "demandLat");
    	SyncHttpTask task = new SyncHttpTask(mContext);
    	task.addTask(new C2CDemandResponseListRequest(demandLng,demandLat,"0","9999",
    			demandID), 
				new SyncHttpTask.Callback() {
					@Override
					public void done(
							C2CBaseResponse response) {
						// The response is cast to the demand-response type, and its paging list
						// becomes the whole new data set, dropping any earlier rows.
						responseList = ((C2CDemandResponseListResponse)response).getPaging().getList();
						// An empty result shows the no-message text. INVISIBLE rather than GONE
						// keeps its layout space while it is hidden.
						if(responseList.size() == 0){
							mTextNoMessage.setVisibility(View.VISIBLE);
						}else{
							mTextNoMessage.setVisibility(View.INVISIBLE);
						}
						mAdapter.notifyDataSetChanged();
						// This stops the pull indicator. It runs after both the first load and
						// every pull.
						responseListView.onRefreshComplete();
					}
				});
		// The request queued by addTask is only sent here, and done receives its response.
		task.runTask();
    }
	
	public class MyAdapter extends BaseAdapter{
		private ImageLoaderOptions mOptions;

		public MyAdapter() {
			// The options are built once per adapter, with user_default passed for all three
			// drawable arguments used for avatars.
			mOptions = new ImageLoaderOptions(mContext);
			mOptions.createOptions(R.drawable.user_default,
					R.drawable.user_default, R.drawable.user_default);
		}

		@Override
		public int getCount() {
			return responseList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// A recycled row already carries its ViewHolder in its tag, so its child views are
			// looked up only when a row is first inflated.
			if (view == null) {// 如果缓存view为null，那么就重新创建一个view
				LayoutInflater inflater = LayoutInflater.from(mContext);
				view = inflater.inflate(R.layout.c2c_activity_home_push_service_list_layout_item_taxi, null);
				ViewHolder vh =  new ViewHolder();
				vh.service_name = (TextView)view.findViewById(R.id.service_name);
				vh.content = (TextView)view.findViewById(R.id.content);
				vh.time = (TextView)view.findViewById(R.id.time);
				vh.headPic = (ImageView)view.findViewById(R.id.head_pic);
				vh.chatBtn = (Button)view.findViewById(R.id.chat_btn);
				vh.tel = (TextView)view.findViewById(R.id.tel);
				vh.chepai = (TextView)view.findViewById(R.id.chepai);

				view.setTag(vh);
			}
			ViewHolder vh = (ViewHolder)view.getTag();
			
			// The model is final so the click listeners below can capture the row's own entry.
			final C2CDemandModel model = responseList.get(position);
			
			// The avatar URL is the server base plus "/" plus the stored path. For example, a path
			// of "a.jpg" gives SERVER_URL + "/a.jpg".
			mOptions.displayImage(vh.headPic, CommonConst.SERVER_URL + "/"+model.getServiceHeadPortrait());
			
			// A null or empty nickname falls back to the phone number, so the name field shows
			// something for every replier.
			if(model.getServiceNickName() != null && !"".equals(model.getServiceNickName())){
				vh.service_name.setText(model.getServiceNickName());	
			}else{
				vh.service_name.setText(model.getServiceMobilePhone());
			}
			vh.tel.setText(model.getServiceMobilePhone());
			// Listeners are set again on every bind, so a recycled row acts on the model now shown
			// in it, not on its old one.
			vh.tel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示");
					builder.setMessage("是否给"+model.getServiceMobilePhone()+"拨打电话?");
					builder.setPositiveButton("是",new DialogInterface.OnClickListener() {
						 @Override
					public void onClick(DialogInterface arg0, int arg1) {
							 // ACTION_CALL places the call at once without opening the dialer, and
							 // needs the CALL_PHONE permission. The dialog is the only
							 // confirmation step.
							 Intent intent = new Intent(Intent.ACTION_CALL);
							 Uri data = Uri.parse("tel:" + model.getServiceMobilePhone());
							 intent.setData(data);
							 mContext.startActivity(intent);
						 }
					});
					// The negative button does nothing beyond closing the dialog.
					builder.setNegativeButton("否", new DialogInterface.OnClickListener() {							
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					builder.show();
				}
			});
			vh.chatBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
						Intent intent = new Intent();
					intent.setClass(mContext, ChatActivity.class);
					// The chat peer is identified by the replier's phone number. The demand and
					// service texts travel with it, and titleFlag is passed as the string "1".
					intent.putExtra("userId", model.getServiceMobilePhone());
					intent.putExtra("publishContent", model.getDemandContent());
					intent.putExtra("supplyContent", model.getServiceContent());
					intent.putExtra("titleFlag", "1");
					mContext.startActivity(intent);
				}
			});
			
			return view;
		}
		
	}

	/**
	 * One holder is stored in each row view's tag and caches that row's child views between binds.
	 */
	public class ViewHolder {
		TextView service_name, content, time, tel ,chepai ;
		ImageView headPic;
		Button chatBtn;
	}
}
