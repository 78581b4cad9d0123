/*
 * Alerts the user to incoming chat messages, ignoring blacklisted senders. While a registered
 * activity has focus it only vibrates. Otherwise it posts one notification counting the messages
 * received since the last reset. onNewMsg does nothing until init has supplied a context, and
 * reset clears both the count and the posted notification.
 */
package com.pellania.forc2c.chatlib.controller;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;

import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.pellania.forc2c.R;
import com.pellania.forc2c.chatui.activity.MainActivity;

/**
 * 新消息提醒：前台时震动，后台时在通知栏显示；reset() 清除提醒
 */
public class HXNotifier {
	/**
	 * Used both as the notification id and as the PendingIntent request code, so each new message
	 * replaces the one notification instead of adding another.
	 */
	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL_ID = "chat";
	private Context appContext;
	/**
	 * Counts messages since the last init or reset, including those that arrived in the
	 * foreground, so a later notification's number includes them.
	 */
	private int mNewMsgCount = 0;

	synchronized void init(Context context) {
		appContext = context;
		mNewMsgCount = 0;
	}

	/**
	 * 清除通知栏的消息提醒（界面回到前台时调用）
	 */
	public synchronized void reset() {
		mNewMsgCount = 0;
		if (appContext != null) {
			((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
		}
	}

	/**
	 * 收到新消息时提醒
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public synchronized void onNewMsg(EMMessage message) {
		if (appContext == null || message == null) {
			return;
		}
		// 黑名单里的人不提醒
		if (EMContactManager.getInstance().getBlackListUsernames().contains(message.getFrom())) {
			return;
		}
		mNewMsgCount++;
		if (HXSDKHelper.getInstance().hasForegroundActivities()) {
			Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(200);
			}
			return;
		}
		String ticker = message.getFrom() + ": ";
		if (message.getBody() instanceof TextMessageBody) {
			ticker += ((TextMessageBody) message.getBody()).getMessage();
		} else {
			ticker += "[文件]";
		}
		Intent intent = new Intent(appContext, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT updates an existing PendingIntent with the same request code instead
		// of creating a new one. FLAG_IMMUTABLE is added on Android M and later.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent, flags);
		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// On Android O and later, a notification needs a channel. Creating the channel again with
		// the same id does not make a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(appContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(appContext);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("为服")
				.setContentText("您有" + mNewMsgCount + "条新消息")
				.setTicker(ticker)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		manager.notify(NOTIFY_ID, builder.build());
	}
}
