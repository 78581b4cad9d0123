/*
 * Runs the ride request flow. Start and end places come back from C2CTaxiPoiListActivity through
 * onActivityResult, which also shows the straight-line distance once both places are set.
 * publishDemand checks the places and the price, sends the request through mSyncComClient and, on
 * success, stores the demand id and start point. showDemandState reads the stored id to switch
 * between the request form and the demand panel. cancelDemand clears the three keys so the form
 * comes back.
 */
package com.pellania.forc2c.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CCancelCarDemandRequest;
import com.pellania.forc2c.request.C2CPublishCarDemandRequest;
import com.pellania.forc2c.response.C2CPublishCarDemandResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.SharedPreferenceUtil;

/**
 * 打车：用 C2CTaxiPoiListActivity 选出发地和目的地，填出价后发布用车需求。需求 id 和出发点存在
 * SharedPreferences 文件 "taxi" 的 "demandId"、"demandLng"、"demandLat" 下（C2CTaxiMessageActivity
 * 按它们查应答）；已叫车时可查看应答或取消（取消时清空这三项）。
 */
public class C2CTaxiMainActivity extends C2CBaseActivity {

	/** 选点请求码 */
	private static final int REQUEST_START = 1;
	/**
	 * The request code tells onActivityResult which of the two places to update.
	 */
	private static final int REQUEST_END = 2;
	/** C2CTaxiPoiListActivity 选中后返回的结果码（不是 RESULT_OK） */
	static final int RESULT_POI = 1;

	private C2CTaxiMainActivity mContext = this;

	private View mPublishLayout;
	private View mDemandLayout;
	private TextView mStartView;
	private TextView mEndView;
	private EditText mPriceView;
	private TextView mDistanceView;

	/** 搜索地点的城市，"" 为全国 */
	private String mCityCode = "";

