/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see EMChatServerStandIn).
 * 登录（接受给定的账号，不校验密码）、会话、消息收发、聊天室、文件下载和事件监听。
 * 事件在主线程回调；login、downloadFile 在后台线程完成并从那里回调。
 */
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	// 监听者 -> 关心的事件
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> mListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	private EMChatServerStandIn server() {
		return EMChatServerStandIn.get();
	}

	public void login(final String userName, String password, final EMCallBack callback) {
		new Thread() {
			@Override
			public void run() {
				if (userName == null || userName.trim().length() == 0) {
					callback.onError(-1, "用户名不能为空");
					return;
				}
				// An unknown name is created on the spot rather than rejected, whereas in the
				// EaseMob SDK the account must be registered first.
				server().login(userName);
				EMChat.getInstance().saveLastUser(userName);
				callback.onSuccess();
			}
		}.start();
	}

	public void logout(EMCallBack callback) {
		server().logout();
		EMChat.getInstance().saveLastUser(null);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public String getCurrentUser() {
		return server().currentUser();
	}

	// 会话都在内存中，无需从本地加载
	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		String user = getCurrentUser();
		if (user == null) {
			return false;
		}
		server().setNick(user, nick);
		return true;
	}

	// cursor 为起始位置（"0" 或 null 从头开始）
	public EMCursorResult<EMChatRoom> fetchPublicChatRoomsFromServer(int pageSize, String cursor) throws EaseMobException {
		if (getCurrentUser() == null) {
			throw new EaseMobException("未登录");
		}
		return page(server().rooms(), pageSize, cursor);
	}

	static <T> EMCursorResult<T> page(List<T> all, int pageSize, String cursor) {
		int start = 0;
		try {
			start = cursor == null ? 0 : Math.max(0, Integer.parseInt(cursor));
		} catch (NumberFormatException e) {
			start = 0;
		}
		start = Math.min(start, all.size());
		int end = pageSize <= 0 ? all.size() : Math.min(all.size(), start + pageSize);
		return new EMCursorResult<T>(new ArrayList<T>(all.subList(start, end)));
	}

	public EMChatRoom getChatRoom(String roomId) {
		return server().room(roomId);
	}

	// 进入聊天室：之后收到其中的消息
	public void joinChatRoom(String roomId) throws EaseMobException {
		String user = getCurrentUser();
		if (user == null) {
			throw new EaseMobException("未登录");
		}
		server().joinRoom(user, roomId);
	}

	// 把远程文件（http 或 file 地址）保存到 localPath
	public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers, final EMCallBack callback) {
		new Thread() {
			@Override
			public void run() {
				InputStream in = null;
				OutputStream out = null;
				try {
					URLConnection connection = new URL(remoteUrl).openConnection();
					if (headers != null) {
						for (Map.Entry<String, String> header : headers.entrySet()) {
							connection.setRequestProperty(header.getKey(), header.getValue());
						}
					}
					int total = connection.getContentLength();
					in = connection.getInputStream();
					File file = new File(localPath);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long done = 0;
					int last = -1;
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						int progress = total > 0 ? (int) (done * 100 / total) : 0;
						if (total > 0 && progress != last) {
							last = progress;
							callback.onProgress(progress, null);
						}
					}
					out.close();
					out = null;
					callback.onSuccess();
				} catch (Exception e) {
					callback.onError(-1, e.getMessage());
				} finally {
					try {
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}
					} catch (Exception e) {
						// 忽略
					}
				}
			}
		}.start();
	}

	// 当前账号与 username（用户名或群组、聊天室 id）的会话
	public EMConversation getConversation(String username) {
		return server().conversation(getCurrentUser(), username);
	}

	// 以当前账号发送，接收方由 setReceipt 和 setChatType 决定
	public void sendMessage(EMMessage message, EMCallBack callback) {
		// Delivery and the callback both happen on the calling thread before this method returns,
		// whereas the EaseMob SDK sends in the background and calls back from another thread;
		// every error here carries code -1.
		try {
			server().deliver(getCurrentUser(), message);
		} catch (EaseMobException e) {
			if (callback != null) {
				callback.onError(-1, e.getMessage());
			}
			return;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public int getUnreadMsgsCount() {
		return server().unreadCount(getCurrentUser());
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		synchronized (mListeners) {
			mListeners.put(listener, Arrays.asList(events));
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}

	void clearListeners() {
		synchronized (mListeners) {
			mListeners.clear();
		}
	}

	// 在主线程通知新消息
	void postNewMessage(final EMMessage message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<EMEventListener> listeners = new ArrayList<EMEventListener>();
				synchronized (mListeners) {
					for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : mListeners.entrySet()) {
						if (entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
							listeners.add(entry.getKey());
						}
					}
				}
				for (EMEventListener listener : listeners) {
					listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
				}
			}
		});
	}
}
