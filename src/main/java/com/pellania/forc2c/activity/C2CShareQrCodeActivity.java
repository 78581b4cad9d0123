/*
 * Fetches the path of the user's share QR code image from the server and shows it. intDataObj
 * builds the image loader options that initData's callback uses, so the options must exist before
 * the response arrives. The back arrow closes the screen.
 */
package com.pellania.forc2c.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CShareQrCodeRequest;
import com.pellania.forc2c.response.C2CShareQrCodeResponse;
import com.pellania.forc2c.util.CommonConst;

public class C2CShareQrCodeActivity extends C2CBaseActivity {

    private ImageView mQrCodeImageView;
    private ImageLoaderOptions mOptions;
    private Button mShareButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_share_qrcode_layout);
    }

    @Override
    public void intDataObj() {
        // The default user drawable is passed for all three arguments.
        mOptions = new ImageLoaderOptions(this);
        mOptions.createOptions(R.drawable.user_default, R.drawable.user_default, R.drawable.user_default);
    }

    @Override
    public void initView() {
        mQrCodeImageView = (ImageView) findViewById(R.id.qr_code_img);
        mShareButton = (Button) findViewById(R.id.share_btn);
    }

    @Override
    public void initListener() {
        findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initData() {
            mSyncComClient.addTask(new C2CShareQrCodeRequest(), new SyncHttpTask.Callback() {
                @Override
                public void done(C2CBaseResponse response) {
                    // The response holds a path relative to the server; it is joined to SERVER_URL
                    // with a slash before the image is loaded.
                    String url = ((C2CShareQrCodeResponse)response).getTwoDimensionCode();
                    mOptions.displayImage(mQrCodeImageView,CommonConst.SERVER_URL + "/"+url);
                }
            });
        //runTask
        mSyncComClient.runTask();
    }

}
