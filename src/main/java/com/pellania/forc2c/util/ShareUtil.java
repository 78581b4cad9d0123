/*
 * Posts a fixed promotional text, a bundled icon and a caller-supplied link to one social platform
 * per method: WeChat chat, WeChat Moments, QQ, QZone, Sina Weibo or email. Each method follows the
 * same order: it gets the social service under one descriptor, registers that platform's handler,
 * fills in the content, attaches the content to the service and then posts with a listener. For
 * WeChat and QQ the link becomes the target URL, but for Weibo and email it is appended to the
 * body text.
 */
package com.pellania.forc2c.util;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.pellania.forc2c.R;

/**
 * 友盟分享工具
 * 
 */
public class ShareUtil {

	/**
	 * 根据指定路径分享到微信
	 * 
	 * @param activity
	 * @param url
	 */
	public static void weixinShare(final Activity activity, String url) {
		// All six methods request the service under this same descriptor string before configuring
		// it.
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// The handler is built from the activity plus the WeChat app id and secret strings, and
		// addToSocialSDK on the next line registers it, so the WEIXIN post below comes after
		// registration.
		UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();
		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("25元/月大众再就业、创业平台，提供商品或服务赚钱，分享“为服app”赚钱。“为服app”使用免费，赠送一个月25元会员费。");
		// 设置分享标题
		weixinContent.setTitle("中国免费买卖房、租房，免费找求职人平台，软件免费用");
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(url);
		// 设置分享图片
		weixinContent.setShareImage(new UMImage(activity, R.drawable.umeng_share_icon));
		// The content object is attached to the controller here, and postShare below sends
		// whatever is attached, so this step has to come first.
		mController.setShareMedia(weixinContent);
		// activity is final because this anonymous listener captures it to show the toast; onStart
		// is empty, so nothing is shown while the post is in progress.
		mController.postShare(activity, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Only code 200 leads to a toast; any other code returns with no message to the
				// user.
				if (eCode == 200) {
					Toast.makeText(activity, "分享成功.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 根据指定路径分享到微信朋友圈
	 * 
	 * @param activity
	 * @param url
	 */
	public static void weixinCircleShare(final Activity activity, String url) {
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// Circle mode is switched on before addToSocialSDK, so the handler is registered in the
		// form that the WEIXIN_CIRCLE post below uses.
		wxHandler.setToCircle(true);
		wxHandler.addToSocialSDK();
		// 设置朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		// The same promotional text is set here as the body and, two lines down, as the title,
		// whereas the other methods use a separate shorter headline as the title.
		circleMedia.setShareContent("25元/月大众再就业、创业平台，提供商品或服务赚钱，分享“为服app”赚钱。“为服app”使用免费，赠送一个月25元会员费。");
		// 设置朋友圈标题
		circleMedia.setTitle("25元/月大众再就业、创业平台，提供商品或服务赚钱，分享“为服app”赚钱。“为服app”使用免费，赠送一个月25元会员费。");
		circleMedia.setTargetUrl(url);
		// 设置微信朋友圈分享图片
		circleMedia.setShareImage(new UMImage(activity, R.drawable.umeng_share_icon));
		mController.setShareMedia(circleMedia);
		mController.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(activity, "分享成功.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 根据指定路径分享到QQ
	 * 
	 * @param activity
	 * @param url
	 */
	public static void qqShare(final Activity activity, String url) {
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// QQ registration takes the app id and app key as the second and third arguments;
		// qqZoneShare passes the same pair.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		// 设置QQ分享内容
		QQShareContent qqShareMedia = new QQShareContent();
		qqShareMedia.setShareContent("25元/月大众再就业、创业平台，提供商品或服务赚钱，分享“为服app”赚钱。“为服app”使用免费，赠送一个月25元会员费。");
		// 设置分享标题
		qqShareMedia.setTitle("中国免费买卖房、租房，免费找求职人平台，软件免费用");
		// 设置分享内容跳转URL
		qqShareMedia.setTargetUrl(url);
		// 设置分享图片
		qqShareMedia.setShareImage(new UMImage(activity, R.drawable.umeng_share_icon));
		mController.setShareMedia(qqShareMedia);
		mController.postShare(activity, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(activity, "分享成功.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 根据指定路径分享到QQ空间
	 * 
	 * @param activity
	 * @param url
	 */
	public static void qqZoneShare(final Activity activity, String url) {
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// The id and key are the same as in qqShare, registered through the QZone handler for the
		// SHARE_MEDIA.QZONE post.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		// 设置QQ空间分享内容
		QZoneShareContent qqShareMedia = new QZoneShareContent();
		qqShareMedia.setShareContent("25元/月大众再就业、创业平台，提供商品或服务赚钱，分享“为服app”赚钱。“为服app”使用免费，赠送一个月25元会员费。");
		// 设置分享标题
		qqShareMedia.setTitle("中国免费买卖房、租房，免费找求职人平台，软件免费用");
		// 设置分享内容跳转URL
		qqShareMedia.setTargetUrl(url);
		// 设置分享图片
		qqShareMedia.setShareImage(new UMImage(activity, R.drawable.umeng_share_icon));
		mController.setShareMedia(qqShareMedia);
		mController.postShare(activity, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(activity, "分享成功.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	/**
	 * 新浪微博分享url
	 * 
	 * @param activity
	 * @param url
	 */
	public static void sinaWeiboShare(final Activity activity, String url) {
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// The Sina handler is built from the activity alone, with no app credentials passed here.
		SinaSsoHandler sinaHandler = new SinaSsoHandler(activity);
		sinaHandler.addToSocialSDK();
		// 设置新浪微博的标题和内容，内容末尾附上链接
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setTitle("中国免费买卖房、租房，免费找求职人平台，软件免费用");
		sinaContent.setShareContent("25元/月大众再就业、创业平台，提供商品或服务赚钱，分享“为服app”赚钱。“为服app”使用免费，赠送一个月25元会员费。" + "\n" + url);
		// 设置分享图片
		sinaContent.setShareImage(new UMImage(activity, R.drawable.umeng_share_icon));
		mController.setShareMedia(sinaContent);
		mController.postShare(activity, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(activity, "分享成功.", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 邮箱分享url
	 * 
	 * @param activity
	 * @param url
	 */
	public static void mailShare(final Activity activity, String url) {
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// The email handler takes no activity or credentials and is registered before the EMAIL
		// post.
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
		// 设置邮件的内容，末尾附上链接
		String shareContent = "25元/月大众再就业、创业平台，提供商品或服务赚钱，分享“为服app”赚钱。“为服app”使用免费，赠送一个月25元会员费。" + "\n" + url;
		// Email uses no platform content object: text and image are set straight on the
		// controller, and the body again ends with a newline and the url.
		mController.setShareContent(shareContent);
		// 设置分享图片
		mController.setShareImage(new UMImage(activity, R.drawable.umeng_share_icon));
		mController.postShare(activity, SHARE_MEDIA.EMAIL, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(activity, "分享成功.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
