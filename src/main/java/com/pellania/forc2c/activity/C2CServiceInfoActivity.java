/*
 * Shows one service's title, provider, description and picture grid. intDataObj takes either a
 * serialized service model or a bare service id from the intent, preferring the model's id.
 * initData fetches the full record by that id, fills the views and then sizes the grid by the
 * number of pictures. The bottom button either opens the provider's profile or just closes the
 * screen, depending on whether a model came in with the intent.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.pellania.forc2c.R;
import com.pellania.forc2c.adapter.C2CServiceInfoPicListAdapter;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CServiceModel;
import com.pellania.forc2c.model.C2CServicePicModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CServiceInfoRequest;
import com.pellania.forc2c.response.C2CServiceInfoResponse;

import java.util.List;

public class C2CServiceInfoActivity extends C2CBaseActivity {

	private String mServiceId="";
	
	private TextView mServiceName;
	private TextView mServiceSupplyName;
	private TextView mContent;
    //图片列表
    private GridView mGridView;
    private List<C2CServicePicModel> mPicList;
    private C2CServiceInfoPicListAdapter mAdapter;
    private Button mBottomBtn;
    
    private C2CServiceModel mC2CServiceModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_service_info_layout);
	}

	@Override
	public void intDataObj() {
		// If both extras are present, the model's id wins because it is applied after the plain
		// serviceId extra.
		mC2CServiceModel = (C2CServiceModel)getIntent().getSerializableExtra("data");
		mServiceId = getIntent().getStringExtra("serviceId");
		
		if(mC2CServiceModel!=null){
			mServiceId = mC2CServiceModel.getId();
		}
	}

	@Override
	public void initView() {
		mServiceName = (TextView) findViewById(R.id.service_name);
        mServiceSupplyName = (TextView) findViewById(R.id.service_supply_name);
        mContent = (TextView) findViewById(R.id.content);

        mGridView = (GridView) findViewById(R.id.grid_view);
		mBottomBtn = (Button) findViewById(R.id.user_info_btn);
	}

	@Override
	public void initListener() {
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Only checks whether a model arrived with the intent. The click handler reads
		// mC2CServiceModel when tapped, so once the fetch completes the token comes from the
		// fetched record.
		if(mC2CServiceModel!=null){
			mBottomBtn.setText("提供者信息");
			mBottomBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					transWithParams( C2CServiceInfoActivity.this, C2CHomeUserInfoActivity.class, new String[][]{{"userToken",mC2CServiceModel.getToken()}});
				}
			});
		}else{
			mBottomBtn.setText("返回");
			mBottomBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void initData() {
		// mSyncComClient comes from the base activity; addTask only queues the request, and
		// runTask below sends it.
		mSyncComClient.addTask(new C2CServiceInfoRequest(mServiceId), new SyncHttpTask.Callback() {
            @Override
            public void done(C2CBaseResponse response) {

            	// The response model replaces whatever model came in through the intent.
            	mC2CServiceModel = ((C2CServiceInfoResponse)response).getService();
            	
                mServiceName.setText(mC2CServiceModel.getTitle());
                // Falls back to the phone number when the nickname is null or empty.
                if(mC2CServiceModel.getNickName()!=null && !"".equals(mC2CServiceModel.getNickName())){
                    mServiceSupplyName.setText(mC2CServiceModel.getNickName());
                }else{
                    mServiceSupplyName.setText(mC2CServiceModel.getMobilePhone());
                }
                
                mContent.setText(mC2CServiceModel.getContent());

                mPicList = ((C2CServiceInfoResponse)response).getServicePictureList();
                mAdapter = new C2CServiceInfoPicListAdapter(mPicList, C2CServiceInfoActivity.this);
                mGridView.setAdapter(mAdapter);

                //调整gridview的高度
                int line = (mPicList.size() -1)/3;
                if(line == 0){
                    mGridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(C2CServiceInfoActivity.this,100)));
                }else if((mPicList.size() -1)/3 == 1){
                    mGridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(C2CServiceInfoActivity.this,200)));
                }else if((mPicList.size() -1)/3 == 2){
                    mGridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(C2CServiceInfoActivity.this,300)));
                }
            }
        });
		
        //runTask
        mSyncComClient.runTask();
	}
	
}
