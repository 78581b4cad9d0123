/*
 * Free membership application screen: the back arrow closes it, and the apply button sends a free
 * membership request, then shows a success toast and closes the screen when the request completes.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CFreeApplyMemberRequest;

public class C2CFreeApplyActivity extends C2CBaseActivity {

	private C2CFreeApplyActivity mContext = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_free_apply_layout);
	}
	
	@Override
	public void intDataObj() {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initListener() {
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		findViewById(R.id.apply_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The request is queued without a waiting message and sent by runTask; the done
				// callback reports success without inspecting the response.
				mSyncComClient.addTask(
						new C2CFreeApplyMemberRequest(),
						new SyncHttpTask.Callback() {
							@Override
							public void done(C2CBaseResponse response) {
								Toast.makeText(mContext, "免费会员申请成功", Toast.LENGTH_SHORT).show();
								finish();
							}
							
						});
				mSyncComClient.runTask();
			}
		});
	}

	@Override
	public void initData() {
		
	}

}
