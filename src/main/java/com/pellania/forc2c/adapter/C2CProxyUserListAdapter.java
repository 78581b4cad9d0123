/*
 * Shows the proxy users the current user has brought in, one row per entry with a nickname and a
 * mobile number. Rows are recycled through a ViewHolder stored as the view's tag. The list is
 * shared with the caller rather than copied, so after changing it the caller must call
 * notifyDataSetChanged.
 */
package com.pellania.forc2c.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.model.C2CUserPorxyListEachModel;

import java.util.List;

/**
 * 我发展的代理用户
 */
public class C2CProxyUserListAdapter extends BaseAdapter {

	private List<C2CUserPorxyListEachModel> mDataList;
	private LayoutInflater mInflater;

	public C2CProxyUserListAdapter(List<C2CUserPorxyListEachModel> dataList, Context context) {
		this.mDataList = dataList;
		this.mInflater = LayoutInflater.from(context);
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
			convertView = mInflater.inflate(R.layout.c2c_adapter_proxy_user_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		C2CUserPorxyListEachModel model = mDataList.get(position);
		// A null or empty nickname shows the fixed "not filled in" text instead. The phone line is
		// always set from the model.
		if (TextUtils.isEmpty(model.getNickName())) {
			holder.name.setText("未填写昵称");
		} else {
			holder.name.setText(model.getNickName());
		}
		holder.phone.setText(model.getMobilePhone());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView phone;
	}
}
