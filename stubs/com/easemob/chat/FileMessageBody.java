/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see EMChatServerStandIn). 文件消息体：文件名、远程地址、本地保存路径、下载密钥。
 */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class FileMessageBody extends MessageBody implements Parcelable {
	private String mFileName;
	private String mRemoteUrl;
	private String mLocalUrl;
	private String mSecret;

	public FileMessageBody(String fileName, String remoteUrl, String localUrl, String secret) {
		mFileName = fileName;
		mRemoteUrl = remoteUrl;
		mLocalUrl = localUrl;
		mSecret = secret;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getRemoteUrl() {
		return mRemoteUrl;
	}

	public String getLocalUrl() {
		return mLocalUrl;
	}

	public String getSecret() {
		return mSecret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mFileName);
		dest.writeString(mRemoteUrl);
		dest.writeString(mLocalUrl);
		dest.writeString(mSecret);
	}

	public static final Parcelable.Creator<FileMessageBody> CREATOR = new Parcelable.Creator<FileMessageBody>() {
		@Override
		public FileMessageBody createFromParcel(Parcel in) {
			return new FileMessageBody(in.readString(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public FileMessageBody[] newArray(int size) {
			return new FileMessageBody[size];
		}
	};
}
