/*
 * Handles JPush broadcasts. Opening a notification brings up the pushed-need list screen. A custom
 * message titled push_demand or push_supply has its JSON extras copied into a need or service
 * message model. That model is stored through DBManager under the current millisecond time, and a
 * refresh broadcast is then sent. For push_demand, the demand id is also reported back through a
 * C2CNotifyDemandRequest run on SyncHttpTask without a dialog, but only when CommonConst holds a
 * device token.
 */
package com.pellania.forc2c.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pellania.forc2c.activity.C2CHomePushNeedListActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.database.DBManager;
import com.pellania.forc2c.model.C2CNeedMessageModel;
import com.pellania.forc2c.model.C2CServiceMessageModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CNotifyDemandRequest;
import com.pellania.forc2c.util.CommonConst;

import org.json.JSONException;
import org.json.JSONObject;

public class C2CPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The title and extras are read before the action is checked; the title picks the message
		// kind and the extras carry its JSON body.
		Bundle bundle = intent.getExtras();
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Intent transIntent = new Intent();
			transIntent.setClass(context, C2CHomePushNeedListActivity.class);
			// The Context handed to a receiver is not an Activity, so Android needs
			// FLAG_ACTIVITY_NEW_TASK for startActivity to work here.
			transIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(transIntent);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(extras);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// One timestamp serves both as the key given to the DBManager insert and as the
			// model's time_stamp, so the stored key and the field always match.
			String time = String.valueOf(System.currentTimeMillis());
			if ("push_demand".equals(title)) {
				// The demand report goes out only when a device token is known, but the message
				// below is stored either way.
				if (CommonConst.DEVICE_TOKEN != null
						&& !"".equals(CommonConst.DEVICE_TOKEN)) {
					SyncHttpTask task = new SyncHttpTask(context);
					task.noDialog();
					// Declared final so the anonymous callback can capture and log it.
					final String demandId = obj.optString("punlishId");
					task.addTask(new C2CNotifyDemandRequest(demandId), new SyncHttpTask.Callback() {

						@Override
						public void done(C2CBaseResponse res) {
							// The callback only logs, so storing the message does not wait on or
							// depend on this request's result.
							Log.d("DemandID","demandid"+demandId+" sent!!");
						}
					});
					task.runTask();
				}
				
				C2CNeedMessageModel model = new C2CNeedMessageModel();
				model.setPunlishMobilePhone(obj.optString("punlishMobilePhone"));
				model.setPunlishToken(obj.optString("punlishToken"));
				model.setPunlishContent(obj.optString("punlishContent"));
				model.setPunlishId(obj.optString("punlishId"));
				model.setHeadPortrait(obj.optString("headPortrait"));
				model.setNickName(obj.optString("nickName"));
				// New messages start unread, and the shared haveUnreadMsg flag is raised with
				// them; the push_supply branch leaves that flag unchanged.
				model.setIsRead(false);
				model.setTime_stamp(time);
				DBManager.getInstance(context).insertNeedMessageObj(time, model);
				CommonConst.haveUnreadMsg = true;
				Intent thisIntent = new Intent();// 创建Intent对象
				thisIntent.setAction("refresh_need_list");// 定义Intent动作
				// The broadcast carries only the action, with no extras, so receivers of
				// refresh_need_list have to read the database themselves.
				context.getApplicationContext().sendBroadcast(thisIntent);
			} else if ("push_supply".equals(title)) {
				// Same steps as push_demand but with no server report and no unread flag. Titles
				// other than these two are dropped without being stored.
				C2CServiceMessageModel model = new C2CServiceMessageModel();
				model.setSupplyId(obj.optString("supplyId"));
				model.setSupplyMobilePhone(obj.optString("supplyMobilePhone"));
				model.setSupplyContent(obj.optString("supplyContent"));
				model.setSupplyToken(obj.optString("supplyToken"));
				model.setHeadPortrait(obj.optString("headPortrait"));
				model.setNickName(obj.optString("nickName"));
				model.setDemandContent(obj.optString("demandContent"));
				model.setTime_stamp(time);
				model.setIsRead(false);
				DBManager.getInstance(context).insertServiceMessageObj(time, model);
				Intent thisIntent = new Intent();// 创建Intent对象
				thisIntent.setAction("refresh_service_list");// 定义Intent动作
				context.getApplicationContext().sendBroadcast(thisIntent);
			}
		}
	}
}
