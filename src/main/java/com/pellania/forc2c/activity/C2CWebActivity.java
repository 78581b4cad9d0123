/*
 * Shows the page named by the "url" extra under the title from the "title" extra, with JavaScript
 * turned on. The back key steps through the page history before closing.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;

/**
 * 网页：显示 "url" 附加值的页面，标题取 "title" 附加值；返回箭头关闭本页，不返回结果。
 */
public class C2CWebActivity extends C2CBaseActivity {

	private TextView mTitleView;
	private WebView mWebView;

	private String mTitle = "";
	private String mUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_web_layout);
	}

	@Override
	public void intDataObj() {
		mTitle = getIntent().getStringExtra("title");
		// Either extra may be null; initView handles both cases.
		mUrl = getIntent().getStringExtra("url");
	}

	@Override
	public void initView() {
		mTitleView = (TextView) findViewById(R.id.web_title);
		// A missing title shows as empty text.
		mTitleView.setText(mTitle == null ? "" : mTitle);

		mWebView = (WebView) findViewById(R.id.web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接留在本页打开，不交给浏览器
		mWebView.setWebViewClient(new WebViewClient());
		// With no url the web view stays blank.
		if (mUrl != null && !"".equals(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
	}

	@Override
	public void initListener() {
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void onBackPressed() {
		// 返回键先在网页里后退，退到头再关闭
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			// mWebView is null if back is pressed before initView has run, and then the page
			// simply closes.
			super.onBackPressed();
		}
	}

}
