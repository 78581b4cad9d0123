/*
 * Inflates the Alipay pay-tab layout into this RelativeLayout, and its own initView() currently
 * does no further setup.
 */
package com.pellania.forc2c.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellania.forc2c.R;

public class C2CPayTabAliPayChoiceView extends RelativeLayout {

	private Context mContext;
	public C2CPayTabAliPayChoiceView(Context context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.c2c_activity_pay_tab_alipay_view_layout, null);
		addView(view);
		initView();
	}

	private void initView() {
		
	}

}
