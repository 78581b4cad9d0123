package com.pellania.forc2c.chatui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.pellania.forc2c.R;
import com.pellania.forc2c.activity.C2CHomeUserInfoActivity;
import com.pellania.forc2c.chatui.activity.ChatActivity;
import com.pellania.forc2c.libclass.ImageLoaderOptions;
import com.pellania.forc2c.model.C2CConnectionListModel;

import java.util.List;

public class ConnectionListAdapter extends BaseAdapter {
    private Context mContext;
    private List<C2CConnectionListModel> mDataList;
    private LayoutInflater mInflater;

    private int isShow = 3;
    private ImageLoaderOptions mOptions;

    public ConnectionListAdapter(List<C2CConnectionListModel> mDataList,
                                 Context mContext) {
        this.mDataList = mDataList;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        mOptions = new ImageLoaderOptions(mContext);
        mOptions.createOptions(R.drawable.empty_album, R.drawable.empty_album, R.drawable.empty_photo);
    }

    public void status_0() {
        for (C2CConnectionListModel mModel : mDataList) {
            if (mModel.getType() != 1 && mModel.getType() != 3) {
                mModel.setShow(1);
            } else {
                mModel.setShow(0);
            }
        }
        notifyDataSetChanged();
        isShow = 0;
    }

    public void status_1() {
        for (C2CConnectionListModel mModel : mDataList) {
            if (mModel.getType() == 1) {
                mModel.setShow(0);
            } else {
                mModel.setShow(1);
            }
        }
        notifyDataSetChanged();
        isShow = 1;
    }

    public void status_2() {
        for (C2CConnectionListModel mModel : mDataList) {
            if (mModel.getType() == 3) {
                mModel.setShow(0);
            } else {
                mModel.setShow(1);
            }
        }
        notifyDataSetChanged();
        isShow = 2;
    }

