/*
 * Shows a full-screen overlay menu inside a caller-supplied ViewGroup, built by repeated
 * addListener calls that each append one labelled row. show() attaches the overlay to that root
 * and dismiss() detaches it. Tapping a row runs its listener and then dismisses, and tapping the
 * outer layout dismisses without running anything.
 */
package com.pellania.forc2c.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.pellania.forc2c.R;

public class C2CCommonMoreView extends RelativeLayout {

	private Context mContext;
	/**
	 * Counts the rows added so far, so that every row after the first is preceded by a divider.
	 */
	private int addSum = 0;
	private ViewGroup mRootLayout;
	private LinearLayout mContainerLayout;
	
	public C2CCommonMoreView(Context context, ViewGroup rootLayoutWidget) {
		super(context);
		mContext = context;
		mRootLayout = rootLayoutWidget;
		// initView must run here, because addListener relies on mContainerLayout, which is set
		// only there.
		initView();
	}
	
	public void show(){
		// Adding a view that already has a parent throws, so show() must not be called again
		// before dismiss().
		mRootLayout.addView(this);
	}
	
	public void addListener(String text, ItemClickListener clickListener) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Two calls give row, 1dp white divider, row, leaving addSum at 2.
		if (addSum != 0) {
			TextView textView = new TextView(mContext);
			textView.setBackgroundColor(Color.WHITE);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 1.0F)));
			textView.setPadding(DensityUtil.dip2px(mContext, 1.0F), 0, DensityUtil.dip2px(mContext, 1.0F), 0);
			mContainerLayout.addView(textView);
		}
		final View view = inflater.inflate(R.layout.more_layout_item, null);
		mContainerLayout.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The listener runs before the menu is removed, and a null listener would fail
				// only at click time.
				clickListener.clickItem();
				dismiss();
			}
		});
		TextView itemText = (TextView) view.findViewById(R.id.text);
		itemText.setText(text);
		addSum++;
	}
	
	public void dismiss(){
		mRootLayout.removeView(this);
	}
	
	
	/**
	 * 初始化View
	 */
	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.more_layout,
				null);
		addView(view);
		findViewById(R.id.more_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});
		mContainerLayout = (LinearLayout) findViewById(R.id.item_container);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch so that taps do not reach the views lying under the overlay.
		return true;
	}
	
	public interface ItemClickListener {
		public void clickItem();
	}

}
