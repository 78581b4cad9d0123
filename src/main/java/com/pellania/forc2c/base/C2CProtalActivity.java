/*
 * Base activity that hides the title bar and stays registered in C2CActivityController from
 * onCreate to onDestroy, so exitApp can finish every open screen at once.
 */
package com.pellania.forc2c.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * @Title: C2CProtalActivity.java
 */
public class C2CProtalActivity extends Activity {

	public C2CProtalActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// This must come before setContentView, which subclasses call after this method returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		C2CActivityController.addActivity(C2CProtalActivity.this);
	}

	/**
	 * @Title: exitApp
	 *
	 * @Description: 退出程序
	 *
	 * @return void
	 */
	protected void exitApp(){
		C2CActivityController.finishAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		C2CActivityController.removeActivity(C2CProtalActivity.this);
	}

}
