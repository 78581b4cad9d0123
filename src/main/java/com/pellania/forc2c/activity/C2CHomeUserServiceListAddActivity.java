/*
 * Collects a name, a description and a set of local pictures for a new service and uploads them in
 * one request. The picture list always ends with one empty C2CLocalPicModel that serves as the add
 * cell. addPic writes a picked URI into that last entry and appends a new empty one, and the
 * long-press handler refuses to remove it. Pictures come from C2CCustomAlbumActivity; when it
 * returns no URI, onActivityResult starts the camera instead and uses request code 100 to handle
 * the captured file. Submitting checks login and user level, sends the form with the picture list,
 * then opens the all-needs list with the activities above it cleared.
 */
package com.pellania.forc2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.easemob.util.DensityUtil;
import com.pellania.forc2c.R;
import com.pellania.forc2c.adapter.C2CHomeServiceAddGridViewAdapter;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CLocalPicModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CUserServiceAddRequest;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.CommonTools;
import com.pellania.forc2c.util.TransKeyConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 *	首页 用户的新增服务
 */
public class C2CHomeUserServiceListAddActivity extends C2CBaseActivity {

	private ImageLoaderOptions mOptions;// 图库选项
	private List<C2CLocalPicModel> mServicePicPathList;// 服务的本地图片列表
	private C2CHomeServiceAddGridViewAdapter mAdapter;// 图片列表适配器
	private GridView mServicePicGridView;// 服务图片列表
	private EditText service_name;//服务名称
	private EditText content;//服务内容
	/**
	 * Read from the launching intent under SERVICE_SORT and passed unchanged to
	 * C2CUserServiceAddRequest. It is null if the intent lacks that extra.
	 */
	private String mSort = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_home_user_service_list_add_layout);
	}

	@Override
	public void intDataObj() {
		mServicePicPathList = new ArrayList<C2CLocalPicModel>();
		mOptions = new ImageLoaderOptions(this);
		mOptions.createOptions(R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher);

		mSort = this.getIntent().getStringExtra(TransKeyConst.SERVICE_SORT);

	}

	@Override
	public void initView() {
		mServicePicGridView=(GridView) findViewById(R.id.grid_view);
		// This first empty model is the add cell; addPic writes each later picture into whatever
		// entry is last.
		C2CLocalPicModel model =new C2CLocalPicModel();
		mServicePicPathList.add(model);
		mAdapter=new C2CHomeServiceAddGridViewAdapter(C2CHomeUserServiceListAddActivity.this,mServicePicPathList);
		this.mServicePicGridView.setAdapter(mAdapter);
		service_name=(EditText)findViewById(R.id.service_name);
		content=(EditText)findViewById(R.id.content);
	}

	@Override
	public void initListener() {
		
		//发表服务
		findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check())
				{
					checkLogin(new CheckLoginListener() {
						@Override
						public void checkLogin(boolean isSuccess) {
							if(isSuccess)
							{
								if(checkUserLevel())
								{
									// The three "1" arguments are fixed, and the coordinates
									// become strings by joining them with an empty string. The
									// picture list sent as files still includes the trailing empty
									// add-cell model.
									mSyncComClient.addTaskWithFile(new C2CUserServiceAddRequest(service_name.getText().toString(), "1", 
											"1", content.getText().toString(), "1", mSort, CommonConst.longitude+"", CommonConst.latitude+""),
											"请稍后...", new SyncHttpTask.Callback() {
												
												@Override
												public void done(C2CBaseResponse response) {

													// On success the all-needs list opens with the
													// activities above it cleared, and this screen also
													// finishes itself.
													transNoParamsCleanTop(C2CHomeUserServiceListAddActivity.this, C2CAllNeedListActivity.class);
													finish();
												}
											}, mServicePicPathList);
									mSyncComClient.runTask();

								}
							}
						}
					});
				}
			}
		});
		
		mAdapter.setListener(new C2CHomeServiceAddGridViewAdapter.AddServiceListener() {
			
			@Override
			public void addServiceImg() {

				// Request code 1 marks an album pick; onActivityResult treats any code other than
				// 100 as that path.
				transNoParamsForResult(C2CHomeUserServiceListAddActivity.this, 
						C2CCustomAlbumActivity.class, 1);
			}
		});
		
		
		// 向前按钮
		findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mServicePicGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The trailing add cell holds no picture and stays last.
				if (position == mServicePicPathList.size() - 1) {
					return false;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(C2CHomeUserServiceListAddActivity.this);
				builder.setMessage("取消该图片?");

				builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// position is final so the dialog callback removes the row that was
						// long-pressed. The guard above means this row is never the last one, so
						// the add cell always survives.
						mServicePicPathList.remove(position);
						mAdapter.notifyDataSetChanged();
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				builder.show();
				return true;
			}
		
		});
		
	}

	@Override
	public void initData() {
	}
	
	/**
	 * Holds the camera file name between starting the capture and getting its result, because the
	 * request-100 branch rebuilds the path from it instead of reading the result intent.
	 */
	String picName="";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The empty default keeps uri non-null. A missing result intent with RESULT_OK on a
		// non-100 code is therefore treated like an empty album result and opens the camera.
		String uri="";
		if(data!=null)
		{
			uri=data.getStringExtra("uri");
		}
		if (resultCode == RESULT_OK) {
			if(requestCode ==100)
			{
				// Builds the same external-storage path that was given to the camera as
				// EXTRA_OUTPUT below.
				String pic="file://"+Environment.getExternalStorageDirectory()+"/ForC2C/carmea/"+picName;
				addPic(pic);
				
			}else {
				// 相册返回空地址时改为拍照
				if ("".equals(uri)) {
					if(CommonTools.hasSdcard())
					{
						
						// A millisecond timestamp plus ".jpg" gives each capture its own file
						// name.
						picName=System.currentTimeMillis()+".jpg";
						Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						//指定照片的输出地址
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/ForC2C/carmea",picName)));
						// Request code 100 sends the camera result to the first branch above.
						startActivityForResult(intent,100);
					}else {
						toast("请插入sdcard");
					}
				}else {
					String pic="file://"+uri;
					addPic(pic);
				}
			}

		}
	}
	
	
	private boolean check() {
		
		return true;
	}
	
	private void addPic(String pic)
	{
		// Fills the current add cell with the picture, then appends a fresh empty model so the add
		// cell moves one slot along.
		C2CLocalPicModel lastPicModel=mServicePicPathList.get(mServicePicPathList.size()-1);
		lastPicModel.setUri(pic);
		
		C2CLocalPicModel model=new C2CLocalPicModel();
		mServicePicPathList.add(model);
		mAdapter.notifyDataSetChanged();
		
		// 按每行3张图片调整列表高度
		int line=(mServicePicPathList.size()-1)/3;
		if(line==0)
		{
			mServicePicGridView.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 100)));
		}else if((mServicePicPathList.size()-1)/3==1)
		{
			mServicePicGridView.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 200)));

		}else if((mServicePicPathList.size()-1)/3==2)
		{
			mServicePicGridView.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 300)));
		}
	}
	

	
}
