// 替身（stand-in）：支付宝 SDK 的 com.alipay.sdk.app.PayTask（计费替身）。不重建支付：
// pay() 默认回答未支付（resultStatus 6001，用户取消）；只有测试自己调用 PayTask.answerPaid(true) 后
// 才回答已支付（resultStatus 9000），并按订单的 out_trade_no 记下，isPaid(订单号) 可查（后台替身据此开会员）。
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	private static final Pattern OUT_TRADE_NO = Pattern.compile("out_trade_no=\"?([^\"&]*)\"?");

	private static volatile boolean sAnswerPaid = false;
	// 已支付的订单号
	private static Set<String> sPaidOrders = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * The activity is ignored; the Alipay SDK's PayTask uses it to show its payment screen, which
	 * this one never opens.
	 */
	public PayTask(Activity activity) {
	}

	/**
	 * 支付（在工作线程调用）。orderInfo 形如 out_trade_no="..."&total_fee="..."&...
	 */
	public String pay(String orderInfo) {
		Matcher m = OUT_TRADE_NO.matcher(orderInfo == null ? "" : orderInfo);
		String orderNumber = m.find() ? m.group(1) : "";
		if (!sAnswerPaid || orderNumber.length() == 0) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		sPaidOrders.add(orderNumber);
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	/** 仅供测试：让之后的 pay() 回答已支付（true）或未支付（false，默认） */
	public static void answerPaid(boolean paid) {
		sAnswerPaid = paid;
	}

	/** 该订单是否已由 pay() 付过款 */
	public static boolean isPaid(String orderNumber) {
		return orderNumber != null && sPaidOrders.contains(orderNumber);
	}
}
