/*
 * Shows the pictures picked for a post in a grid. Any item whose uri is empty is drawn as the
 * add-picture cell instead of an image. Each recycled cell holds both an ImageView and an add
 * TextView, and getView chooses which one is visible for each item. Taps on the add cell go out
 * through AddServiceListener.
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
import com.pellania.forc2c.model.C2CLocalPicModel;

import java.util.List;

/**
 * 发布时选的本地图片；最后一个空白项是“添加图片”
 */
public class C2CHomeServiceAddGridViewAdapter extends BaseAdapter {

	private List<C2CLocalPicModel> mDataList;
	private LayoutInflater mInflater;
	private ImageLoaderOptions mOptions;
	/**
	 * Optional; add taps are dropped while it is null.
	 */
	private AddServiceListener mListener;

	public interface AddServiceListener {
		// 点添加图片
		void addServiceImg();
	}

	public C2CHomeServiceAddGridViewAdapter(Context context, List<C2CLocalPicModel> dataList) {
		this.mDataList = dataList;
		this.mInflater = LayoutInflater.from(context);
		mOptions = new ImageLoaderOptions(context);
		// The empty photo image covers loading, failure and an empty address.
		mOptions.createOptions(R.drawable.empty_photo, R.drawable.empty_photo, R.drawable.empty_photo);
	}

	public void setListener(AddServiceListener listener) {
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.c2c_adapter_service_add_pic_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.add = (TextView) convertView.findViewById(R.id.add_pic);
			// 添加格子自己接点击，长按删除不会落到它上面
			holder.add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.addServiceImg();
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String uri = mDataList.get(position).getUri();
		// A null uri and an empty uri both show the add cell.
		if (TextUtils.isEmpty(uri)) {
			holder.pic.setVisibility(View.GONE);
			holder.add.setVisibility(View.VISIBLE);
		} else {
			// Both views get their visibility set on every bind, because a recycled cell may have
			// been the other kind.
			holder.add.setVisibility(View.GONE);
			holder.pic.setVisibility(View.VISIBLE);
			// file:// 本地图片
			mOptions.displayImage(holder.pic, uri);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView add;
	}
}
