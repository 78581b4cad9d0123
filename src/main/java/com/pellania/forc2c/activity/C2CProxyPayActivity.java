/*
 * Shows a membership purchase screen where the user picks a 12, 6, 3 or 1 month period and sees
 * the current membership end date. initData asks the server for the end date and shows it as
 * active or expired. Paying goes through a confirm dialog, a server request that returns an order
 * number, and an Alipay payment. After a successful payment, toBeProxyUser fetches the user level,
 * stores it in CommonConst.USER_LEVLE and closes the screen.
 */
package com.pellania.forc2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.libclass.Alipay;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CGetVipEndTimeRequest;
import com.pellania.forc2c.request.C2CTobeProxyUserRequest;
import com.pellania.forc2c.request.C2CUserLevelRequest;
import com.pellania.forc2c.response.C2CGetVipEndTimeResponse;
import com.pellania.forc2c.response.C2CToBeProxyUserResponse;
import com.pellania.forc2c.response.C2CUserLevelResponse;
import com.pellania.forc2c.util.CommonConst;

import java.util.Calendar;

public class C2CProxyPayActivity extends C2CBaseActivity {

	private RadioGroup mRadioGroup;

	/**
	 * Selected period in months, kept as a string. It is sent in the order request and also picks
	 * the price and the payment subject; the default "12" matches radio_1, which initView checks.
	 */
	private String count = "12";

	private Spinner mPaySpinnser;

	private TextView mContentView;

	private String mFrom = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.c2c_activity_proxy_pay_layout);
		mFrom = getIntent().getStringExtra("from");
	}

	@Override
	public void intDataObj() {

	}

	@Override
	public void initView() {

		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);

		RadioButton radioButton = (RadioButton) findViewById(R.id.radio_1);

		radioButton.setChecked(true);

		mContentView = (TextView) findViewById(R.id.content);
	}

	@Override
	public void initListener() {

		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// A checked id that matches none of the four buttons leaves count at its
						// previous value.
						switch (checkedId) {
						case R.id.radio_1:
							count = "12";
							break;
						case R.id.radio_2:
							count = "6";
							break;
						case R.id.radio_3:
							count = "3";
							break;
						case R.id.radio_4:
							count = "1";
							break;

						default:
							break;
						}
					}
				});

		findViewById(R.id.arrow_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.pay_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Network work starts only from the positive button; the negative button
						// just lets the dialog close.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								C2CProxyPayActivity.this);
						builder.setTitle("支付");
						builder.setMessage("是否进行支付？");
						builder.setPositiveButton("支付",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The task is queued here and only starts at runTask
										// below; count is read when the user confirms, so a later
										// radio change does not affect this order.
										mSyncComClient.addTask(
												new C2CTobeProxyUserRequest(
														count), "支付中...",
												new SyncHttpTask.Callback() {

													@Override
													public void done(
															C2CBaseResponse responseObj) {

														// Price for each period: 12 gives "273", 6 gives
														// "138", 3 gives "73" and 1 gives "25"; any other
														// count leaves an empty price.
														String price = "";

														if ("12".equals(count)) {
															price = "273";
														} else if ("6"
																.equals(count)) {
															price = "138";
														} else if ("3"
																.equals(count)) {
															price = "73";
														} else if ("1"
																.equals(count)) {
															price = "25";
														}

														// The response must be a C2CToBeProxyUserResponse
														// for this cast; for count "6" the subject becomes
														// "为服6个月会员".
														Alipay pay = new Alipay(
																C2CProxyPayActivity.this,
																price,
																((C2CToBeProxyUserResponse) responseObj)
																		.getOrderNumber(),
																"为服" + count
																		+ "个月会员",
																getString(R.string.proxy_qrcode_introduce));

														// Only success moves on; payFail is empty, so after
														// a failed payment the screen stays open for another
														// try.
														pay.setListener(new Alipay.PayListener() {

															@Override
															public void paySuccess() {
																toBeProxyUser();
															}

															@Override
															public void payFail() {

															}
														});

														pay.pay();
													}
												});
										mSyncComClient.runTask();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						builder.show();
					}
				});
	}

	/**
	 * Uses its own SyncHttpTask rather than mSyncComClient, and finishes the activity only after
	 * the new grade is stored.
	 */
	private void toBeProxyUser() {
		SyncHttpTask syncHttpTask = new SyncHttpTask(
				C2CProxyPayActivity.this);
		syncHttpTask.addTask(new C2CUserLevelRequest(),
				new SyncHttpTask.Callback() {

					@Override
					public void done(C2CBaseResponse responseObj) {
						toast("支付成功");
						final C2CUserLevelResponse response = (C2CUserLevelResponse) responseObj;
						CommonConst.USER_LEVLE = response.getGrade();
						finish();
					}
				});
		syncHttpTask.runTask();
	}

	@Override
	public void initData() {
		mSyncComClient.addTask(new C2CGetVipEndTimeRequest(),
				new SyncHttpTask.Callback() {

					@Override
					public void done(C2CBaseResponse responseObj) {
						C2CGetVipEndTimeResponse obj = (C2CGetVipEndTimeResponse) responseObj;
						String endTime = obj.getVipEndTime();

						// A missing end date clears the text instead of showing a date.
						if (endTime == null || "".equals(endTime)) {
							mContentView.setText("");
							return;
						}

						Calendar cal = Calendar.getInstance();

						String year = String.valueOf(cal.get(Calendar.YEAR));
						String month = String.valueOf(cal.get(Calendar.MONTH)+1);
						String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
						
						// Builds today as eight digits, year then month then day; Calendar.MONTH
						// starts at zero, hence the +1, and addZero pads the parts to a fixed
						// width.
						String nowTime = year + addZero(month) + addZero(day);
						
						// Plain string comparison works as date order only because both strings
						// have the same fixed-width digit layout; an end date equal to today
						// counts as still active. The substrings below need endTime to have at
						// least eight characters.
						if(endTime.compareTo(nowTime)<0){
							mContentView.setText("您的会员身份已经过期");
						}else{
							mContentView.setText("您的会员身份截止到:\n " + endTime.substring(0, 4)
									+ "年" + endTime.substring(4, 6) + "月"
									+ endTime.substring(6, 8) + "日");
						}
						
					}
				});
		mSyncComClient.runTask();
	}
	
	/**
	 * Pads one-character values only: "7" becomes "07", while "11" comes back unchanged.
	 */
	private String addZero(String str){
		if(str.length() == 1){
			str = "0"+str;
		}
		return str;
	}

}
