/*
 * Shows the user's account screen: initView binds the rows and, only when a device token is set,
 * loads the push setting and the balance. initListener then wires each row, either straight to
 * another screen or through checkLogin first. Every server call follows one pattern: build a
 * SyncHttpTask, add a request with a callback that casts the response to its concrete type, then
 * run it. The push switch, the update check and the membership lookup each keep their state in
 * fields that these callbacks fill in.
 */
package com.pellania.forc2c.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatui.DemoHXSDKHelper;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CGetAppUpdateInfoRequest;
import com.pellania.forc2c.request.C2CGetPushStateRequest;
import com.pellania.forc2c.request.C2CGetVipEndTimeRequest;
import com.pellania.forc2c.request.C2CSetPushSwitchRequest;
import com.pellania.forc2c.request.C2CTotalMoneyRequest;
import com.pellania.forc2c.response.C2CGetAppUpdateInfoResponse;
import com.pellania.forc2c.response.C2CGetPushStateResponse;
import com.pellania.forc2c.response.C2CGetVipEndTimeResponse;
import com.pellania.forc2c.response.C2CTotalMoneyResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.CommonTools;
import com.pellania.forc2c.util.SaveTool;
import com.pellania.forc2c.util.UpdateManager;

import java.util.Calendar;

public class C2CUserActivity extends C2CBaseActivity {