	private String mStartStr = "";
	/**
	 * Zero coordinates with an empty name mean no place has been chosen yet.
	 */
	private double mStartLng = 0.0;
	private double mStartLat = 0.0;
	private String mEndStr = "";
	private double mEndLng = 0.0;
	private double mEndLat = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_taxi_main_layout);
	}

	@Override
	public void intDataObj() {
		// 已定位时以当前位置为默认出发地
		if (!"".equals(CommonConst.location) && CommonConst.longitude != 0 && CommonConst.latitude != 0) {
			// Reached only when a place name and two nonzero coordinates are set, so a fix at
			// exactly zero longitude or latitude counts as no fix.
			mStartStr = CommonConst.location;
			mStartLng = CommonConst.longitude;
			mStartLat = CommonConst.latitude;
		}
	}

	@Override
	public void initView() {
		mPublishLayout = findViewById(R.id.layout_publish);
		mDemandLayout = findViewById(R.id.layout_demand);
		mStartView = (TextView) findViewById(R.id.text_start);
		mEndView = (TextView) findViewById(R.id.text_end);
		mPriceView = (EditText) findViewById(R.id.edit_price);
		mDistanceView = (TextView) findViewById(R.id.text_distance);
		mStartView.setText(mStartStr);
	}

	@Override
	public void initListener() {
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mStartView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickPlace(mStartStr, REQUEST_START);
			}
		});
		mEndView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickPlace(mEndStr, REQUEST_END);
			}
		});
		findViewById(R.id.publish_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				publishDemand();
			}
		});
		findViewById(R.id.message_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 应答页的右上角会再打开本页，所以这里关掉自己
				transNoParams(mContext, C2CTaxiMessageActivity.class);
				finish();
			}
		});
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelDemand();
			}
		});
	}

	@Override
	public void initData() {
		showDemandState();
	}

	/**
	 * 有已发布的需求时显示查看应答和取消，否则显示叫车表单
	 */
	private void showDemandState() {
		// Any stored id other than the empty string counts as an open demand; cancelDemand writes
		// "" back to return to the form.
		boolean hasDemand = !"".equals(SharedPreferenceUtil.getSp(mContext, "taxi", "demandId"));
		mPublishLayout.setVisibility(hasDemand ? View.GONE : View.VISIBLE);
		mDemandLayout.setVisibility(hasDemand ? View.VISIBLE : View.GONE);
	}

	/**
	 * 打开地点搜索，结果回到 onActivityResult
	 */
	private void pickPlace(String current, int requestCode) {
		Intent intent = new Intent(mContext, C2CTaxiPoiListActivity.class);
		intent.putExtra("mCityCode", mCityCode);
		intent.putExtra("currentStr", current);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is accepted, so RESULT_OK (-1) and RESULT_CANCELED (0) both leave the
		// places unchanged.
		if (resultCode != RESULT_POI || data == null) {
			return;
		}
		// Missing coordinates default to 0.0 and a missing name to "", so a result without "str"
		// leaves that place counted as unset.
		double lng = data.getDoubleExtra("lng", 0.0);
		double lat = data.getDoubleExtra("lat", 0.0);
		String str = data.getStringExtra("str");
		if (requestCode == REQUEST_START) {
			mStartLng = lng;
			mStartLat = lat;
			mStartStr = str == null ? "" : str;
			mStartView.setText(mStartStr);
		} else if (requestCode == REQUEST_END) {
			mEndLng = lng;
			mEndLat = lat;
			mEndStr = str == null ? "" : str;
			mEndView.setText(mEndStr);
		}
		// The distance is shown only once both places have names, and changing either place
		// recomputes it.
		if (!"".equals(mStartStr) && !"".equals(mEndStr)) {
			mDistanceView.setText("约" + getKilometre() + "公里");
		}
	}

	/**
	 * 起点到终点的直线距离（公里，一位小数）
	 */
	private String getKilometre() {
		float[] results = new float[1];
		Location.distanceBetween(mStartLat, mStartLng, mEndLat, mEndLng, results);
		// distanceBetween gives meters; dividing by 100 and rounding gives hundreds of meters, and
		// dividing by 10.0 gives kilometers with one decimal. For example, 12345 m becomes 123,
		// then 12.3.
		return String.valueOf(Math.round(results[0] / 100) / 10.0);
	}

	/**
	 * 发布用车需求，记下需求 id 和出发点
	 */
	private void publishDemand() {
		if ("".equals(mStartStr)) {
			toast("请选择出发地");
			return;
		}
		if ("".equals(mEndStr)) {
			toast("请选择目的地");
			return;
		}
		String price = mPriceView.getText().toString().trim();
		// The price is sent as typed after trimming; this code does no number check.
		if ("".equals(price)) {
			toast("请填写出价");
			return;
		}
		// Captured as strings before sending so the stored start point is exactly what was sent,
		// even if the user picks a new start before the response arrives.
		final String startLng = mStartLng + "";
		final String startLat = mStartLat + "";
		// The distance is computed again from the current coordinates instead of being read from
		// the label.
		mSyncComClient.addTask(new C2CPublishCarDemandRequest(getKilometre(), price, startLng, startLat, mStartStr,
				mEndLng + "", mEndLat + "", mEndStr), new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				C2CPublishCarDemandResponse rsp = (C2CPublishCarDemandResponse) response;
				// These three keys are what showDemandState and the answers page read; the id
				// comes from the server response.
				SharedPreferenceUtil.setSp(mContext, "taxi", "demandId", rsp.getId());
				SharedPreferenceUtil.setSp(mContext, "taxi", "demandLng", startLng);
				SharedPreferenceUtil.setSp(mContext, "taxi", "demandLat", startLat);
				toast("叫车成功，等待车主应答");
				showDemandState();
			}
		});
		mSyncComClient.runTask();
	}

	/**
	 * 取消已发布的需求，清空记下的三项
	 */
	private void cancelDemand() {
		// Read from storage at click time rather than from a field, so it still works after the
		// page has been reopened.
		String demandId = SharedPreferenceUtil.getSp(mContext, "taxi", "demandId");
		mSyncComClient.addTask(new C2CCancelCarDemandRequest(demandId), new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				// Writes "" instead of removing the keys, because "" is the value showDemandState
				// treats as no demand.
				SharedPreferenceUtil.setSp(mContext, "taxi", "demandId", "");
				SharedPreferenceUtil.setSp(mContext, "taxi", "demandLng", "");
				SharedPreferenceUtil.setSp(mContext, "taxi", "demandLat", "");
				toast("已取消叫车");
				showDemandState();
			}
		});
		mSyncComClient.runTask();
	}

	/**
	 * 提示工具，定位和地点搜索的各页共用
	 */
	public static class ToastUtil {

		public static void show(Context context, String info) {
			// Uses the long display duration.
			Toast.makeText(context, info, Toast.LENGTH_LONG).show();
		}
	}

}
