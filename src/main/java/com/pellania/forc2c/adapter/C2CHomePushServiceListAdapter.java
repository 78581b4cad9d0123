/*
 * Binds pushed answers to the user's demands into rows. Each row shows the responder's avatar from
 * the server, nickname or phone number and offer text, plus the demand it answers after the prefix
 * 我的需求：. Rows are recycled through a ViewHolder, and every field is rewritten on each bind so no
 * text from another item remains. The adapter reads the caller's list directly, so the caller must
 * call notifyDataSetChanged after changing that list.
 */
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
import com.pellania.forc2c.model.C2CServiceMessageModel;
import com.pellania.forc2c.util.CommonConst;

import java.util.List;

/**
 * 推送的服务列表（别人对我需求的应答）
 */
public class C2CHomePushServiceListAdapter extends BaseAdapter {

	private List<C2CServiceMessageModel> mDataList;
	private LayoutInflater mInflater;
	private ImageLoaderOptions mOptions;

	public C2CHomePushServiceListAdapter(Context context, List<C2CServiceMessageModel> dataList) {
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
			convertView = mInflater.inflate(R.layout.c2c_adapter_push_service_item, null);
			holder = new ViewHolder();
			holder.headPic = (ImageView) convertView.findViewById(R.id.head_pic);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.demand = (TextView) convertView.findViewById(R.id.demand_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position indexes the caller's list directly; there are no header or extra rows.
		C2CServiceMessageModel model = mDataList.get(position);

		// The avatar address is SERVER_URL, a slash and headPortrait; the default user image
		// covers loading and failure.
		mOptions.displayImage(holder.headPic, CommonConst.SERVER_URL + "/" + model.getHeadPortrait());
		// 没有昵称显示手机号
		if (TextUtils.isEmpty(model.getNickName())) {
			// TextUtils.isEmpty treats null and "" the same, so either one falls back to the phone
			// number.
			holder.name.setText(model.getSupplyMobilePhone());
		} else {
			holder.name.setText(model.getNickName());
		}
		holder.content.setText(model.getSupplyContent());
		// The prefix is fixed text, and a null demand content is shown as the word null by string
		// concatenation.
		holder.demand.setText("我的需求：" + model.getDemandContent());
		return convertView;
	}

	class ViewHolder {
		ImageView headPic;
		TextView name;
		TextView content;
		TextView demand;
	}
}
