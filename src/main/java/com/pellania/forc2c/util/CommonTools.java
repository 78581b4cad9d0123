/*
 * Image and version helpers. compressImage first reads only the image bounds, then halves the
 * resolution by powers of two until the long side fits MAX_SIDE. It re-encodes the image as JPEG
 * into a fresh cache file and falls back to a raw byte copy when decoding fails, returning the
 * cache path either way. isNewerVersion compares dotted version strings segment by segment.
 */
package com.pellania.forc2c.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @Title: CommonTools.java
 *
 * @Description: 常用工具
 */
public class CommonTools {

	// 压缩后长边不超过此值
	private static final int MAX_SIDE = 1280;

	/**
	 * 是否有SD卡
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 压缩图片，返回缓存目录中临时JPEG副本的路径（上传后由调用者删除）
	 */
	public static String compressImage(Context context, String filePath) {
		// nanoTime in the name gives each call its own file, so copies still waiting for upload
		// are not overwritten.
		File out = new File(context.getCacheDir(), "upload" + System.nanoTime() + ".jpg");
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			int sample = 1;
			// Example: a 4000x3000 photo tests 4000/1, then 4000/2=2000, then 4000/4=1000, which
			// fits, so sample is 4 and the bitmap decodes at about 1000x750.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
			if (bitmap != null) {
				OutputStream os = new FileOutputStream(out);
				try {
					// Quality 80 applies to every image, including ones that were already small
					// and kept sample 1.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
				} finally {
					os.close();
				}
				bitmap.recycle();
				return out.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 无法解码或压缩时原样复制，原文件不能被删除
		try {
			// Reached when decoding returned null or threw. The copy goes to the same out path,
			// and that path is returned even if the copy fails.
			InputStream is = new FileInputStream(filePath);
			OutputStream os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int len;
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
			}
			is.close();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out.getPath();
	}

	/**
	 * 版本号按段比较数字：1.10 比 1.9 新，1.0.1 比 1.0 新；段不是数字时抛出 NumberFormatException
	 */
	public static boolean isNewerVersion(String serverVersion, String localVersion) {
		String[] server = serverVersion.split("\\.");
		String[] local = localVersion.split("\\.");
		// Missing segments count as 0, so "1.0" against "1.0.0" is equal and gives false. For
		// "2.1" against "2.0.5", the second segment gives 1 > 0, so the result is true.
		for (int i = 0; i < Math.max(server.length, local.length); i++) {
			int s = i < server.length ? Integer.parseInt(server[i]) : 0;
			int l = i < local.length ? Integer.parseInt(local[i]) : 0;
			if (s != l) {
				return s > l;
			}
		}
		return false;
	}
}
