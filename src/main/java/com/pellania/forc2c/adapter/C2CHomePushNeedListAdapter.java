/*
 * Binds pushed demand items to rows, each with a delete checkbox, a take-order button and a
 * clickable avatar. Check state lives in mSelected, keyed by each item's time stamp, so it
 * survives list reloads and recycled rows. getmMapForDelete turns that state into a position map
 * for the current list when the caller asks for it. Button and avatar taps are passed out by
 * position through OnOkBtnListener.
 */
package com.pellania.forc2c.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CNeedMessageModel;
import com.pellania.forc2c.util.CommonConst;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 推送的需求列表：勾选删除、接单、点头像看发布者
 */
public class C2CHomePushNeedListAdapter extends BaseAdapter {

	private List<C2CNeedMessageModel> mDataList;
	private LayoutInflater mInflater;
	private ImageLoaderOptions mOptions;
	/**
	 * Optional; taps are ignored while it is null.
	 */
	private OnOkBtnListener mListener;
	/**
	 * 勾选按时间戳记录（列表重载后位置会变），取删除表时再换算成位置
	 */
	private HashSet<String> mSelected = new HashSet<String>();
	/**
	 * Rebuilt on every getmMapForDelete call and returned as the same instance, so the next call
	 * overwrites an earlier result.
	 */
	private HashMap<Integer, Boolean> mMapForDelete = new HashMap<Integer, Boolean>();

	public interface OnOkBtnListener {
		// 接单
		void okBtnClick(int position);

		// 点头像
		void picBtnClick(int position);
	}

	public C2CHomePushNeedListAdapter(Context context, List<C2CNeedMessageModel> dataList) {
		this.mDataList = dataList;
		this.mInflater = LayoutInflater.from(context);
		mOptions = new ImageLoaderOptions(context);
		mOptions.createOptions(R.drawable.user_default, R.drawable.user_default, R.drawable.user_default);
	}

	public void setListener(OnOkBtnListener listener) {
		this.mListener = listener;
	}

	/**
	 * 位置 -> 是否勾选删除，按当前列表算
	 */
	public HashMap<Integer, Boolean> getmMapForDelete() {
		mMapForDelete.clear();
		for (int i = 0; i < mDataList.size(); i++) {
			// Items that share a time stamp also share one check state.
			mMapForDelete.put(i, mSelected.contains(mDataList.get(i).getTime_stamp()));
		}
		return mMapForDelete;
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
			convertView = mInflater.inflate(R.layout.c2c_adapter_push_need_item, null);
			holder = new ViewHolder();
			holder.check = (CheckBox) convertView.findViewById(R.id.need_check);
			holder.headPic = (ImageView) convertView.findViewById(R.id.head_pic);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.okBtn = (Button) convertView.findViewById(R.id.ok_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final C2CNeedMessageModel model = mDataList.get(position);

		// The avatar address is SERVER_URL, then a slash, then the item's headPortrait path.
		mOptions.displayImage(holder.headPic, CommonConst.SERVER_URL + "/" + model.getHeadPortrait());
		// 没有昵称显示手机号
		if (TextUtils.isEmpty(model.getNickName())) {
			holder.name.setText(model.getPunlishMobilePhone());
		} else {
			holder.name.setText(model.getNickName());
		}
		holder.content.setText(model.getPunlishContent());

		// The checked state is reapplied on every bind because rows are recycled. A click listener
		// is used instead of a checked-change listener, so this setChecked call does not change
		// mSelected.
		holder.check.setChecked(mSelected.contains(model.getTime_stamp()));
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					// isChecked already reflects the new state when onClick runs.
					mSelected.add(model.getTime_stamp());
				} else {
					mSelected.remove(model.getTime_stamp());
				}
			}
		});

		// 已接单的不能再点
		if (model.isCallBack()) {
			holder.okBtn.setText("已接单");
			// A disabled button delivers no clicks, so okBtnClick is raised only for items not yet
			// taken.
			holder.okBtn.setEnabled(false);
		} else {
			holder.okBtn.setText("接单");
			holder.okBtn.setEnabled(true);
		}
		// Listeners are set again on each bind so that a recycled row reports its current
		// position.
		holder.okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.okBtnClick(position);
				}
			}
		});
		holder.headPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.picBtnClick(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		CheckBox check;
		ImageView headPic;
		TextView name;
		TextView content;
		Button okBtn;
	}
}
