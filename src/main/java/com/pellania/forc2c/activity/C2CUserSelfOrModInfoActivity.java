/*
 * Shows and edits the signed-in user's profile and, for car owners, their plate number, car type
 * and area. initView binds the views and, when a device token is set, loads the avatar and
 * nickname and hands them to the chat helper. initData loads the profile and, only for car owners,
 * chains a car-info request; for everyone else it hides the three car rows. The edit button
 * switches between read and edit modes, and saving sends the profile, then the car info for
 * owners. Tapping the avatar leads through an album picker, optional camera capture and a square
 * crop to an upload.
 */
package com.pellania.forc2c.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatlib.controller.HXSDKHelper;
import com.pellania.forc2c.chatui.DemoHXSDKHelper;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CLocalPicModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CAlterCarUserInfoRequest;
import com.pellania.forc2c.request.C2CAlterUserInfoRequest;
import com.pellania.forc2c.request.C2CChangeUserHeadPicRequest;
import com.pellania.forc2c.request.C2CChangeUserNameRequest;
import com.pellania.forc2c.request.C2CGetCarUserInfoRequest;
import com.pellania.forc2c.request.C2CImUserInfoRequest;
import com.pellania.forc2c.request.C2CUserSelfInfoRequest;
import com.pellania.forc2c.response.C2CGetCarUserInfoResponse;
import com.pellania.forc2c.response.C2CImUserInfoResponse;
import com.pellania.forc2c.response.C2CUserSelfInfoResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.CommonTools;
import com.pellania.forc2c.util.SaveTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class C2CUserSelfOrModInfoActivity extends C2CBaseActivity {

	private Button mEditBtn;// 编辑按钮

	private EditText nicheng;// 昵称
	private EditText name;// 姓名
	private EditText dianhua;// 电话
	private EditText nianling;// 年龄
	private EditText zhiye;// 职业
	private EditText dizhi;// 地址
	private EditText shenfenzhenghaoma;// 身份证号码

	private EditText chepaihao;// 车牌号
	private EditText chexing;// 车型
	private EditText quyu;// 区域

	private RelativeLayout chepaibar;// 车牌号
	private RelativeLayout chexingbar;// 车型
	private RelativeLayout quyubar;// 区域
	private ImageView mHeadPic;

	/**
	 * Set from the profile response in initData and read when saving. It stays false until that
	 * response arrives, so a save made before then sends no car info.
	 */
	private boolean isCarMaster = false;

	private ImageLoaderOptions mOptions;

	private RadioGroup mSexGroup;

	private RadioButton mSexMan;

	private RadioButton mSexWoman;

	/**
	 * False means read mode. setBtnStatus sets it to true at once on entering edit mode, but sets
	 * it back to false only inside the save callbacks, so a second tap while a save is pending
	 * sends another save.
	 */
	private boolean mCanEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_self_or_mod_info_layout);
	}

	@Override
	public void intDataObj() {

	}

	@Override
	public void initView() {
		mSexGroup = (RadioGroup) findViewById(R.id.sex_switch);
		mSexMan = (RadioButton) findViewById(R.id.sex_man);
		mSexWoman = (RadioButton) findViewById(R.id.sex_woman);

		mHeadPic = (ImageView) findViewById(R.id.usericon_image);
		mOptions = new ImageLoaderOptions(this);
		mOptions.createCircleOptions(R.drawable.test_info_pic, R.drawable.test_info_pic, R.drawable.test_info_pic);

		nicheng = (EditText) findViewById(R.id.nicheng);
		name = (EditText) findViewById(R.id.name);
		dianhua = (EditText) findViewById(R.id.dianhua);
		nianling = (EditText) findViewById(R.id.nianling);
		zhiye = (EditText) findViewById(R.id.zhiye);
		dizhi = (EditText) findViewById(R.id.dizhi);
		shenfenzhenghaoma = (EditText) findViewById(R.id.shenfenzhenghaoma);
		chepaihao = (EditText) findViewById(R.id.chepaihao);
		quyu = (EditText) findViewById(R.id.quyu);
		mEditBtn = (Button) findViewById(R.id.edit_btn);
		chexing = (EditText) findViewById(R.id.chexing);
		chexingbar = (RelativeLayout) findViewById(R.id.layout_chexing);
		chepaibar = (RelativeLayout) findViewById(R.id.layout_chepaihao);
		quyubar = (RelativeLayout) findViewById(R.id.layout_quyu);
		// Needs a token that is both non-null and non-empty; refreshUserInfo checks this again
		// before loading.
		if (!"".equals(CommonConst.DEVICE_TOKEN) && CommonConst.DEVICE_TOKEN != null) {
			refreshUserInfo();
		}
	}

	/**
	 * 切换标题按钮编辑状态
	 */
	private void setBtnStatus() {

		// The first tap only unlocks the fields, with no network call; the tap after that saves.
		if (!mCanEdit) {// 可以编辑
			mEditBtn.setText("保存");
			setEditTextStatus(true);
			mCanEdit = true;
		} else {// 可以保存数据

			// Sex is sent as "1" when the man button is checked and "2" otherwise, including when
			// neither is checked. The phone field is not part of this request.
			mSyncComClient.addTask(new C2CAlterUserInfoRequest(name.getText().toString(),
					shenfenzhenghaoma.getText().toString(), nicheng.getText().toString(), zhiye.getText().toString(),
					dizhi.getText().toString(), mSexMan.isChecked() ? "1" : "2", nianling.getText().toString()),
					new SyncHttpTask.Callback() {

						@Override
						public void done(C2CBaseResponse response) {
							// The car-info save starts only from this callback, so the two saves
							// run one after the other. Read mode comes back only when the last of
							// them answers.
							if (isCarMaster) {
								// 修改车主信息
								mSyncComClient.addTask(new C2CAlterCarUserInfoRequest(chexing.getText().toString(),
										quyu.getText().toString(), chepaihao.getText().toString()), new SyncHttpTask.Callback() {

											@Override
											public void done(C2CBaseResponse response) {
												mEditBtn.setText("编辑");
												setEditTextStatus(false);
												mCanEdit = false;
											}
										});
								// The inner task is queued and started from inside the outer
								// callback.
								mSyncComClient.runTask();
							} else {
								mEditBtn.setText("编辑");
								setEditTextStatus(false);
								mCanEdit = false;
							}

						}
					});
			mSyncComClient.runTask();

		}
	}

	/**
	 * 设置editText的Enable状态
	 * @param status
	 */
	private void setEditTextStatus(boolean status) {
		// The sex buttons are made unclickable rather than disabled. Their text turns red in edit
		// mode and grey in read mode, which marks the mode.
		mSexMan.setClickable(status);
		mSexWoman.setClickable(status);
		if(status) {
			mSexMan.setTextColor(getResources().getColor(R.color.red_text_color));
			mSexWoman.setTextColor(getResources().getColor(R.color.red_text_color));
		}else {
			mSexMan.setTextColor(getResources().getColor(R.color.grey_common_color));
			mSexWoman.setTextColor(getResources().getColor(R.color.grey_common_color));
		}
		nicheng.setEnabled(status);
		name.setEnabled(status);
		dianhua.setEnabled(false);// 电话是登录账号，保存时不发送，不能在这里改
		nianling.setEnabled(status);
		zhiye.setEnabled(status);
		dizhi.setEnabled(status);
		shenfenzhenghaoma.setEnabled(status);

		chepaihao.setEnabled(status);
		chexing.setEnabled(status);
		quyu.setEnabled(status);
		// Hints appear only in edit mode, so empty read-only fields show no placeholder text.
		if(status) {
		nicheng.setHint("输入昵称");
		name.setHint("输入姓名");
		dianhua.setHint("输入电话");
		nianling.setHint("输入年龄");
		zhiye.setHint("输入职业");
		dizhi.setHint("输入地址");
		shenfenzhenghaoma.setHint("输入身份证号码");

		chepaihao.setHint("输入车牌号");
		chexing.setHint("输入车型");
		quyu.setHint("输入经常起始载客、货区域");
		}else {
			nicheng.setHint("");
			name.setHint("");
			dianhua.setHint("");
			nianling.setHint("");
			zhiye.setHint("");
			dizhi.setHint("");
			shenfenzhenghaoma.setHint("");

			chepaihao.setHint("");
			chexing.setHint("");
			quyu.setHint("");
		}
	}

	@Override
	public void initListener() {
		// 编辑按钮的点击事件
		mEditBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setBtnStatus();
			}
		});
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHeadPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The album opens with request code 1 only after the login check passes. Its
				// result is routed in onActivityResult.
				checkLogin(new C2CBaseActivity.CheckLoginListener() {
					@Override
					public void checkLogin(boolean isLogin) {
						if (isLogin) {
							Intent intent = new Intent();
							intent.setClass(C2CUserSelfOrModInfoActivity.this, C2CCustomAlbumActivity.class);
							startActivityForResult(intent, 1);
						}
					}
				});
			}
		});
	}

	/**
	 * Looks up the user by the stored phone number. The returned head-portrait path is joined to
	 * SERVER_URL with a slash, so a path "a.png" loads SERVER_URL + "/a.png". The same three
	 * values are then stored in the chat helper's profile manager.
	 */
	private void initNameAndPic() {
		final String phoneNumber = SaveTool.getPhoneNumber(this);
		SyncHttpTask task = new SyncHttpTask(this);
		task.addTask(new C2CImUserInfoRequest(phoneNumber), new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				String headPortrait = ((C2CImUserInfoResponse) response).getHeadPortrait();
				String mobilePhone = ((C2CImUserInfoResponse) response).getMobilePhone();
				String nickName = ((C2CImUserInfoResponse) response).getNickName();
				mOptions.displayImage(mHeadPic, CommonConst.SERVER_URL + "/" + headPortrait);

				((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().setUserInfo(headPortrait,
						mobilePhone, nickName);
			}
		});
		task.runTask();
	}

	public void refreshUserInfo() {
		if (CommonConst.DEVICE_TOKEN != null && !"".equals(CommonConst.DEVICE_TOKEN)) {
			initNameAndPic();
		}
	}

	public void setHeadPicImg(String picUri) {

		// The upload carries a single file part under the key "file".
		List<C2CLocalPicModel> list = new ArrayList<C2CLocalPicModel>();
		C2CLocalPicModel model = new C2CLocalPicModel();
		model.setKey("file");
		model.setUri(picUri);
		list.add(model);
		SyncHttpTask task = new SyncHttpTask(this);
		task.addTaskWithFile(new C2CChangeUserHeadPicRequest(), "", new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				// Reloads the avatar and chat profile so the new picture shows after the upload.
				initNameAndPic();
			}
		}, list);

		task.runTask();

	}

	@Override
	public void initData() {

		mSyncComClient.addTask(new C2CUserSelfInfoRequest(""), new SyncHttpTask.Callback() {

			@Override
			public void done(C2CBaseResponse response) {
				C2CUserSelfInfoResponse data = (C2CUserSelfInfoResponse) response;
				String sex = data.getSex();
				// A null or empty sex leaves both buttons unchecked. Any other value besides "1"
				// checks woman.
				if (sex != null && !TextUtils.isEmpty(sex)) {
					if (sex.equals("1")) {
						mSexMan.setChecked(true);
					} else {
						mSexWoman.setChecked(true);
					}
				}
				nicheng.setText(data.getNickName());
				dianhua.setText(data.getMobilePhone());
				nianling.setText(data.getAge());
				name.setText(data.getName());
				zhiye.setText(data.getProfession());
				dizhi.setText(data.getAddress());
				shenfenzhenghaoma.setText(data.getIDNumber());
				// Only the exact string "1" marks the user as a car owner.
				isCarMaster = data.getIsCarMaster().equals("1") ? true : false;
				if (isCarMaster) {
					// 获取车主车主信息
					mSyncComClient.addTask(new C2CGetCarUserInfoRequest(""), new SyncHttpTask.Callback() {

						@Override
						public void done(C2CBaseResponse response) {
							C2CGetCarUserInfoResponse body = (C2CGetCarUserInfoResponse) response;

							// 把车主信息填充到数据
							chepaihao.setText(body.getPlateNumber());
							quyu.setText(body.getCity());
							chexing.setText(body.getCarType());
						}
					});
					// Runs from inside the profile callback, so the car fields fill only after the
					// profile fields.
					mSyncComClient.runTask();
				} else {
					// Non-owners never see the car rows. Their fields still exist and are still
					// toggled by setEditTextStatus.
					chepaibar.setVisibility(View.GONE);
					quyubar.setVisibility(View.GONE);
					chexingbar.setVisibility(View.GONE);
				}
			}
		});

		mSyncComClient.runTask();

	}

	@SuppressWarnings("unused")
	private void changeName(String name) {
		// Only an exactly empty name is rejected; a name of spaces is sent.
		if ("".equals(name)) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else {
			SyncHttpTask task = new SyncHttpTask(this);
			task.addTask(new C2CChangeUserNameRequest(name), new SyncHttpTask.Callback() {

				@Override
				public void done(C2CBaseResponse response) {
					initNameAndPic();
				}
			});
			task.runTask();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Stays empty when no intent data comes back, as with camera and crop results.
		String url = "";
		if (data != null) {
			url = data.getStringExtra("uri");
		}
		// Cancelled results are ignored. Code 100 (camera) crops the captured file, and code 2
		// (crop) uploads head_cut.png. Any other code, such as 1 from the album, starts the camera
		// when the uri is empty and otherwise crops the picked file.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == 100) {
				String picUri = "file://" + Environment.getExternalStorageDirectory() + "/ForC2C/carmea/" + picName;
				photoZoom(picUri);
			} else if (requestCode == 2) {
				String picUri = "file://" + Environment.getExternalStorageDirectory() + "/ForC2C/carmea/"
						+ "head_cut.png";
				setHeadPicImg(picUri);
			} else if ("".equals(url)) {
				if (CommonTools.hasSdcard()) {
					// The capture file is named from the current milliseconds plus ".jpg". It is
					// kept in picName so that the code-100 result can rebuild the same path.
					picName = String.valueOf(System.currentTimeMillis()) + ".jpg";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/ForC2C/carmea",
									picName)));
					startActivityForResult(intent, 100);
				} else {
					toast("请插入sdcard");
				}
			} else {
				String picUri = "file://" + url;
				photoZoom(picUri);
			}
		}
	}

	/**
	 * Shared between launching the camera and handling its result.
	 */
	String picName = "";

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 320 by 320. The crop is written to
	 * head_cut.png in the same folder, overwriting any earlier crop, and its result returns under
	 * code 2, which triggers the upload.
	 */
	private void photoZoom(String picUri) {
		Uri uri = Uri.parse(picUri);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/ForC2C/carmea",
				"head_cut.png")));
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
}
