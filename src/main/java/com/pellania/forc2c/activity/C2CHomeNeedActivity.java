package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.view.View;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.util.TransKeyConst;

/**
 * 发布需求-输入声音还是文字
 *
 */
public class C2CHomeNeedActivity extends C2CBaseActivity {

	private String mSort = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_home_need_layout);
	}

	@Override
	public void intDataObj() {
		mSort = getIntent().getStringExtra(TransKeyConst.SERVICE_SORT);
	}

	@Override
	public void initView() {
		findViewById(R.id.arrow_right).setVisibility(View.INVISIBLE);
	}

	@Override
	public void initListener() {
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//普通话
		findViewById(R.id.mandarin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transWithParams(C2CHomeNeedActivity.this, C2CHomeNeedSoundActivity.class, new String[][]{{"type","1"},{TransKeyConst.SERVICE_SORT,mSort}});
			}
		});
		//粤语
		findViewById(R.id.cantonese).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transWithParams(C2CHomeNeedActivity.this, C2CHomeNeedSoundActivity.class, new String[][]{{"type","2"},{TransKeyConst.SERVICE_SORT,mSort}});
			}
		});
		//兰州话
		findViewById(R.id.lmz).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transWithParams(C2CHomeNeedActivity.this, C2CHomeNeedSoundActivity.class, new String[][]{{"type","3"},{TransKeyConst.SERVICE_SORT,mSort}});
			}
		});
		//河南话
		findViewById(R.id.henanese).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transWithParams(C2CHomeNeedActivity.this, C2CHomeNeedSoundActivity.class, new String[][]{{"type","4"},{TransKeyConst.SERVICE_SORT,mSort}});
			}
		});
		//英语
		findViewById(R.id.en).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transWithParams(C2CHomeNeedActivity.this, C2CHomeNeedSoundActivity.class, new String[][]{{"type","5"},{TransKeyConst.SERVICE_SORT,mSort}});
			}
		});
		//输入
		findViewById(R.id.input).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transWithParams(C2CHomeNeedActivity.this, C2CHomeNeedSoundActivity.class, new String[][]{{"type","6"},{TransKeyConst.SERVICE_SORT,mSort}});
			}
		});
	}

	@Override
	public void initData() {
	}
	
}
