package com.pellania.forc2c.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CDemandModel;
import com.pellania.forc2c.util.CommonConst;

import java.util.List;

/**
 * 打车需求收到的车主应答
 */
public class C2CTaxiMainPushServiceListAdapter extends BaseAdapter {

	private List<C2CDemandModel> mDataList;
	private LayoutInflater mInflater;
	private ImageLoaderOptions mOptions;

	public C2CTaxiMainPushServiceListAdapter(Context context, List<C2CDemandModel> dataList) {
		this.mDataList = dataList;
		this.mInflater = LayoutInflater.from(context);
		mOptions = new ImageLoaderOptions(context);
		mOptions.createOptions(R.drawable.user_default, R.drawable.user_default, R.drawable.user_default);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.c2c_adapter_taxi_push_service_item, null);
			holder = new ViewHolder();
			holder.headPic = (ImageView) convertView.findViewById(R.id.head_pic);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.car = (TextView) convertView.findViewById(R.id.car_info);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		C2CDemandModel model = mDataList.get(position);

		mOptions.displayImage(holder.headPic, CommonConst.SERVER_URL + "/" + model.getServiceHeadPortrait());
		// 没有昵称显示手机号
		if (TextUtils.isEmpty(model.getServiceNickName())) {
			holder.name.setText(model.getServiceMobilePhone());
		} else {
			holder.name.setText(model.getServiceNickName());
		}
		holder.car.setText("车牌：" + model.getServicePlateNumber() + "  车型：" + model.getServiceCarType());
		holder.phone.setText("电话：" + model.getServiceMobilePhone());
		return convertView;
	}

	class ViewHolder {
		ImageView headPic;
		TextView name;
		TextView car;
		TextView phone;
	}
}
