/*
 * Displays the pictures of a service's detail page, one image per entry. Each image loads from the
 * server URL plus a slash and the entry's picture path, with empty_photo passed as all three
 * placeholder images.
 */
package com.pellania.forc2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CServicePicModel;
import com.pellania.forc2c.util.CommonConst;

import java.util.List;

/**
 * 服务详情的图片
 */
public class C2CServiceInfoPicListAdapter extends BaseAdapter {

	private List<C2CServicePicModel> mDataList;
	private LayoutInflater mInflater;
	private ImageLoaderOptions mOptions;

	public C2CServiceInfoPicListAdapter(List<C2CServicePicModel> dataList, Context context) {
		this.mDataList = dataList;
		this.mInflater = LayoutInflater.from(context);
		mOptions = new ImageLoaderOptions(context);
		mOptions.createOptions(R.drawable.empty_photo, R.drawable.empty_photo, R.drawable.empty_photo);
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
		ImageView pic;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.c2c_adapter_service_info_pic_item, null);
			pic = (ImageView) convertView.findViewById(R.id.pic);
			// The row holds only one view, so the ImageView itself is stored as the tag instead of
			// a holder object. The getTag cast below depends on that.
			convertView.setTag(pic);
		} else {
			pic = (ImageView) convertView.getTag();
		}
		mOptions.displayImage(pic, CommonConst.SERVER_URL + "/" + mDataList.get(position).getPicsrc());
		return convertView;
	}
}
