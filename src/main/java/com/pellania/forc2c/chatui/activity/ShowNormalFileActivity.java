package com.pellania.forc2c.chatui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.pellania.forc2c.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载非图片类文件
 * 需要知道
 * 文件名，是否加密，加密密钥
 */
public class ShowNormalFileActivity extends BaseActivity {
	private File file;
    private ProgressBar progressBar;

	@Override
   	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_show_file);
    	progressBar = (ProgressBar) findViewById(R.id.progressBar);
    	FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
    	String filePath = messageBody.getLocalUrl();
    	file = new File(filePath);
    	Map<String,String> maps = new HashMap<String, String>();
    	if(!TextUtils.isEmpty(messageBody.getSecret())){
    	    maps.put("share-secret", messageBody.getSecret());
    	}
    	EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), filePath, maps, new EMCallBack() {
            
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        FileUtils.openFile(file, ShowNormalFileActivity.this);
                        finish();
                    }
                });
                
            }
            
            @Override
            public void onProgress(final int progress,String status) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }
            
            @Override
            public void onError(int error, final String msg) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (file != null && file.exists() && file.isFile())
                            file.delete();
                        String failedText = getResources().getString(R.string.Failed_to_download_file);
                        Toast.makeText(ShowNormalFileActivity.this, failedText + msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                });

            }
        });
	}
}