    public void status_3() {
        for (C2CConnectionListModel mModel : mDataList) {
            mModel.setShow(1);
        }
        notifyDataSetChanged();
        isShow = 3;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final C2CConnectionListModel model = mDataList.get(position);
        final int type = model.getType();
        ViewHolder holder;
        if (convertView == null || ((ViewHolder) convertView.getTag()).type != type) {
            holder = new ViewHolder();
            holder.type = type;
            if (type == 0) {
                convertView = mInflater.inflate(R.layout.activity_connection_user_title, null);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (isShow == 3) {
                            status_1();
                            return;
                        }
                        if (isShow == 0) {
                            status_2();
                            return;
                        }
                        if (isShow == 1) {
                            status_3();
                            return;
                        }
                        if (isShow == 2) {
                            status_0();
                            return;
                        }
                    }

                });
            } else if (type == 1) {
                convertView = mInflater.inflate(R.layout.activity_connection_user_item, null);
                holder.userItemHeadPicView = (ImageView) convertView.findViewById(R.id.head_img);
                holder.userItemNameView = (TextView) convertView.findViewById(R.id.name);
                holder.userItemPhoneView = (TextView) convertView.findViewById(R.id.phone);
                holder.userItemContentView = (TextView) convertView.findViewById(R.id.content);
                holder.userItemChatView = (Button) convertView.findViewById(R.id.chat);
                holder.userUnreadCountView = (TextView) convertView.findViewById(R.id.user_unread_msg_count);
            } else if (type == 2) {
                convertView = mInflater.inflate(R.layout.activity_connection_room_title, null);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (isShow == 0) {
                            status_1();
                            return;
                        }
                        if (isShow == 1) {
                            status_0();
                            return;
                        }
                        if (isShow == 2) {
                            status_3();
                            return;
                        }
                        if (isShow == 3) {
                            status_2();
                            return;
                        }
                    }

                });
            } else if (type == 3) {
                convertView = mInflater.inflate(R.layout.activity_connection_room_item, null);
                holder.roomItemHeadPicView = (ImageView) convertView.findViewById(R.id.head_img);
                holder.roomItemNameView = (TextView) convertView.findViewById(R.id.name);
                holder.roomItemCountView = (TextView) convertView.findViewById(R.id.count);
                holder.roomItemQrCodeView = (ImageView) convertView.findViewById(R.id.qr_code);
                holder.roomUnreadCountView = (TextView) convertView.findViewById(R.id.room_unread_msg_count);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (convertView.findViewById(R.id.connection_root_layout) != null) {
            if (model.getShow() == 1) {
                convertView.findViewById(R.id.connection_root_layout).setLayoutParams(
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
                if (holder.userUnreadCountView != null) {
                    holder.userUnreadCountView.setVisibility(View.VISIBLE);
                }
                if (holder.roomUnreadCountView != null) {
                    holder.roomUnreadCountView.setVisibility(View.VISIBLE);
                }
            } else {
                convertView.findViewById(R.id.connection_root_layout).setLayoutParams(
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0));
                if (holder.userUnreadCountView != null) {
                    holder.userUnreadCountView.setVisibility(View.GONE);
                }
                if (holder.roomUnreadCountView != null) {
                    holder.roomUnreadCountView.setVisibility(View.GONE);
                }
            }
        }
        if (type == 1) {
            mOptions.displayImage(holder.userItemHeadPicView, model.getUser().getAvatar());
            String nick=model.getUser().getNick();
            if(nick!=null && !"".equals(nick)){
                holder.userItemNameView.setText(model.getUser().getNick());
            }else{
                holder.userItemNameView.setText(model.getUser().getUsername());
            }
            holder.userItemPhoneView.setText(model.getUser().getUsername());
            holder.userItemContentView.setText(model.getUser().getContent());
            holder.userItemChatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ChatActivity.class);
                    intent.putExtra("userId", model.getUser().getUsername().toLowerCase());
                    intent.putExtra("titleFlag", "0");
                    mContext.startActivity(intent);
                }
            });

            holder.userItemHeadPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(mContext, C2CHomeUserInfoActivity.class);
                    intent.putExtra("userToken", model.getUser().getToken());
                    intent.putExtra("publishContent", model.getUser().getContent());
                    intent.putExtra("titleFlag", "1");
                    mContext.startActivity(intent);
                }
            });
            //红点统计
            EMConversation emc = EMChatManager.getInstance().getConversation(model.getUser().getUsername());
            int count = emc.getUnreadMsgCount();
            if (count == 0 || model.getShow() != 1) {
                holder.userUnreadCountView.setVisibility(View.GONE);
            } else {
                holder.userUnreadCountView.setVisibility(View.VISIBLE);
                holder.userUnreadCountView.setText(String.valueOf(count));
            }
        } else {
            if (type == 3) {
                if(model.getRoom()!=null){
                    holder.roomItemHeadPicView.setBackgroundResource(R.drawable.ic_launcher);
                    holder.roomItemNameView.setText(model.getRoom().getName());
                    holder.roomItemCountView.setText("5000人");
                    holder.roomItemQrCodeView.setBackgroundResource(R.drawable.ic_launcher);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mContext.startActivity(new Intent(mContext,ChatActivity.class).putExtra("chatType", ChatActivity.CHATTYPE_CHATROOM).putExtra("groupId", model.getRoom().getId()));
                            Log.d("chat-debug", model.getRoom().getId());
                        }
                    });
                    //红点统计
                    EMConversation emc = EMChatManager.getInstance().getConversation(model.getRoom().getId());
                    int count = emc.getUnreadMsgCount();
                    if (count == 0 || model.getShow() != 1) {
                        holder.roomUnreadCountView.setVisibility(View.GONE);
                    } else {
                        holder.roomUnreadCountView.setVisibility(View.VISIBLE);
                        holder.roomUnreadCountView.setText(String.valueOf(count));
                    }
                }else{
                    holder.roomItemHeadPicView.setBackgroundResource(R.drawable.ic_launcher);
                    holder.roomItemNameView.setText(model.getGroup().getName());
                    holder.roomItemCountView.setText("5000人");
                    holder.roomItemQrCodeView.setBackgroundResource(R.drawable.ic_launcher);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                          //进入群组
                            Intent intent = new Intent(mContext,ChatActivity.class);
                            intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                            intent.putExtra("groupId", model.getGroup().getGroupId());
                            mContext.startActivity(intent);         
                        }
                    });
                    //红点统计
                    EMConversation emc = EMChatManager.getInstance().getConversation(model.getGroup().getGroupId());
                    int count = emc.getUnreadMsgCount();
                    if (count == 0 || model.getShow() != 1) {
                        holder.roomUnreadCountView.setVisibility(View.GONE);
                    } else {
                        holder.roomUnreadCountView.setVisibility(View.VISIBLE);
                        holder.roomUnreadCountView.setText(String.valueOf(count));
                    }
                }  
            } else if (type == 0) {
                if (isShow == 0 || isShow == 1) {
                    convertView.findViewById(R.id.arrow_right).setBackgroundResource(R.drawable.connection_arrow_right);
                } else {
                    convertView.findViewById(R.id.arrow_right).setBackgroundResource(R.drawable.connection_arrow_down);
                }
            } else if (type == 2) {
                if (isShow == 0 || isShow == 2) {
                    convertView.findViewById(R.id.arrow_right).setBackgroundResource(R.drawable.connection_arrow_right);
                } else {
                    convertView.findViewById(R.id.arrow_right).setBackgroundResource(R.drawable.connection_arrow_down);
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        int type = -1;
        /* UserItem */
        ImageView userItemHeadPicView;
        TextView userItemNameView;
        TextView userItemPhoneView;
        TextView userItemContentView;
        Button userItemChatView;
        TextView userUnreadCountView;

        /* RoomItem */
        ImageView roomItemHeadPicView;
        TextView roomItemNameView;
        TextView roomItemCountView;
        ImageView roomItemQrCodeView;
        TextView roomUnreadCountView;


    }

}
