/*
 * Builds Universal Image Loader display options for one image style and uses them to load URLs
 * into views. The constructor sets up the shared ImageLoader with the default configuration,
 * unless it is already set up. createOptions or createCircleOptions must run before displayImage
 * to set mOptions. A later create call replaces the earlier options for all following displays.
 */
package com.pellania.forc2c.libclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * @Title: ImageLoaderOptions.java
 *
 * @Description: 图片加载选项（Universal Image Loader），先 createOptions 或 createCircleOptions，再 displayImage
 */
public class ImageLoaderOptions {

	/**
	 * Written by the last create call and read by every displayImage call on this instance.
	 */
	private DisplayImageOptions mOptions;

	public ImageLoaderOptions(Context context) {
		// 图片加载一般已在 C2CApplication 初始化，未初始化时在这里初始化
		if (!ImageLoader.getInstance().isInited()) {
			// The isInited check keeps any configuration set up elsewhere instead of replacing it.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	/**
	 * 普通图片选项
	 * 
	 * @param loadingRes 加载中显示的图片
	 * @param emptyRes 地址为空时显示的图片
	 * @param failRes 加载失败时显示的图片
	 */
	public void createOptions(int loadingRes, int emptyRes, int failRes) {
		mOptions = getBuilder(loadingRes, emptyRes, failRes).build();
	}

	/**
	 * 圆形图片选项（头像）
	 */
	public void createCircleOptions(int loadingRes, int emptyRes, int failRes) {
		// Same builder as createOptions with a circle displayer added, so placeholders and caching
		// stay the same.
		mOptions = getBuilder(loadingRes, emptyRes, failRes).displayer(new CircleBitmapDisplayer()).build();
	}

	private DisplayImageOptions.Builder getBuilder(int loadingRes, int emptyRes, int failRes) {
		// Caches in memory and on disk and honours EXIF orientation. RGB_565 uses 2 bytes per
		// pixel instead of 4, at the cost of an alpha channel.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(emptyRes)
				.showImageOnFail(failRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * 加载网络图片到 ImageView
	 */
	public void displayImage(ImageView imageView, String url) {
		// A null or empty url shows the emptyRes image set in the builder.
		ImageLoader.getInstance().displayImage(url, imageView, mOptions);
	}
}
