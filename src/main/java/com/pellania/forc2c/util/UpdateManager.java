/*
 * Shows an update prompt and, when the user accepts, downloads the installer and hands it to the
 * system installer. checkUpdateInfo must run on the UI thread; its positive button starts a plain
 * background thread that runs downloadApk. downloadApk streams the file to app storage, then posts
 * installApk, or a failure toast, back to the main looper through mHandler. Every download writes
 * the same file name, replacing any earlier copy.
 */
package com.pellania.forc2c.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Title: UpdateManager.java
 *
 * @Description: 软件版本更新：提示并下载安装包
 */
public class UpdateManager {

	private Context mContext;
	private String mApkUrl;
	private String mLocalVersion;
	// true 时为强制更新，不能取消
	private boolean mForce;
	/**
	 * Bound to the main looper so the worker thread can hand toasts and the installer start back
	 * to the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String apkUrl, String localVersion, boolean force) {
		mContext = context;
		mApkUrl = apkUrl;
		mLocalVersion = localVersion;
		mForce = force;
	}

	/**
	 * 弹出更新提示
	 */
	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("当前版本" + mLocalVersion + "，发现新版本，是否更新？");
		// With force set, back presses and outside taps cannot dismiss the dialog, and no negative
		// button is added below, so the only way out is to update.
		builder.setCancelable(!mForce);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Toast.makeText(mContext, "正在下载新版本...", Toast.LENGTH_SHORT).show();
				// A bare thread, not tied to any lifecycle; it keeps running after the dialog or
				// screen goes away.
				new Thread(new Runnable() {
					@Override
					public void run() {
						downloadApk();
					}
				}).start();
			}
		});
		if (!mForce) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.create().show();
	}

	/**
	 * 下载安装包（工作线程），完成后安装
	 */
	private void downloadApk() {
		try {
			// External app-specific storage can be unavailable and return null, so the internal
			// files directory is the fallback.
			File dir = mContext.getExternalFilesDir(null);
			if (dir == null) {
				dir = mContext.getFilesDir();
			}
			final File apk = new File(dir, "forc2c_update.apk");
			HttpURLConnection conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
			// Ten-second limits for connecting and for each read; a stalled server throws, which
			// leads to the failure toast.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int len;
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
			}
			os.close();
			is.close();
			conn.disconnect();
			// installApk uses the Context and starts an activity, so it is posted to the main
			// thread rather than called from this worker.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					installApk(apk);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			// Android 7 以上 file:// 可能被拒绝
			e.printStackTrace();
			Toast.makeText(mContext, "安装失败", Toast.LENGTH_SHORT).show();
		}
	}
}
