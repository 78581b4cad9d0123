/*
 * Shows a list of second-hand house listings fetched from the server, filtered by a spinner whose
 * position (0, 1 or 2) is sent as the type string. getInfoList runs the request and, in its
 * callback, swaps the shared dataList and refreshes MyAdapter, which reads that field for every
 * row. It is called on each spinner selection and again in onResume. Tapping a row opens a chat
 * with the listing's phone number, tapping a row's picture opens the poster's profile, and the add
 * button opens the add screen. All three of these go through checkLogin first and do nothing
 * unless the user is logged in.
 */
package com.pellania.forc2c.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellania.forc2c.R;
import com.pellania.forc2c.adapter.C2CServiceListAdapter;
import com.pellania.forc2c.base.C2CBaseActivity;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CGetHouseModel;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CGetHouseListRequest;
import com.pellania.forc2c.response.C2CGetHouseListResponse;
import com.pellania.forc2c.util.CommonConst;

import java.util.ArrayList;
import java.util.List;

public class C2CSecondHandHouseListActivity extends C2CBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * mContext is the activity itself; it serves both as the Context for views and as the click
     * listener registered in initListener.
     */
    private C2CSecondHandHouseListActivity mContext = C2CSecondHandHouseListActivity.this;
    private Spinner mTypeView;
    private ListView mList;
    private Button mBackBtn;//返回按钮
    private RelativeLayout mAddBtn;
    private MyAdapter mAdapter;
    /**
     * Replaced wholesale by each fetch rather than filled in place; the adapter always reads the
     * current reference, so positions index the latest response.
     */
    private List<C2CGetHouseModel> dataList = new ArrayList<>();
    /**
     * Held on the activity but set through MyAdapter.setListener; the image click in getView reads
     * it from here.
     */
    private C2CServiceListAdapter.ClickListener mListener;
    /**
     * Spinner labels, in order All, For sale, For rent; only the selected index is sent to the
     * server, never the label.
     */
    private String[] typeList = {"全部    ","出售    ","出租    "};
    /**
     * Kept so that onResume reloads the same filter the user last picked.
     */
    private int mCurrentSelectType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_house_list);
    }

    @Override
    public void intDataObj() {
    }

    @Override
    public void initView() {

        mTypeView = (Spinner) findViewById(R.id.spinner_house_type);
        //选择类型后按类型重新获取数据
        final ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(
                mContext,
                R.layout.spinner_item_darkred,
                typeList
        );
        typeAdapter.setDropDownViewResource(android.R.layout.select_dialog_item);
        mTypeView.setAdapter(typeAdapter);
        mTypeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i (0 to 2) becomes the type string, e.g. choosing the third entry
                // requests type "2".
                mCurrentSelectType = i;
                //自己写的获取数据方法
                getInfoList(mCurrentSelectType +"");
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mList = (ListView) findViewById(R.id.list);
        mBackBtn = (Button) findViewById(R.id.btn_back);
        mAddBtn = (RelativeLayout) findViewById(R.id.btn_add);

        mAdapter = new MyAdapter();
        mAdapter.setListener(new C2CServiceListAdapter.ClickListener() {
            @Override
            public void picClick(int position) {

                // The profile screen opens only when checkLogin reports a logged-in user.
                checkLogin(new CheckLoginListener() {
                    @Override
                    public void checkLogin(boolean isLogin) {
                        if (isLogin) {
                            // position comes from the picture tapped in getView, so the token
                            // belongs to that row's listing in the current dataList.
                            transWithParams(mContext, C2CHomeUserInfoActivity.class, new String[][]{{"userToken", dataList.get(position).getToken()}});
                        }
                    }
                });

            }
        });
        mList.setAdapter(mAdapter);
    }

    //和店主聊天
    public void chat(final String mobilePhone) {

        // 判断用户是否登录
        checkLogin(new CheckLoginListener() {
            @Override
            public void checkLogin(boolean isLogin) {
                if (isLogin) {
                    // The listing's phone number is passed as the chat userId, along with
                    // titleFlag "1".
                    Intent intent = new Intent();
                    intent.setClass(mContext, ChatActivity.class);
                        intent.putExtra("userId", mobilePhone);
                        intent.putExtra("titleFlag","1");
                    startActivity(intent);
                }
            }
        });

    }

    //自己写的获取数据方法
    public void getInfoList(String type) {
        //初始化task
        SyncHttpTask task = new SyncHttpTask(mContext);

        // The type string is the only argument that varies; the other request arguments are
        // constants.
        task.addTask(
                new C2CGetHouseListRequest("0","0",type,"0","9999"), new SyncHttpTask.Callback() {
                    @Override
                    public void done(C2CBaseResponse response) {
                        C2CGetHouseListResponse rsp = (C2CGetHouseListResponse)response;
                        // Replacing the reference is enough because getCount and getView read
                        // dataList each time they are called.
                        dataList = rsp.getPaging().getList();
                        mAdapter.notifyDataSetChanged();
                    }
                });
        //runTask
        task.runTask();
    }

    //设置点击事件
    @Override
    public void initListener() {
        // The activity is the listener for both buttons and for row clicks, so onClick tells the
        // buttons apart by comparing the view.
        mBackBtn.setOnClickListener(mContext);
        mAddBtn.setOnClickListener(mContext);
        mList.setOnItemClickListener(mContext);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, such as after returning from the add screen, using the last
        // chosen type.
        getInfoList(mCurrentSelectType +"");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes dataList directly, since the adapter shows the list in its
        // stored order.
        chat(dataList.get(position).getMobilePhone());
    }

    @Override
    public void onClick(View v) {

        //1、返回按钮
        if (v.equals(mBackBtn)) {
            finish();
        } else if (v.equals(mAddBtn)) {

            checkLogin(new CheckLoginListener() {
                @Override
                public void checkLogin(boolean isLogin) {
                    if (isLogin) {

                        transNoParams(mContext, C2CSecondHandHouseAddAcitivity.class);
                    }
                }
            });
        }
    }

    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ImageLoaderOptions mOptions;

        public MyAdapter() {
            mInflater = LayoutInflater.from(mContext);
            mOptions = new ImageLoaderOptions(mContext);
            mOptions.createOptions(R.drawable.user_default, R.drawable.user_default, R.drawable.user_default);
        }

        /**
         * Writes the outer activity's mListener, so a single listener is shared by all rows.
         */
        public void setListener(C2CServiceListAdapter.ClickListener listener) {
            mListener = listener;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its views cached in the tag; a recycled row takes the
            // cached holder instead of looking its views up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.search_job_list_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.text_name);
                holder.tel = (TextView) convertView.findViewById(R.id.text_tel);
                holder.content = (TextView) convertView.findViewById(R.id.text_content);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (C2CSecondHandHouseListActivity.ViewHolder) convertView.getTag();
            }
            // Any exception while binding is printed and the view is returned as far as it was
            // filled, so one bad record does not stop the list from drawing.
            try {
                //出错处理
                mOptions.displayImage(holder.image, CommonConst.SERVER_URL + "/" + dataList.get(position).getHeadPortrait());
                // The position is captured on each bind, so a recycled row's image click refers to
                // the record that row now shows.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (C2CSecondHandHouseListActivity.this.mListener != null) {
                            C2CSecondHandHouseListActivity.this.mListener.picClick(position);
                        }
                    }
                });

                String sexStr = "";
                String nameStr = "";
                if(dataList.get(position) != null){
                    // Sex 1 appends a male marker, 2 a female marker, and anything else nothing;
                    // an empty nickname becomes a not-filled-in placeholder. Example: nickname
                    // "abc" with sex 2 shows "姓名：abc（女）".
                    if(dataList.get(position).getSex() == 1){
                        sexStr = "（男）";
                    }else if(dataList.get(position).getSex() == 2){
                        sexStr = "（女）";
                    }
                    if( TextUtils.isEmpty(dataList.get(position).getNickName())){
                        nameStr = "未填写昵称";
                    }else{
                        nameStr = dataList.get(position).getNickName();
                    }
                }
                holder.name.setText("姓名："+ nameStr + sexStr);

                holder.tel.setText("电话："+dataList.get(position).getMobilePhone());
                holder.content.setText("地址：" + dataList.get(position).getAddress());

            } catch (Exception e) {
                e.printStackTrace();
            }


            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the record; the click handlers here read
            // dataList directly.
            return position;
        }

        @Override
        public int getCount() {
            // Size of the latest fetched list; it is zero until the first response arrives.
            return dataList.size();
        }
    }

    /**
     * Caches the four views of an inflated row and is stored in that row's tag.
     */
    public class ViewHolder {
        TextView name;
        TextView tel;
        TextView content;
        ImageView image;
    }

}
