/*
 * Shows and edits the signed-in user's profile screen: head picture, nickname, signature, a push
 * on/off switch, logout and an update check. Views are found through the host activity once it
 * exists, and profile data is fetched only when a device token is set. Each successful profile
 * fetch fills the views, hands picture, phone and nickname to the chat helper's profile manager,
 * and then fetches the push state, which sets the switch and unlocks its listener. Name, signature
 * and picture edits each send their own request and, on success, refetch the profile so the views
 * show what the server now holds.
 */
package com.pellania.forc2c.tabfragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellania.forc2c.R;
import com.pellania.forc2c.activity.C2CCustomAlbumActivity;
import com.pellania.forc2c.activity.C2CMyAgentHomeActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatlib.controller.HXSDKHelper;
import com.pellania.forc2c.chatui.DemoHXSDKHelper;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CLocalPicModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.net.SyncHttpTask.Callback;
import com.pellania.forc2c.request.C2CChangeUserHeadPicRequest;
import com.pellania.forc2c.request.C2CChangeUserNameRequest;
import com.pellania.forc2c.request.C2CChangeUserSigntureRequest;
import com.pellania.forc2c.request.C2CGetAppUpdateInfoRequest;
import com.pellania.forc2c.request.C2CGetPushStateRequest;
import com.pellania.forc2c.request.C2CImUserInfoRequest;
import com.pellania.forc2c.request.C2CSetPushSwitchRequest;
import com.pellania.forc2c.response.C2CGetAppUpdateInfoResponse;
import com.pellania.forc2c.response.C2CGetPushStateResponse;
import com.pellania.forc2c.response.C2CImUserInfoResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.CommonTools;
import com.pellania.forc2c.util.SaveTool;
import com.pellania.forc2c.util.UpdateManager;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class C2CUserfragment extends Fragment{
    private static String TAG = "C2CUserfragment";
    /**
     * Shared by the push state fetch, the push switch request and the update check, while profile,
     * name, signature and picture requests each build a fresh task.
     */
    private SyncHttpTask mTask;
    private ImageView mHeadPic;
    private TextView mName;
    private TextView mSignture;
    private RelativeLayout mLogoutLayout;
    private RelativeLayout mUpdateLayout;
    private RadioGroup mPushSwitch;		// 推送 开关
    private RadioButton mPushSwitchOpen;	// 开
    private RadioButton mPushSwitchClose;	// 关
    /**
     * Stays empty until an update info response arrives, then holds the apk url passed to
     * UpdateManager.
     */
    private String mSoftwareUpdatePath = "";
    private ImageLoaderOptions mOptions;
    /**
     * Stays false until the first server push state has been applied to the radio buttons, so the
     * switch listener ignores that first programmatic check and sends no set request for it.
     */
    private boolean isPushSwitchOnline = false;	// 推送 状态 是否同步完成
    /**
     * 1 means push on; any other value from the server selects the off button.
     */
    private int mPushState = 1;	// 推送 状态

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	// Not attached here because the fragment framework attaches the returned view itself.
    	View view = inflater.inflate(R.layout.c2c_fragment_user_layout, container, false);
    	mTask = new SyncHttpTask(getActivity());
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
    	super.onActivityCreated(savedInstanceState);
    	// initView must run first, since initData's callbacks and initListener both use the view
    	// fields; the views are looked up through the activity, so they are only reachable once
    	// the activity's layout exists.
    	initView();
    	initData();
    	initListener();
    }
    
    private void initView(){
    	mHeadPic = (ImageView)getActivity().findViewById(R.id.usericon_image);
    	mName = (TextView)getActivity().findViewById(R.id.user_name);
    	mSignture = (TextView)getActivity().findViewById(R.id.signature);
    	mLogoutLayout = (RelativeLayout)getActivity().findViewById(R.id.logout_layout);
    	mUpdateLayout = (RelativeLayout)getActivity().findViewById(R.id.update_layout);
    	mPushSwitch = (RadioGroup)getActivity().findViewById(R.id.push_switch);
    	mPushSwitchOpen = (RadioButton)getActivity().findViewById(R.id.switch_open);
    	mPushSwitchClose = (RadioButton)getActivity().findViewById(R.id.switch_close);
    }
    
    private void initData(){
    	mOptions = new ImageLoaderOptions(getActivity());
    	// The same drawable is passed for all three image slots.
    	mOptions.createOptions(R.drawable.test_info_pic, R.drawable.test_info_pic, R.drawable.test_info_pic);
    	refreshUserInfo();
    }
    
    /**
     * Public so the host can re-run it; it does nothing while DEVICE_TOKEN is null or empty, which
     * is what logout leaves behind.
     */
    public void refreshUserInfo(){
    	if(CommonConst.DEVICE_TOKEN != null && ! "".equals(CommonConst.DEVICE_TOKEN)){
    		initNameAndPic();
    	}
    }
    
    /**
     * 获取 推送消息开关的状态
     */
    private void getPushStateAndInitSwitch(){
    	mTask.addTask(new C2CGetPushStateRequest(), new Callback(){
			@Override
			public void done(C2CBaseResponse result) {
				// For example, getIsPush returning 1 checks the open button, and 0 or any other
				// value checks the close button.
				mPushState = ((C2CGetPushStateResponse)result).getIsPush();
				if(mPushState == 1){
					mPushSwitchOpen.setChecked(true);
				}
				else{
					mPushSwitchClose.setChecked(true);
				}
				// Set only after setChecked above, so the check change just made does not send a
				// set-push request.
				isPushSwitchOnline = true;
			}
    	});
    	mTask.runTask();
    }
    
    private void initNameAndPic(){
    	// The locally stored phone number is sent as the user name of the profile request.
    	String userName = SaveTool.getPhoneNumber(getActivity());
    	SyncHttpTask task = new SyncHttpTask(getActivity());
    	task.addTask(new C2CImUserInfoRequest(userName), new Callback(){
			@Override
			public void done(C2CBaseResponse result) {
				String picPath = ((C2CImUserInfoResponse)result).getHeadPortrait();
				String phone = ((C2CImUserInfoResponse)result).getMobilePhone();
				String name = ((C2CImUserInfoResponse)result).getNickName();
				String signature = ((C2CImUserInfoResponse)result).getSignature();
				// The picture path is joined to SERVER_URL with a slash, so a path "a/b.png" loads
				// SERVER_URL + "/a/b.png".
				mOptions.displayImage(mHeadPic, CommonConst.SERVER_URL + "/" + picPath);
				// Falls back to showing the phone number when the nickname is empty or null.
				if("".equals(name) || name == null){
					mName.setText(phone);
				}
				else{
					mName.setText(name);
				}
				if(signature == null || "".equals(signature)){
					// Placeholder text shown when the user has no signature yet.
					mSignture.setText("个人签名");
				}
				else {
					mSignture.setText(((C2CImUserInfoResponse)result).getSignature());
				}
				((DemoHXSDKHelper)HXSDKHelper.getInstance()).getUserProfileManager().setUserInfo(picPath, phone, name);
				// 请求并同步推送状态
				getPushStateAndInitSwitch();
			}
    	});
    	task.runTask();
    }
    
    // 相册选中的图片作为新头像上传
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Neither requestCode nor resultCode is checked, so any returned intent whose uri extra is
    	// not the empty string starts an upload.
    	if(data != null && !"".equals(data.getStringExtra("uri"))) setHeadPicImg(data.getStringExtra("uri"));
    }
    
    public void setHeadPicImg(String uri){
    	List<C2CLocalPicModel> mPicList = new ArrayList<C2CLocalPicModel>();
    	// One model in the list, pairing the key "file" with the chosen local uri.
    	C2CLocalPicModel model = new C2CLocalPicModel();
				model.setKey("file");
				model.setUri(uri);
				mPicList.add(model);
    	// 给服务器传回新头像
    	SyncHttpTask task = new SyncHttpTask(getActivity());
    	// On success the callback refetches the profile, so the new picture comes back from the
    	// server rather than from the local uri.
    	task.addTaskWithFile(new C2CChangeUserHeadPicRequest(), "", new Callback(){
			@Override
			public void done(C2CBaseResponse result) {
			 	// 刷新 头像和 昵称
				initNameAndPic();
			}
    	}, mPicList);
    	task.runTask();
    }
    
    private void initListener(){
    	// 推送开关 的事件
    	mPushSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Changes before the first push state arrives are dropped, so the server value is
				// never overwritten by a default.
				if(isPushSwitchOnline){
					// Any checked id other than the open button's id sends an off request.
					if (checkedId == mPushSwitchOpen.getId()) {
						setPushSwitch(true);
					} else {
						setPushSwitch(false);
					}
				}
			}
    		
    	});
    	// 点击头像
    	mHeadPic.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(getActivity(), C2CCustomAlbumActivity.class);
				// Result code 1 is not checked by onActivityResult.
				startActivityForResult(i,1);
			}
    	});
    	// 点击昵称
    	mName.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new Builder(getActivity());
				builder.setTitle("请输入新的昵称");
				final EditText nameEditText = new EditText(getActivity());
				builder.setView(nameEditText);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is passed unchanged; changeName rejects only the empty string.
						changeName(nameEditText.getText().toString());
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			}
    	});
    	// 修改签名
    	mSignture.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new Builder(getActivity());
				builder.setTitle("请输入您的签名");
				final EditText signatureEditText = new EditText(getActivity());
				builder.setView(signatureEditText);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// No length or empty check here or in changeSignture, so an empty
						// signature is sent to the server.
						changeSignture(signatureEditText.getText().toString());
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
					}
				});
				builder.show();
			}
		});
    	// 编辑信息
    	getActivity().findViewById(R.id.edit_user_info_layout).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),C2CMyAgentHomeActivity.class);
				startActivity(intent);
			}
    	});
    	// 退出登录
    	mLogoutLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 不再自动登录，聊天也退出
				CommonConst.DEVICE_TOKEN = "";
				// Clearing both the token and the stored phone makes refreshUserInfo skip the
				// profile fetch later; then the chat session is logged out and the activity
				// closed.
				SaveTool.setPhoneNumber("", getActivity());
				DemoHXSDKHelper.getInstance().logout(true, null);
				getActivity().finish();
			}
    	});
    	// 软件更新
    	mUpdateLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				checkUpdate();
			}
    	});
    }
    
    // 推送消息 开关 消息接口
    private void setPushSwitch(final boolean pushState){
    	mTask.addTask(new C2CSetPushSwitchRequest(pushState), new Callback(){
			@Override
			public void done(C2CBaseResponse result) {
				// pushState is captured as final, so the toast reports the state that was
				// requested.
				Toast.makeText(getActivity(), pushState ? "推送已开启" : "推送已关闭", Toast.LENGTH_SHORT).show();
			}
    	});
    	mTask.runTask();
    }
    
    //检查软件更新  
    private void checkUpdate(){
    	mTask.addTask(new C2CGetAppUpdateInfoRequest(), new Callback(){

			@Override
			public void done(C2CBaseResponse result) {
				// 获取 最新软件版本号
				String bigVersion = ((C2CGetAppUpdateInfoResponse) result).getBigVersion();
				String smallVersion = ((C2CGetAppUpdateInfoResponse) result).getSmallVersion();
				// Kept in a field before the version check so it can be handed to UpdateManager.
				mSoftwareUpdatePath = ((C2CGetAppUpdateInfoResponse) result).getApkUrl();
				String localVersion = getSystemVersion();
				// getSystemVersion returns an empty string when the package lookup throws, which
				// lands in the else branch below.
				if(localVersion != null && ! localVersion.isEmpty()){
					
					Log.e(TAG, "bigVersion:" + bigVersion);
					Log.e(TAG, "smallVersion:" + smallVersion);
					Log.e(TAG, "mSoftwareUpdatePath:" + mSoftwareUpdatePath);
					Log.e(TAG, "localVersion:" + localVersion);
					try {
						// The server version is built as big.small, for example "2" and "3" give
						// "2.3", which is then compared with a local versionName such as "2.1".
						String serverVersion = bigVersion + "." + smallVersion;
						if( isNeedUpdate(serverVersion, localVersion)){
							UpdateManager updateManager = new UpdateManager(getActivity(), mSoftwareUpdatePath, getSystemVersion(), false);
							updateManager.checkUpdateInfo();
						}
						else {
							Toast.makeText(getActivity(), "暂时不需要更新", Toast.LENGTH_SHORT).show();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "app update error");
					}
				}
				else{
					//获取系统版本号出错
					try {
						Toast.makeText(getActivity(), "获取系统版本号失败", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
    	});
    	mTask.runTask();
    }
    
    /**
     * Returns false when isNewerVersion throws, so an unparsable version is treated as needing no
     * update.
     */
    public boolean isNeedUpdate(String serverVersion,String systemVersion ){
    	boolean isNeed = false;
    	try {
			isNeed = CommonTools.isNewerVersion(serverVersion, systemVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return isNeed;
    }
    
    /**
     * Returns this package's versionName, or "" when the lookup throws; the caller checks for both
     * null and empty.
     */
    public String getSystemVersion(){
        PackageManager pm;
		PackageInfo pi = null;
		String versionName = "";
		try {
			pm = getActivity().getPackageManager();//获得PackageManager对象
			pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
			versionName = pi.versionName;
			return versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
    }
    
    // 点击 用户名之后修改名字
    private void changeName(final String name){
    	// Only the exact empty string is rejected; a name of spaces passes and is sent.
    	if("".equals(name)){
    		Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();
    	}
    	else{
			SyncHttpTask task = new SyncHttpTask(getActivity());
			task.addTask(new C2CChangeUserNameRequest(name), new Callback(){
				@Override
				public void done(C2CBaseResponse result) {
					initNameAndPic();
				}
			});
			task.runTask();
    	}
    }
    
    //点击 个性签名修改个性签名
    private void changeSignture(String signature){
			// Uses its own task, and its callback refetches the profile so the new signature is
			// shown from the server's copy.
			SyncHttpTask task = new SyncHttpTask(getActivity());
			task.addTask(new C2CChangeUserSigntureRequest(signature), new Callback(){
				@Override
				public void done(C2CBaseResponse result) {
					// 刷新 头像和 昵称
					initNameAndPic();
				}
			});
			task.runTask();
    }
}
