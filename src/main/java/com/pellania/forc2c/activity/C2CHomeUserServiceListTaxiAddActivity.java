/*
 * Loads the user's registered vehicle into a four-field form and lets the user save or delete it.
 * initData fetches the vehicle with its own SyncHttpTask and shows the delete button only when a
 * plate number comes back. saveCar checks every field, sends them through the shared
 * mSyncComClient and closes the page on success. deleteCar sends a delete and resets the form in
 * place. The service_sort extra changes only the title.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CDeleteTaxiInfoRequest;
import com.pellania.forc2c.request.C2CGetCarUserInfoRequest;
import com.pellania.forc2c.request.C2CUserTexiServiceAddRequest;
import com.pellania.forc2c.response.C2CGetCarUserInfoResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.TransKeyConst;

/**
 * 车主注册：登记车辆（车品牌、区域、车牌号、车型），已登记的车辆显示出来并可删除。
 * 可选附加值 "service_sort"（服务类别，车辆为 "8"）：带着它来是注册车主，不带则是管理自己的车辆。
 */
public class C2CHomeUserServiceListTaxiAddActivity extends C2CBaseActivity {

	private C2CHomeUserServiceListTaxiAddActivity mContext = this;

	private TextView mTitleView;
	private EditText mPlateNumberView;
	private EditText mCarTypeView;
	private EditText mTypeView;
	private EditText mCityView;
	private Button mDeleteBtn;

	/**
	 * Null when the extra is absent; initView picks the title from it.
	 */
	private String mSort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_home_user_service_list_taxi_add_layout);
	}

	@Override
	public void intDataObj() {
		mSort = getIntent().getStringExtra(TransKeyConst.SERVICE_SORT);
	}

	@Override
	public void initView() {
		mTitleView = (TextView) findViewById(R.id.text_title);
		mPlateNumberView = (EditText) findViewById(R.id.edit_plate_number);
		mCarTypeView = (EditText) findViewById(R.id.edit_car_type);
		mTypeView = (EditText) findViewById(R.id.edit_type);
		mCityView = (EditText) findViewById(R.id.edit_city);
		mDeleteBtn = (Button) findViewById(R.id.btn_delete);
		mTitleView.setText(mSort == null ? "我的车辆" : "车主注册");
	}

	@Override
	public void initListener() {
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveCar();
			}
		});
		mDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteCar();
			}
		});
	}

	@Override
	public void initData() {
		// 已登记过车辆时填入表单，并显示删除按钮；用单独的任务，免得和保存、删除的队列相撞
		SyncHttpTask task = new SyncHttpTask(mContext);
		// The lookup request is built with CommonConst.DEVICE_TOKEN.
		task.addTask(new C2CGetCarUserInfoRequest(CommonConst.DEVICE_TOKEN), new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				C2CGetCarUserInfoResponse rsp = (C2CGetCarUserInfoResponse) response;
				// No plate number means no vehicle on record, so the delete button is hidden and
				// the form stays empty.
				if (rsp.getPlateNumber() == null || "".equals(rsp.getPlateNumber())) {
					mDeleteBtn.setVisibility(View.GONE);
					return;
				}
				mPlateNumberView.setText(rsp.getPlateNumber());
				mCarTypeView.setText(rsp.getCarType());
				mTypeView.setText(rsp.getType());
				mCityView.setText(rsp.getCity());
				mDeleteBtn.setVisibility(View.VISIBLE);
			}
		});
		task.runTask();
	}

	/**
	 * 登记车辆
	 */
	private void saveCar() {
		// Fields are checked in this order: plate number, brand, model, area. The first empty one
		// gets its own prompt and nothing is sent.
		String plateNumber = mPlateNumberView.getText().toString().trim();
		String carType = mCarTypeView.getText().toString().trim();
		String type = mTypeView.getText().toString().trim();
		String city = mCityView.getText().toString().trim();
		if ("".equals(plateNumber)) {
			toast("请填写车牌号");
			return;
		}
		if ("".equals(carType)) {
			toast("请填写车品牌");
			return;
		}
		if ("".equals(type)) {
			toast("请填写车型");
			return;
		}
		if ("".equals(city)) {
			toast("请填写常用区域");
			return;
		}
		// The argument order is brand, area, plate number, model, which differs from the order the
		// fields are read.
		mSyncComClient.addTask(new C2CUserTexiServiceAddRequest(carType, city, plateNumber, type), new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				toast("车辆登记成功");
				// The page closes after a successful save, so the form is not refreshed here.
				finish();
			}
		});
		mSyncComClient.runTask();
	}

	/**
	 * 删除已登记的车辆
	 */
	private void deleteCar() {
		// The request carries no fields from the form.
		mSyncComClient.addTask(new C2CDeleteTaxiInfoRequest(), new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				toast("车辆已删除");
				// Clearing the fields and hiding the button put the page back in its no-vehicle
				// state without a reload.
				mPlateNumberView.setText("");
				mCarTypeView.setText("");
				mTypeView.setText("");
				mCityView.setText("");
				mDeleteBtn.setVisibility(View.GONE);
			}
		});
		mSyncComClient.runTask();
	}

}
