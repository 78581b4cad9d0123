/*
 * Binds nearby-service entries to rows with an avatar, a display name, a service title and its
 * content. Avatar URLs are built from the server URL and each entry's portrait path, and a missing
 * nickname is replaced by the mobile number. Rows are recycled through a ViewHolder kept in the
 * view's tag. Avatar taps pass the row's data index to the optional ClickListener given to
 * setListener.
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
import com.pellania.forc2c.model.C2CRimServiceEachModel;
import com.pellania.forc2c.util.CommonConst;

import java.util.List;

/**
 * 附近的服务列表
 */
public class C2CServiceListAdapter extends BaseAdapter {

	private List<C2CRimServiceEachModel> mDataList;
	private LayoutInflater mInflater;
	private ImageLoaderOptions mOptions;
	/**
	 * Null until setListener is called; clicks are ignored while it stays null.
	 */
	private ClickListener mListener;

	public interface ClickListener {
		// 点头像
		void picClick(int position);
	}

	public C2CServiceListAdapter(List<C2CRimServiceEachModel> dataList, Context context) {
		this.mDataList = dataList;
		this.mInflater = LayoutInflater.from(context);
		mOptions = new ImageLoaderOptions(context);
		// The same default avatar is passed for all three placeholder arguments, so every
		// placeholder case shows the default user picture.
		mOptions.createOptions(R.drawable.user_default, R.drawable.user_default, R.drawable.user_default);
	}

	public void setListener(ClickListener listener) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.c2c_adapter_service_item, null);
			holder = new ViewHolder();
			holder.headPic = (ImageView) convertView.findViewById(R.id.head_pic);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.title = (TextView) convertView.findViewById(R.id.service_name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		C2CRimServiceEachModel model = mDataList.get(position);

		mOptions.displayImage(holder.headPic, CommonConst.SERVER_URL + "/" + model.getHeadPortrait());
		// 没有昵称显示手机号
		if (TextUtils.isEmpty(model.getNickName())) {
			holder.name.setText(model.getMobilePhone());
		} else {
			holder.name.setText(model.getNickName());
		}
		holder.title.setText(model.getTitle());
		holder.content.setText(model.getContent());
		// Rebinding the listener on each call keeps the reported position right when a recycled
		// view moves to another row. For example, a view first built for position 0 and reused for
		// position 7 reports 7.
		holder.headPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.picClick(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView headPic;
		TextView name;
		TextView title;
		TextView content;
	}
}
