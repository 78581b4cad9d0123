// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.weixin.view.WXCallbackActivity。
// 微信回调的入口；这里是一个普通的 Activity（wxapi.WXEntryActivity 继承它）。
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Empty body: this stub handles no WeChat callback.
 */
public class WXCallbackActivity extends Activity {
}
