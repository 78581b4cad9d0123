/*
 * Feeds the user's own services to a list, where the last element of the data list is never shown
 * as data but becomes the "add service" row. Rows come from one layout and are recycled through a
 * ViewHolder kept in the view's tag. Taps on the add row go to an optional ItemListener.
 */
package com.pellania.forc2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.model.C2CUserServiceModel;

import java.util.List;

/**
 * 用户的服务列表；最后一个空白项是“添加服务”
 */
public class C2CHomeUserServiceListAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept, not copied. The caller must keep a placeholder element at its
	 * end, because getView replaces the last position with the add row.
	 */
	private List<C2CUserServiceModel> mDataList;
	private LayoutInflater mInflater;
	private ItemListener mListener;

	public interface ItemListener {
		// 点添加服务
		void add();
	}

	public C2CHomeUserServiceListAdapter(Context context, List<C2CUserServiceModel> dataList) {
		this.mDataList = dataList;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setListener(ItemListener listener) {
		this.mListener = listener;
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
		// The add click listener is attached only when a view is inflated, since it does not
		// depend on the position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.c2c_adapter_user_service_item, null);
			holder = new ViewHolder();
			holder.info = convertView.findViewById(R.id.service_info);
			holder.title = (TextView) convertView.findViewById(R.id.service_name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.add = (TextView) convertView.findViewById(R.id.add_service);
			holder.add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.add();
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 最后一项是添加按钮
		if (position == mDataList.size() - 1) {
			// With three elements, positions 0 and 1 show services and position 2 shows only the
			// add button. An empty list shows no add row at all, because position never equals -1.
			holder.info.setVisibility(View.GONE);
			holder.add.setVisibility(View.VISIBLE);
		} else {
			C2CUserServiceModel model = mDataList.get(position);
			// Both visibilities are set in each branch because a recycled view may come from the
			// other kind of row.
			holder.add.setVisibility(View.GONE);
			holder.info.setVisibility(View.VISIBLE);
			holder.title.setText(model.getTitle());
			holder.content.setText(model.getContent());
		}
		return convertView;
	}

	class ViewHolder {
		View info;
		TextView title;
		TextView content;
		TextView add;
	}
}
