/*
 * Inflates the nearby-car layout in onCreate. The four setup methods it overrides from
 * C2CBaseActivity have empty bodies, so no listener, list content or request is set up here.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;

public class C2CNearByCarActivity extends C2CBaseActivity {
	
	/**
	 * Refers to this activity for calls that need a Context.
	 */
	private C2CNearByCarActivity mContext = this;
	private ListView mNearByListView;
	
	private RelativeLayout mForwardBtn;
	private RelativeLayout mBackBtn;
	private EditText mSearchFrame;
	private ImageView mStartSearchWhiteBtn;
	private LinearLayout mSearchCondition1;
	private RelativeLayout mLayoutNoSearch;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_nearby_car);
	}

	@Override
	public void intDataObj() {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void initData() {
		
	}

}
