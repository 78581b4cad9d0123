/*
 * Shows an about screen with the installed version and two rows that open web pages in
 * C2CWebActivity. intDataObj reads the version from PackageManager into mSystemVersion, and
 * initData writes that field to the text view. initListener wires the two rows to onClick and the
 * back arrow to finish.
 */
package com.pellania.forc2c.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.util.CommonConst;

public class C2CAboutActivity extends C2CBaseActivity implements
		View.OnClickListener {

	private RelativeLayout  mRuleLayout, mGuanwangLayout;
	private TextView versionTxt;
	/**
	 * Shown as is if initData runs before intDataObj replaces it.
	 */
	private String mSystemVersion = "V1.0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

	@Override
	public void intDataObj() {
		// A versionName of 1.2 gives "V 1.2"; if the lookup fails, getSystemVersion returns an
		// empty string and the text becomes just "V ".
		mSystemVersion = "V " + getSystemVersion();
	}

	@Override
	public void initView() {
		mRuleLayout = (RelativeLayout) findViewById(R.id.layout1);
		mGuanwangLayout = (RelativeLayout) findViewById(R.id.layout3);
		versionTxt = (TextView) findViewById(R.id.text_version);
		
	}

	@Override
	public void initListener() {
		mRuleLayout.setOnClickListener(this);
		mGuanwangLayout.setOnClickListener(this);
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {

		versionTxt.setText(mSystemVersion);
	}

	@Override
	public void onClick(View v) {

		// View does not override equals, so this is an identity check and only the two registered
		// rows match; the back arrow has its own listener.
		if (v.equals(mRuleLayout)) {

			// 平台规则
			Intent intent = new Intent(this,C2CWebActivity.class);
			intent.putExtra("title","悦行平台规则");
			// Both rows send the page through the same "title" and "url" extras; the rules page is
			// agreement.html under CommonConst.SERVER_URL.
			intent.putExtra("url",CommonConst.SERVER_URL + "/agreement.html");
			startActivity(intent);

		}else if (v.equals(mGuanwangLayout)){
			// 官网
			Intent intent = new Intent(this,C2CWebActivity.class);
			intent.putExtra("title","悦行官网");
			intent.putExtra("url","http://www.official-site.example");
			startActivity(intent);
		}
	}

	/**
	 * Asks PackageManager for this package's own PackageInfo with no flags and returns its
	 * versionName; any exception is printed and the empty default is returned instead.
	 */
	public String getSystemVersion() {
		String versionName = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
