// 替身（stand-in）：极光推送 SDK 的 cn.jpush.android.api.JPushInterface，只有代码用到的常量
// （广播的 action 和 extra 名，清单里 C2CPushReceiver 的过滤器用同样的 action）。
package cn.jpush.android.api;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
