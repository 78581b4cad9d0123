/*
 * Shows the payout account that is already bound and lets the user save a new one. The base class
 * hooks build three type tabs, wire up the clicks and fetch the existing account with a request
 * task of their own. Each tab maps to a type string equal to its position plus one. selectTab
 * keeps mType, the tab highlight and the number hint in step. On save, the trimmed fields are
 * checked and sent through the shared mSyncComClient queue, and the summary line is redrawn from
 * the values that were sent.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CGetCardInfoRequest;
import com.pellania.forc2c.request.C2CSavePayCardRequest;
import com.pellania.forc2c.response.C2CGetCardInfoResponse;
import com.pellania.forc2c.view.C2CPayTabAliPayChoiceView;
import com.pellania.forc2c.view.C2CPayTabBankChoiceView;
import com.pellania.forc2c.view.C2CPayTabCaifutongChoiceView;

/**
 * 收款账户：显示已绑定的账户，并保存新的账户（账号、真实姓名、类型）。
 * 类型页签：支付宝 "1"、银行卡 "2"、财付通 "3"。
 */
public class C2CBindingReceiveMoneyAccountActivity extends C2CBaseActivity {

	/** 类型名和账号提示，下标为类型减一 */
	private static final String[] TYPE_NAMES = { "支付宝", "银行卡", "财付通" };
	private static final String[] NUMBER_HINTS = { "支付宝账号", "银行卡号", "财付通账号" };

	private C2CBindingReceiveMoneyAccountActivity mContext = this;

	private TextView mCurrentAccountView;
	private EditText mCardNumberView;
	private EditText mFullNameView;
	/**
	 * Built in intDataObj and read in initView and initListener, so intDataObj must run first;
	 * position i stands for type i + 1.
	 */
	private View[] mTabViews;

	/** 当前选中的类型 */
	private String mType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_binding_receive_money_account_layout);
	}

	@Override
	public void intDataObj() {
		// The order of these views fixes their type: the AliPay view is "1", the Bank view "2" and
		// the Caifutong view "3", matching TYPE_NAMES and NUMBER_HINTS.
		mTabViews = new View[] { new C2CPayTabAliPayChoiceView(mContext),
				new C2CPayTabBankChoiceView(mContext), new C2CPayTabCaifutongChoiceView(mContext) };
	}

	@Override
	public void initView() {
		mCurrentAccountView = (TextView) findViewById(R.id.text_current_account);
		mCardNumberView = (EditText) findViewById(R.id.edit_card_number);
		mFullNameView = (EditText) findViewById(R.id.edit_full_name);

		// 三个页签等分一行
		LinearLayout tabsLayout = (LinearLayout) findViewById(R.id.layout_pay_tabs);
		for (View tab : mTabViews) {
			// A width of 0 with weight 1 gives each of the three tabs one third of the row.
			tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// Draws the default type "1" before any server data arrives.
		selectTab(mType);
	}

	@Override
	public void initListener() {
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		for (int i = 0; i < mTabViews.length; i++) {
			// Fixed per loop pass so each listener selects its own type; the third tab, for
			// example, sets "3".
			final String type = String.valueOf(i + 1);
			mTabViews[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTab(type);
				}
			});
		}
		findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveAccount();
			}
		});
	}

	@Override
	public void initData() {
		// 查已绑定的账户，用单独的任务，免得和保存的队列相撞
		SyncHttpTask task = new SyncHttpTask(mContext);
		task.addTask(new C2CGetCardInfoRequest(), new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				C2CGetCardInfoResponse rsp = (C2CGetCardInfoResponse) response;
				// A null or empty card number means nothing is bound, so the form keeps its
				// default tab and empty fields.
				if (rsp.getCardNumber() == null || "".equals(rsp.getCardNumber())) {
					mCurrentAccountView.setText("尚未绑定收款账户");
					return;
				}
				// selectTab indexes NUMBER_HINTS directly, so it is called here only for a type
				// that maps to a tab; an unknown type keeps the current tab but is still shown,
				// without a type name.
				if (getTypeIndex(rsp.getType()) >= 0) {
					selectTab(rsp.getType());
				}
				mCardNumberView.setText(rsp.getCardNumber());
				mFullNameView.setText(rsp.getFullName());
				showAccount(rsp.getType(), rsp.getCardNumber(), rsp.getFullName());
			}
		});
		task.runTask();
	}

	/**
	 * 类型 "1"/"2"/"3" 对应的下标，不认识的类型为 -1
	 */
	private int getTypeIndex(String type) {
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			// Compares against "1", "2" and "3" as strings, so a null type or " 1" gives -1.
			if (String.valueOf(i + 1).equals(type)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 选中页签：高亮它，并换账号提示
	 */
	private void selectTab(String type) {
		mType = type;
		int index = getTypeIndex(type);
		for (int i = 0; i < mTabViews.length; i++) {
			// The selected tab is drawn white and the others light gray.
			mTabViews[i].setBackgroundColor(i == index ? 0xFFFFFFFF : 0xFFDDDDDD);
		}
		mCardNumberView.setHint(NUMBER_HINTS[index]);
	}

	private void showAccount(String type, String cardNumber, String fullName) {
		int index = getTypeIndex(type);
		// Type "2" with number 6222 and name A gives 当前账户：银行卡 6222（A）; type "9" gives
		// 当前账户：6222（A）.
		mCurrentAccountView.setText("当前账户：" + (index >= 0 ? TYPE_NAMES[index] + " " : "") + cardNumber + "（" + fullName + "）");
	}

	/**
	 * 保存收款账户
	 */
	private void saveAccount() {
		final String cardNumber = mCardNumberView.getText().toString().trim();
		final String fullName = mFullNameView.getText().toString().trim();
		if ("".equals(cardNumber)) {
			toast("请填写" + NUMBER_HINTS[getTypeIndex(mType)]);
			return;
		}
		if ("".equals(fullName)) {
			toast("请填写真实姓名");
			return;
		}
		// Captured at click time so the summary shows the type that was sent, even if another tab
		// is picked before the response arrives.
		final String type = mType;
		mSyncComClient.addTask(new C2CSavePayCardRequest(cardNumber, fullName, type), new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				toast("收款账户已保存");
				showAccount(type, cardNumber, fullName);
			}
		});
		mSyncComClient.runTask();
	}

}
