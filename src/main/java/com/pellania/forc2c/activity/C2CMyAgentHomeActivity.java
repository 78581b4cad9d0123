/*
 * Only inflates the agent home layout when the activity is created; it keeps no fields and
 * registers no listeners.
 */
package com.pellania.forc2c.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pellania.forc2c.R;

/**
 * 
 * <br>类描述: 我的经纪人－首页
 * 
 */
public class C2CMyAgentHomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_myagent_home);
	}

}
