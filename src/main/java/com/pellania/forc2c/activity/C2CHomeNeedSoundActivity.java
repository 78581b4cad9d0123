/*
 * Lets the user enter a request by typing or by voice in a chosen language or accent, and sends it
 * to the server once a login check passes. intDataObj reads the "type" and service-sort extras,
 * creates the speech recognizer and sets its language and accent. initView and initListener then
 * wire the views. The microphone opens a recognizer dialog whose results are appended to the edit
 * box. Closing that dialog or pressing send calls attemptPush, which posts the text through
 * needPush and returns to the home screen. The recognizer is released in onDestroy.
 */
package com.pellania.forc2c.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.pellania.forc2c.R;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.model.C2CSound2TextModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CUserNeedRequest;
import com.pellania.forc2c.util.TransKeyConst;

/**
 *C2C发布需求
 *
 */
public class C2CHomeNeedSoundActivity extends C2CBaseActivity {

    private Button mSendMsgBtn;
    private ImageView mSayImageView;
    private EditText mSoundEt;
    private Button mDeleteTextBtn;
    /**
     * Set from the "type" extra in intDataObj. "6" hides the microphone, and a value outside 1 to
     * 6 sets no recognizer language and leaves the title empty.
     */
    private String mType = "";// 1：普通话，2：粤语，3：四川话，4：河南话，5：英语，6：文本输入
    /**
     * Shown as the screen title by initView, so intDataObj must fill it before initView runs.
     */
    private String name = "";// 标题名称
    /**
     * Created in intDataObj and released in onDestroy. The voice dialog copies its language and
     * accent from this object, so it holds the chosen settings.
     */
    private SpeechRecognizer mIat; // 语音识别对象
    /**
     * Service sort passed in by the caller and sent along with the request in needPush.
     */
    private String mSort = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_home_need_sound_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel comes before destroy. Both calls need intDataObj to have run, because mIat is
        // null until then.
        mIat.cancel();
        mIat.destroy();
    }

    @Override
    public void intDataObj() {
        mSort = getIntent().getStringExtra(TransKeyConst.SERVICE_SORT);

        // 1. 创建SpeechRecognizer对象，第二个参数：本地识别时传InitListener
        mIat = SpeechRecognizer.createRecognizer(C2CHomeNeedSoundActivity.this, null);
        // 2. 设置听写参数
        mIat.setParameter("domain", "iat");
        mType = getIntent().getStringExtra("type");
        // Each spoken type sets language and accent on the recognizer, and the voice dialog reads
        // them from it. English sets language only.
        if ("1".equals(mType)) {// 普通话
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", "mandarin");
            name = "普通话";
        } else if ("2".equals(mType)) {// 粤语
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", "cantonese");
            name = "粤语";
        } else if ("3".equals(mType)) {// 四川话
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", "lmz");
            name = "四川话";
        } else if ("4".equals(mType)) {// 河南话
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", "henanese");
            name = "河南话";
        } else if ("5".equals(mType)) {// 英语
            mIat.setParameter("language", "en_us");
            name = "英语";
        }else if ("6".equals(mType)) {// 文本输入
            // Text-only mode hides the microphone and sets no language or accent. This look-up
            // needs the layout already set in onCreate.
            findViewById(R.id.push_sound).setVisibility(View.GONE);
            name = "文本输入";
        }
    }

    @Override
    public void initView() {
        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(name);
        mSendMsgBtn = (Button) findViewById(R.id.send_msg);
        mSayImageView = (ImageView) findViewById(R.id.push_sound);
        mSoundEt = (EditText) findViewById(R.id.sound_edit);
        mDeleteTextBtn = (Button) findViewById(R.id.delete_text_btn);
        // The right arrow is hidden, though initListener still attaches a click handler to it.
        findViewById(R.id.arrow_right).setVisibility(View.INVISIBLE);
    }

    /**
     * 登录后发布输入的需求内容
     */
    public void attemptPush() {
        // Only an exactly empty string is refused, so text made only of spaces is still sent.
        if("".equals(mSoundEt.getText().toString())){
            toast("请输入需求内容");
        }else{
            // The request goes out only when the login check reports true. Otherwise nothing is
            // sent and no message is shown.
            checkLogin(new CheckLoginListener() {
                @Override
                public void checkLogin(boolean flag) {
                    if(flag){
                        needPush(mSoundEt.getText().toString());
                    }
                }
            });
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                C2CHomeNeedSoundActivity.this.finish();
            }
        });
        findViewById(R.id.arrow_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transNoParams(C2CHomeNeedSoundActivity.this,C2CHomePushServiceListActivity.class);
            }
        });
        mSendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptPush();
            }
        });

        mSayImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //1.创建RecognizerDialog对象
                RecognizerDialog mDialog = new RecognizerDialog(C2CHomeNeedSoundActivity.this, new InitListener() {
                    @Override
                    public void onInit(int i) {

                    }
                });
                //2.设置听写参数：对话框按所选的语言和口音识别
                mDialog.setParameter("language", mIat.getParameter("language"));
                mDialog.setParameter("accent", mIat.getParameter("accent"));
                //3.设置回调接口
                mDialog.setListener(new RecognizerDialogListener(){

                    @Override
                    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                        Gson mGson = new Gson();
                        // Each result is JSON parsed into C2CSound2TextModel, and the first
                        // candidate word of every ws entry is joined. For example, entries whose
                        // first words are "需要" and "司机" give "需要司机".
                        C2CSound2TextModel sound2TextModel = mGson.fromJson(recognizerResult.getResultString(), C2CSound2TextModel.class);
                        String result = "";
                        for (C2CSound2TextModel.Model model : sound2TextModel.getWs()) {
                            result += model.getCw().get(0).getW();
                        }
                        String temp_txt = mSoundEt.getText().toString();
                        // Results are appended to the current text rather than replacing it, so
                        // typed and spoken text build up. With "我要" present and "司机" recognised,
                        // the box holds "我要司机".
                        mSoundEt.setText(temp_txt + result);
                    }

                    @Override
                    public void onError(SpeechError speechError) {

                    }
                });
                //4.显示dialog，接收语音输入
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the dialog, after speech or by cancelling, always runs
                        // attemptPush. An empty box at that point shows the prompt toast instead
                        // of sending.
                        attemptPush();
                    }
                });
                mDialog.show();
            }
        });
        mSoundEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete button is visible only while the box holds text. Emptying the box, by
                // keys or by the delete button, hides it again.
                int length = mSoundEt.getText().length();
                if(length != 0){
                    mDeleteTextBtn.setVisibility(View.VISIBLE);
                }else if(length == 0){
                    mDeleteTextBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mDeleteTextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSoundEt.setText("");
                // Also resetting result makes mRecoListener start its accumulation from empty.
                // Otherwise its next result would bring the cleared text back.
                result = "";
            }
        });
    }

    /**
     * Text gathered by mRecoListener across results. It is separate from the locals of the same
     * name inside the listeners.
     */
    String result = "";
    /**
     * Listener for the mIat recognizer. Unlike the dialog path, it keeps its own running text in
     * result and replaces the box contents with it, so text typed directly is overwritten by its
     * next result.
     */
    private RecognizerListener mRecoListener = new RecognizerListener() {
        // 音量变化
        @Override
        public void onVolumeChanged(int value, byte[] arg1) {
        }

        // 开始识别
        @Override
        public void onBeginOfSpeech() {
        }

        // 返回结果
        @Override
        public void onResult(RecognizerResult results, boolean arg1) {
            Gson mGson = new Gson();
            C2CSound2TextModel sound2TextModel = mGson.fromJson(results.getResultString(),C2CSound2TextModel.class);
            String result = "";
            for (C2CSound2TextModel.Model model : sound2TextModel.getWs()) {
                result += model.getCw().get(0).getW();
            }
            // Qualified because the local result shadows the field. For example, field "我要" plus
            // "司机" sets the box to "我要司机".
            C2CHomeNeedSoundActivity.this.result += result;
            mSoundEt.setText(C2CHomeNeedSoundActivity.this.result);
        }

        // 返回错误码
        @Override
        public void onError(SpeechError error) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onEndOfSpeech() {
            // End of speech re-enables the microphone and send buttons and restores the idle
            // microphone icon.
            mSayImageView.setEnabled(true);
            mSendMsgBtn.setEnabled(true);
            mSayImageView.setBackgroundResource(R.drawable.sound_icon);
        }
    };

    /**
     * 客户需求消息推送
     */
    private void needPush(String pushContent) {

        // The response is not inspected. Once the task calls done, the app opens C2CHomeActivity
        // with the back stack cleared and reports the request as sent.
        mSyncComClient.addTask(new C2CUserNeedRequest(pushContent,mSort), new SyncHttpTask.Callback() {
            @Override
            public void done(C2CBaseResponse response) {
                transNoParamsCleanTop(C2CHomeNeedSoundActivity.this, C2CHomeActivity.class);
                toast("需求已发送");
            }
        });
        mSyncComClient.runTask();
    }


    @Override
    public void initData() {
    }

}
