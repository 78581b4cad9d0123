/*
 * Lists the device's images, newest first, in a grid behind a camera cell, and returns the user's
 * choice to the caller. loadPictures fills mPicPathList from the media store and refreshes
 * AlbumAdapter. The adapter maps grid position p to list index p - 1 and reserves position 0 for
 * the camera cell. onItemClick uses the same offset to build the result.
 */
package com.pellania.forc2c.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.libclass.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出本机图片，第一格是拍照。选中图片返回 RESULT_OK 和 String 附加值 "uri"（本地路径，不带
 * file:// 前缀，调用方自己加）；选拍照返回 RESULT_OK 和空的 "uri"，由调用方去开相机；返回箭头和返回键
 * 返回 RESULT_CANCELED。
 */
public class C2CCustomAlbumActivity extends C2CBaseActivity implements AdapterView.OnItemClickListener {

	private C2CCustomAlbumActivity mContext = this;

	private GridView mAlbumGridView;
	private AlbumAdapter mAdapter;
	/**
	 * The platform gallery icon serves as the loading, error and empty image.
	 */
	private ImageLoaderOptions mOptions;

	/** 本机图片路径，新的在前 */
	private List<String> mPicPathList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_custom_album_layout);
	}

	@Override
	public void intDataObj() {
		mOptions = new ImageLoaderOptions(mContext);
		mOptions.createOptions(android.R.drawable.ic_menu_gallery,
				android.R.drawable.ic_menu_gallery, android.R.drawable.ic_menu_gallery);
	}

	@Override
	public void initView() {
		mAlbumGridView = (GridView) findViewById(R.id.album_grid);
		mAdapter = new AlbumAdapter();
		mAlbumGridView.setAdapter(mAdapter);
	}

	@Override
	public void initListener() {
		mAlbumGridView.setOnItemClickListener(this);
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	public void initData() {
		// 每次回到本页都重新读，拍过的新照片也能看到
		loadPictures();
	}

	/**
	 * 从媒体库读出所有图片的路径
	 */
	private void loadPictures() {
		// Cleared first so that repeated loads do not append duplicates.
		mPicPathList.clear();
		Cursor cursor = null;
		try {
			// Reads only the file path column, sorted by DATE_ADDED descending.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					if (path != null && !"".equals(path)) {
						mPicPathList.add(path);
					}
				}
			}
		} catch (SecurityException e) {
			// Without read permission the list stays empty and the grid shows only the camera
			// cell.
			toast("无法读取相册");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// mAdapter is created in initView, so initView must have run before this.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid position 3, for example, returns list index 2, the third newest picture.
		Intent data = new Intent();
		// 第一格是拍照：空地址
		data.putExtra("uri", position == 0 ? "" : mPicPathList.get(position - 1));
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 第 0 格是拍照，其后每格一张图片
	 */
	public class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One more than the picture count, to make room for the camera cell; an empty album
			// still has a count of 1.
			return mPicPathList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? "" : mPicPathList.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep the camera TextView from being handed back as convertView for a
			// picture cell, where it would be cast to ImageView.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cell height is 110 dp converted to pixels, for example 220 px at density 2.0.
			int size = (int) (110 * getResources().getDisplayMetrics().density);
			if (position == 0) {
				if (convertView == null) {
					TextView camera = new TextView(mContext);
					camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
					camera.setGravity(Gravity.CENTER);
					camera.setBackgroundColor(0xFFDDDDDD);
					camera.setTextColor(0xFF333333);
					camera.setTextSize(16);
					camera.setText("拍照");
					convertView = camera;
				}
				// The camera cell never changes, so a recycled one is returned as it is.
				return convertView;
			}
			ImageView pic = (ImageView) convertView;
			if (pic == null) {
				pic = new ImageView(mContext);
				pic.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			mOptions.displayImage(pic, "file://" + mPicPathList.get(position - 1));
			return pic;
		}
	}

}
