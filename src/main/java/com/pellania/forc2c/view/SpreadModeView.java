/*
 * Shows a share panel as an overlay inside a given root ViewGroup. While it is being built, the
 * panel queues a request on the hosting activity's client for the user's share content. The
 * callback stores that content in mLinkUrl and enables the five share buttons, each of which
 * removes the panel and passes mLinkUrl to the matching ShareUtil method. The close button and the
 * blank area also remove the panel, and touches are consumed so that they never reach the views
 * underneath.
 */
package com.pellania.forc2c.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CShareQrCodeRequest;
import com.pellania.forc2c.response.C2CShareQrCodeResponse;
import com.pellania.forc2c.util.ShareUtil;

public class SpreadModeView extends RelativeLayout {
	private Activity mContext;
	private ViewGroup mRootLayout;
	
	/**
	 * The user's own share link. The share targets start disabled in the layout and are enabled
	 * once the request callback has set it, so nothing else is ever shared.
	 */
	private String mLinkUrl = "";
	
	/**
	 * The Activity must be a C2CBaseActivity, since getSpreadInfo casts it to reach the shared
	 * request client.
	 */
	public SpreadModeView(ViewGroup rootGroup, Activity context) {
		super(context);
		mContext = context;
		mRootLayout = rootGroup;
		initView();
	}
	
	private void getSpreadInfo(){
		// Throws ClassCastException if the hosting activity is not a C2CBaseActivity.
		C2CBaseActivity activityContext = (C2CBaseActivity)mContext;
		activityContext.mSyncComClient.addTask(new C2CShareQrCodeRequest(), new SyncHttpTask.Callback() {
			
			@Override
			public void done(C2CBaseResponse response) {
				// Assumes the client hands this callback a C2CShareQrCodeResponse for this request
				// type.
				mLinkUrl = ((C2CShareQrCodeResponse)response).getTwoDimensionCodeContent();
				for (int id : new int[] { R.id.weixin, R.id.pengyouquan, R.id.qq, R.id.qqkongjian, R.id.weibo }) {
					findViewById(id).setEnabled(true);
				}
			}
		});
		// addTask only queues the request, so runTask is needed to actually send it.
		activityContext.mSyncComClient.runTask();
	}
	
	public void show(){
		mRootLayout.addView(this);
	}
	
	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.spread_mode_layout, null);
		addView(view);
		// The request starts during construction, before show(), so the link may already be
		// there when the panel appears.
		getSpreadInfo();
		
		// Looked up in the inflated child, whereas the other lookups search from this view; both
		// find ids in the same inflated tree.
		Button closeBtn = (Button) view.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mRootLayout.removeView(SpreadModeView.this);
			}
		});
		findViewById(R.id.blank_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mRootLayout.removeView(SpreadModeView.this);
			}
		});
		findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The panel is removed before sharing, so it is gone by the time a share screen
				// opens.
				mRootLayout.removeView(SpreadModeView.this);
				ShareUtil.weixinShare(mContext,mLinkUrl);
			}
		});
		findViewById(R.id.pengyouquan).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mRootLayout.removeView(SpreadModeView.this);
				ShareUtil.weixinCircleShare(mContext,mLinkUrl);
			}
		});
		findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mRootLayout.removeView(SpreadModeView.this);
				ShareUtil.qqShare(mContext,mLinkUrl);
			}
		});
		findViewById(R.id.qqkongjian).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mRootLayout.removeView(SpreadModeView.this);
				ShareUtil.qqZoneShare(mContext,mLinkUrl);
			}
		});
		findViewById(R.id.weibo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mRootLayout.removeView(SpreadModeView.this);
				ShareUtil.sinaWeiboShare(mContext,mLinkUrl);
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true swallows every touch that reaches this view, so the overlay blocks
		// interaction with the screen below it.
		return true;
	}

}
