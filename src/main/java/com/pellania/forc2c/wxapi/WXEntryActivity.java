/*
 * Subclasses the Umeng social library's WeChat callback activity without adding anything.
 */
package com.pellania.forc2c.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