	private static String TAG = "C2CUserActivity";
	private C2CUserActivity mContext = this;
	private RelativeLayout mUpdateLayout;
	/**
	 * Filled from the update response's APK URL in checkUpdate and then handed to UpdateManager;
	 * it stays empty until a check has returned.
	 */
	private String mSoftwareUpdatePath = "";
	private RadioGroup mPushSwitch;
	private RadioButton mPushSwitchOpen;
	private RadioButton mPushSwitchClose;
	/**
	 * Stays false until the server's push state has been applied to the radio buttons, so the
	 * listener ignores the check change made by that first setChecked and only user taps send a
	 * set-push request.
	 */
	private boolean isPushSwitchOnline = false;
	private RelativeLayout mPushLayout;
	private TextView mMoneyTextView;
	private int mPushState = 0;
	private RelativeLayout mHuiYuanFeiLayout;
	private RelativeLayout mCertificationLayout;
	private RelativeLayout mHouseLayout;
	private RelativeLayout mQiuzhiLayout;
	private RelativeLayout mMemberLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_fragment_user_layout);
	}

	@Override
	public void intDataObj() {

	}

	@Override
	public void initView() {
		mUpdateLayout = (RelativeLayout) findViewById(R.id.update_layout);
		mPushSwitch = (RadioGroup) findViewById(R.id.push_switch);
		mPushSwitchOpen = (RadioButton) findViewById(R.id.switch_open);
		mPushSwitchClose = (RadioButton) findViewById(R.id.switch_close);
		mPushLayout = (RelativeLayout) findViewById(R.id.push_layout);
		mMoneyTextView = (TextView) findViewById(R.id.total_get_money);
		mHuiYuanFeiLayout = (RelativeLayout) findViewById(R.id.huiyuanfei_layout);
		mCertificationLayout = (RelativeLayout) findViewById(R.id.certification); 
		mHouseLayout = (RelativeLayout) findViewById(R.id.house_info_layout);
		mQiuzhiLayout = (RelativeLayout) findViewById(R.id.qiuzhi_info_layout);
		mMemberLayout = (RelativeLayout) findViewById(R.id.member_layout);
		// Push settings and balance are fetched only for a non-empty token; otherwise the push row
		// keeps its layout visibility and the balance text is never set.
		if (!"".equals(CommonConst.DEVICE_TOKEN) && CommonConst.DEVICE_TOKEN != null) {
			mPushLayout.setVisibility(View.VISIBLE);
			getPushStateAndInitSwitch();
		}
	}

	@Override
	public void initListener() {
		findViewById(R.id.changeuser).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transWithParams(C2CUserActivity.this, C2CRegisterActivityNew.class, new String[][]{
						{"type","change"}});
			}
		});
		mPushSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (isPushSwitchOnline) {
					// The checked id decides the flag: the open button sends true, and any other
					// id, including the close button, sends false.
					if (checkedId == mPushSwitchOpen.getId()) {
						setPushSwitch(true);
					} else {
						setPushSwitch(false);
					}
				}
			}
		});

		mHouseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transNoParams(C2CUserActivity.this, C2CMyHouseListActivity.class);
			}
		});
		mQiuzhiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transNoParams(C2CUserActivity.this, C2CQiuzhiAddActivity.class);
			}
		});

		mCertificationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(C2CUserActivity.this, C2CWebActivity.class);
				// The management host comes from swapping forservice for formanage in SERVER_URL,
				// and the current token is appended as a query parameter.
				intent.putExtra("url", CommonConst.SERVER_URL.replace("forservice","formanage")+"/sys/userAgentAction/agreement.html?token="+CommonConst.DEVICE_TOKEN);
				intent.putExtra("title", "大学生创业会员证书");
				startActivity(intent);
			}
		});

		mMemberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Membership status is requested only once checkLogin reports a logged-in user;
				// otherwise the tap does nothing.
				checkLogin(new CheckLoginListener() {
					@Override
					public void checkLogin(boolean isLogin) {
						if (isLogin) {
							getUserMemberStatus();
						}
					}
				});
			}
		});
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.huiyuanfei_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkLogin(new CheckLoginListener() {
					@Override
					public void checkLogin(boolean isLogin) {
						if (isLogin) {
							transNoParams(C2CUserActivity.this, C2CProxyPayActivity.class);
						}
					}
				});

			}
		});
		findViewById(R.id.service_list_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkLogin(new CheckLoginListener() {
					@Override
					public void checkLogin(boolean isLogin) {
						if(isLogin){
							Intent i = new Intent(C2CUserActivity.this, C2CMyServiceListActivity.class);
							i.putExtra("ownFlag", "1");
							startActivity(i);
						}
					}
				});

			}
		});
		findViewById(R.id.about_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				transNoParams(C2CUserActivity.this, C2CAboutActivity.class);
			}
		});
		findViewById(R.id.qrcode_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkLogin(new CheckLoginListener() {
					@Override
					public void checkLogin(boolean isLogin) {
						if(isLogin) {
							transNoParams(C2CUserActivity.this, C2CShareQrCodeActivity.class);
						}
					}
				});
			}
		});
		findViewById(R.id.order_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkLogin(new CheckLoginListener() {
					@Override
					public void checkLogin(boolean isLogin) {
					}
				});
			}
		});
		findViewById(R.id.proxy_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkLogin(new CheckLoginListener() {
					@Override
					public void checkLogin(boolean isLogin) {
						if(isLogin) transNoParams(C2CUserActivity.this, C2CProxyUserActivity.class);
					}
				});
			}
		});
		findViewById(R.id.logout_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 退出登录：不再自动登录，聊天也退出
				CommonConst.DEVICE_TOKEN = "";
				SaveTool.setPhoneNumber("", C2CUserActivity.this);
				DemoHXSDKHelper.getInstance().logout(true, null);
				finish();
			}
		});

		findViewById(R.id.edit_user_info_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkLogin(new CheckLoginListener() {
					@Override
					public void checkLogin(boolean isLogin) {
						if(isLogin){
							transNoParams(C2CUserActivity.this, C2CUserSelfOrModInfoActivity.class);
						}
					}
				});
			}
		});
		mUpdateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkUpdate();
			}
		});
	}

	@Override
	public void initData() {

	}

	

	/**
	 * Fetches the push flag, ticks the matching radio button and only then opens the switch
	 * listener by setting isPushSwitchOnline; the balance request is issued both from the callback
	 * and right after runTask.
	 */
	private void getPushStateAndInitSwitch() {
		SyncHttpTask task = new SyncHttpTask(this);
		task.addTask(new C2CGetPushStateRequest(), new SyncHttpTask.Callback() {
			public void done(C2CBaseResponse response) {
				mPushState = ((C2CGetPushStateResponse)response).getIsPush();
				// A value of 1 selects the open button; any other value selects the close button.
				if (mPushState == 1) {
					mPushSwitchOpen.setChecked(true);
				} else {
					mPushSwitchClose.setChecked(true);
				}
				// Set after setChecked so that the listener fired by that call does not send the
				// state back to the server.
				isPushSwitchOnline = true;
				getTotalMoney();
			}
		});
		task.runTask();
		getTotalMoney();
	}

	private void getTotalMoney() {
		SyncHttpTask task = new SyncHttpTask(this);
		task.addTask(new C2CTotalMoneyRequest(), new SyncHttpTask.Callback() {
			public void done(C2CBaseResponse response) {
				// The balance text is whatever getBalance returns with the yuan suffix appended.
				mMoneyTextView.setText(((C2CTotalMoneyResponse)response).getBalance() + "元");
			}
		});
		task.runTask();
	}

	/**
	 * Sends the new push flag and, once the server answers, shows a toast chosen by the same flag.
	 */
	private void setPushSwitch(final boolean pushState) {
		SyncHttpTask task = new SyncHttpTask(this);
		task.addTask(new C2CSetPushSwitchRequest(pushState), new SyncHttpTask.Callback() {
			public void done(C2CBaseResponse response) {
				Toast.makeText(C2CUserActivity.this, pushState ? "推送已开启" : "推送已关闭", Toast.LENGTH_SHORT).show();
			}
		});
		task.runTask();
	}

	/**
	 * Compares the server's version with the installed versionName; if the server's is newer it
	 * passes the APK URL to UpdateManager, and otherwise it shows a no-update toast.
	 */
	private void checkUpdate() {
		SyncHttpTask task = new SyncHttpTask(this);
		task.addTask(new C2CGetAppUpdateInfoRequest(), new SyncHttpTask.Callback() {
			public void done(C2CBaseResponse response) {
				String bigVersion = ((C2CGetAppUpdateInfoResponse) response).getBigVersion();
				String smallVersion = ((C2CGetAppUpdateInfoResponse) response).getSmallVersion();
				mSoftwareUpdatePath = ((C2CGetAppUpdateInfoResponse) response).getApkUrl();

				String localVersion = getSystemVersion();
				// getSystemVersion returns an empty string when the package lookup fails, so the
				// check stops here instead of comparing against nothing.
				if(localVersion == null || localVersion.isEmpty()){
					try {
						Toast.makeText(C2CUserActivity.this, "获取系统版本号失败", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				Log.e(TAG, "bigVersion:" + bigVersion);
				Log.e(TAG, "smallVersion:" + smallVersion);
				Log.e(TAG, "mSoftwareUpdatePath:" + mSoftwareUpdatePath);
				Log.e(TAG, "localVersion:" + localVersion);
				try{
					// Joins the two server parts with a dot, so big "2" and small "5" give "2.5",
					// which is then compared with the local versionName.
					String serverVersion = bigVersion + "." + smallVersion;
					boolean bneedUpdate = isNeedUpdate(serverVersion, localVersion);
					if(bneedUpdate){
						// The local version is read again here and passed to UpdateManager, with
						// false as its last argument.
						UpdateManager update = new UpdateManager(C2CUserActivity.this, mSoftwareUpdatePath, getSystemVersion(), false);
						update.checkUpdateInfo();
					}else{
						Toast.makeText(C2CUserActivity.this, "暂时不需要更新", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					e.printStackTrace();
					Log.e(TAG, "app update error");
				}
			}
		});
		task.runTask();
	}
	
	/**
	 * Delegates to CommonTools.isNewerVersion and reports false if that call throws, so a
	 * malformed version string never starts an update.
	 */
	public boolean isNeedUpdate(String serverVersion, String localVersion){
		boolean bneedUpdate = false;
		try{
			bneedUpdate = CommonTools.isNewerVersion(serverVersion, localVersion);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return bneedUpdate;
	}
	
	

	/*
	 * 获取当前程序的版本号
	 */
	public String getSystemVersion() {
		// Starts empty and is reset to empty on any exception, so callers must test for an empty
		// string as well as null.
		String version = "";
		PackageInfo packInfo;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = "";
		}
		return version;

	}

	/**
	 * Uses the base class's shared mSyncComClient instead of a new SyncHttpTask, and shows a toast
	 * only when the server returns a non-empty end time.
	 */
	private void getUserMemberStatus(){
		mSyncComClient.addTask(new C2CGetVipEndTimeRequest(), new SyncHttpTask.Callback() {
			@Override
			public void done(C2CBaseResponse response) {
				String endTime = ((C2CGetVipEndTimeResponse)response).getVipEndTime();
				if(endTime != null && !"".equals(endTime)){
					Calendar cd = Calendar.getInstance();
					String year = String.valueOf(cd.get(Calendar.YEAR));
					String month = String.valueOf(cd.get(Calendar.MONTH) + 1);
					String day = String.valueOf(cd.get(Calendar.DAY_OF_MONTH));
					// Builds today as yyyyMMdd; Calendar.MONTH is zero-based, so index 2 becomes
					// "3" and addZero pads it to "03".
					String nowTime = year + addZero(month) + addZero(day);
					// Plain string comparison orders the dates correctly only because both sides
					// are eight-digit yyyyMMdd strings; an end time equal to today still counts as
					// valid.
					if(endTime.compareTo(nowTime) < 0){
						Toast.makeText(mContext, "您的会员身份已经过期", Toast.LENGTH_LONG).show();
					}else{
						// These substrings need endTime to hold at least eight characters in
						// yyyyMMdd form.
						Toast.makeText(mContext, "您的会员身份截止到:\n " + endTime.substring(0,4) + "年" +endTime.substring(4,6) + "月" + endTime.substring(6,8)
								+ "日", Toast.LENGTH_LONG).show();
					}

				}
			}
		});
		mSyncComClient.runTask();
	}

	/**
	 * Left-pads a single character, so "7" becomes "07" while "12" is returned unchanged.
	 */
	private String addZero(String value){
		return value.length() == 1 ? ("0" + value) : value;
	}
}
