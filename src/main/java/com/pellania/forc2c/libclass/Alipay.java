/*
 * Starts one Alipay payment and reports the outcome on the main thread. The constructor stores the
 * order fields, and pay builds the order string from them. PayTask.pay runs on a new thread
 * because it blocks. The resultStatus is then parsed and the outcome posted through mHandler. Only
 * a listener set before the result arrives is notified; without one, only the toast for an
 * unfinished payment shows.
 */
package com.pellania.forc2c.libclass;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * @Title: Alipay.java
 *
 * @Description: 支付宝支付：在子线程调用 PayTask.pay，结果在主线程回调 PayListener
 */
public class Alipay {

	// 支付成功的状态码
	private static final String STATUS_SUCCESS = "9000";

	private Activity mActivity;
	private String mPrice;
	private String mOrderNumber;
	private String mSubject;
	private String mBody;
	private PayListener mListener;
	/**
	 * Bound to the main looper, so posted callbacks can show toasts whichever thread built this
	 * object.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * @param price 金额（元）
	 * @param orderNumber 商户订单号
	 * @param subject 商品名称
	 * @param body 商品描述
	 */
	public Alipay(Activity activity, String price, String orderNumber, String subject, String body) {
		mActivity = activity;
		mPrice = price;
		mOrderNumber = orderNumber;
		mSubject = subject;
		mBody = body;
	}

	public void setListener(PayListener listener) {
		mListener = listener;
	}

	/**
	 * 发起支付
	 */
	public void pay() {
		final String orderInfo = getOrderInfo();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Stays null if pay throws. getResultStatus turns null into "", which fails the
				// success test, so an exception ends in payFail.
				String result = null;
				try {
					result = new PayTask(mActivity).pay(orderInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only an exact "9000" counts as success. Any other status, a missing key or a
				// null result counts as failure.
				final boolean success = STATUS_SUCCESS.equals(getResultStatus(result));
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// 未付款（取消或失败）时提示用户
						if (!success) {
							Toast.makeText(mActivity, "支付未完成", Toast.LENGTH_SHORT).show();
						}
						if (mListener == null) {
							return;
						}
						if (success) {
							mListener.paySuccess();
						} else {
							mListener.payFail();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 订单信息：商户订单号、金额、商品名称和描述
	 */
	private String getOrderInfo() {
		// Each value is wrapped in double quotes and inserted as given. For example, "A1", "S",
		// "B" and "0.01" produce out_trade_no="A1"&subject="S"&body="B"&total_fee="0.01".
		return "out_trade_no=\"" + mOrderNumber + "\""
				+ "&subject=\"" + mSubject + "\""
				+ "&body=\"" + mBody + "\""
				+ "&total_fee=\"" + mPrice + "\"";
	}

	/**
	 * 取结果中的 resultStatus，如 "resultStatus={9000};memo={};result={...}" 得到 "9000"
	 */
	private static String getResultStatus(String result) {
		if (result == null) {
			return "";
		}
		String key = "resultStatus={";
		int start = result.indexOf(key);
		if (start < 0) {
			return "";
		}
		// Skips past the 14-character key so the status starts at its first character. For
		// "resultStatus={42}", start becomes 14 and the brace is found at 16, which yields "42".
		start += key.length();
		int end = result.indexOf("}", start);
		// A missing closing brace after the key gives "", which counts as failure.
		return end < 0 ? "" : result.substring(start, end);
	}

	/**
	 * 支付结果回调（主线程）
	 */
	public interface PayListener {

		void paySuccess();

		void payFail();
	}
}
