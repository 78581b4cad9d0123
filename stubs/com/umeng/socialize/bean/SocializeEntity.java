// 替身（stand-in）：友盟社会化分享 SDK 的 com.umeng.socialize.bean.SocializeEntity（只用作回调参数的类型）。
package com.umeng.socialize.bean;

public class SocializeEntity {
}
