/*
 * Runs queued HTTP POST requests one at a time on a background thread and delivers each parsed
 * result to its callback on the thread that built the object. Callers queue tasks with addTask or
 * addTaskWithFile and then call runTask. The worker takes tasks in FIFO order through nextTask and
 * sends each through request or requestWithFile; singleRequest then turns the reply into a message
 * for TaskUIHanlder. The shared taskAlive flag paces the worker against the handler and ends a
 * run's sending after the first failure. The optional progress dialog is shown, relabelled per
 * task and dismissed through the same handler.
 */
package com.pellania.forc2c.net;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.chatui.utils.CommonUtils;
import com.pellania.forc2c.model.C2CLocalPicModel;
import com.pellania.forc2c.response.C2CAuthLoginResponse;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.CommonTools;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SyncHttpTask {

	/**
	 * Milliseconds the worker sleeps between checks while the previous task's callback is still
	 * pending.
	 */
	private static final int LOOP_WAIT_TIME = 200;
	/**
	 * Dialog text used when a task was queued without a message or with an empty one.
	 */
	private static final String MSG = "请稍等...";
	/**
	 * Ten seconds, used for both the connect timeout and the socket read timeout of each request.
	 */
	private static final int TIME_OUT_TIME = 1000 * 10;

	/**
	 * Message codes for TaskUIHanlder; the worker posts them and they are handled on the handler's
	 * thread.
	 */
	private static final int SHOW_DIALOG = 0;
	private static final int CHANGE_MSG = 1;
	private static final int DISMISS_DIALOG = 2;
	private static final int ERROR_TOAST = 3;
	private static final int TASK_OVER = 4;
	private static final int TASK_STOP = 5;
	private static final int TIME_OUT = 6;
	private static final int SERVER_ERROR_TOAST = 7;
	
	private Context mContext;
	/**
	 * FIFO queue of task maps keyed "request", "msg", "callback" and, for uploads, "files"; only
	 * touched inside synchronized methods of this object.
	 */
	private List<Map<String, Object>> mTaskList;
	private ProgressDialog mProgressDialog;
	private TaskUIHanlder mUIHanlder;
	
	/**
	 * Set it through noDialog before runTask; the worker reads it when it starts and again for
	 * each task.
	 */
	private boolean showDialog = true;// 默认显示等待框
	
	/**
	 * The worker thread sets 1 before each request and the UI handler resets it to 0 after the
	 * callback, so the next request waits until the previous callback has run on the main thread.
	 * A failure sets -1, which skips the rest of that run; the next run starts from 0.
	 */
	private volatile int taskAlive = 0;// 0为未开始或上个任务结束，1为正在运行，-1为任务全部出错，不再继续运行
	private OverCallback mOverCallback;
	private boolean running;// 有工作线程在取任务时为true
	
	/**
	 * 构造方法
	 * @param context
	 */
	public SyncHttpTask(Context context) {
		mContext = context;
		mTaskList = new ArrayList<Map<String, Object>>();
		mProgressDialog = new ProgressDialog(context);
		// Not cancelable, so the user cannot close it while a request is in flight; only
		// DISMISS_DIALOG closes it.
		mProgressDialog.setCancelable(false);
		// Handler() binds to the constructing thread's Looper, so the object must be built on a
		// thread with a Looper, normally the main thread, and every callback runs there.
		mUIHanlder = new TaskUIHanlder();
	}


	/**
	 * 设置不显示加载对话框
	 */
	public void noDialog() {
		this.showDialog = false;
	}
	
	/**
	 * 任务结束的回调接口
	 * @param overCallback
	 */
	public void setOverCallback(OverCallback overCallback) {
		this.mOverCallback = overCallback;
	}
	
	public synchronized void runTask(){
		// With no network nothing runs, and the queued tasks are kept for a later call. During a
		// run the running worker takes the newly added tasks, so no second worker starts.
		if (!CommonUtils.isNetWorkConnected(mContext)) {
			Toast.makeText(mContext, "请检查您的网络", Toast.LENGTH_SHORT).show();
		}else if (!running) {
			running = true;
			// Clears a failure left by the previous run so the new tasks are not all skipped; a
			// pending 1 is left for the handler to reset.
			if (taskAlive == -1) {
				taskAlive = 0;
			}
			new Thread(new SyncRunable()).start();
		}
	}
	
	
	/**
	 * 执行单个请求任务
	 * @param request
	 * @param callback
	 */
	private void singleRequest(C2CBaseRequest request,
			Callback callback,Map<String, Object> taskMap) {
		// The JSON body always carries the device token plus the request's key/value pairs.
		JSONObject jsonValue = getContentByUrlAndValue(request.value);
		String result;
		// Only tasks added with addTaskWithFile have "files", which selects the multipart upload.
		if (taskMap.containsKey("files")) {
			result = requestWithFile(request.url, jsonValue,(List) taskMap.get("files"));
		}else {
			result = request(request.url, jsonValue);
		}
		
		// Both senders return "timeout" for any I/O failure, not only for timeouts.
		if ("timeout".equals(result)) {
			// 超时
			taskAlive = -1;
			Message message = new Message();
			message.what = TIME_OUT;
			message.obj = "连接超时，请检查您的网络";
			mUIHanlder.sendMessage(message);
		} else {
			JSONObject msg;
			String status;
			String message;
			String data;
			try {
				 // The reply must hold "status", "message" and "data"; a missing key, or the empty
				 // string the senders return on an encoding or protocol error, lands in the catch
				 // below.
				 msg = new JSONObject(result);
				 status = msg.getString("status");
				 message = msg.getString("message");
				 // getString coerces a nested object to its JSON text, so "data" can be an object
				 // or a string holding JSON for Gson below.
				 data = msg.getString("data");
			} catch (JSONException e) {
				taskAlive = -1;
				Message uiMessage = new Message();
				uiMessage.what = SERVER_ERROR_TOAST;
				uiMessage.obj = "服务器连接失败，请您联系客服";
				mUIHanlder.sendMessage(uiMessage);
				return;
			}
			
			if (result != null&&!"".equals(result)) {
				if (!checkStatusCode(status)) {
					taskAlive = -1;
					
					// A 700 status still reaches the callback, with a C2CAuthLoginResponse whose
					// error code is 700, while the -1 above drops the remaining tasks; any other
					// status except "000" only shows the server's message.
					if("700".equals(status)){//登录过期
						Message uiMessage = new Message();
						Bundle bundleData = new Bundle();
						C2CAuthLoginResponse expiredResponse = new C2CAuthLoginResponse();
						expiredResponse.setErrorCode(700);
						bundleData.putSerializable("response", expiredResponse);
						uiMessage.what = TASK_OVER;
						uiMessage.obj = callback;
						uiMessage.setData(bundleData);
						mUIHanlder.sendMessage(uiMessage);
					}else {
						Message uiMessage = new Message();
						uiMessage.what = ERROR_TOAST;
						uiMessage.obj = message;
						mUIHanlder.sendMessage(uiMessage);
					}
				} else {
					// A request with no response class gets done(null) on success, so callbacks
					// must handle a null result.
					if (request.response == null) {
						Message uiMessage = new Message();
						Bundle bundleData ;
						bundleData = new Bundle();
						bundleData.putSerializable("response", null);
						uiMessage.what = TASK_OVER;
						uiMessage.obj = callback;
						uiMessage.setData(bundleData);
						mUIHanlder.sendMessage(uiMessage);
					} else {
						Gson gson = new Gson();
						Class<?> classResult = null;

						try {
							classResult = Class.forName(request.response
									.getName());
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}

						C2CBaseResponse baseResponse = null;
						try {
							baseResponse = (C2CBaseResponse) classResult
									.newInstance();
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						// The "data" field is parsed into the request's response class; a null or
						// empty "data", or one that does not fit the class, gives null and the
						// "返回数据异常" toast.
						try {
							baseResponse = gson.fromJson(data,
									request.response);
						} catch (JsonSyntaxException e) {
							baseResponse = null;
						}

						if (baseResponse == null) {
							taskAlive = -1;
							Message uiMessage = new Message();
							uiMessage.what = ERROR_TOAST;
							uiMessage.obj = "返回数据异常";
							mUIHanlder.sendMessage(uiMessage);
						} else {
							Message uiMessage = new Message();
							Bundle bundleData ;
							bundleData = new Bundle();
							bundleData.putSerializable("response", baseResponse);
							uiMessage.what = TASK_OVER;
							uiMessage.obj = callback;
							uiMessage.setData(bundleData);
							mUIHanlder.sendMessage(uiMessage);
						}
					}
				}
			} else {
				taskAlive = -1;
				Message uiMessage = new Message();
				uiMessage.what = ERROR_TOAST;
				uiMessage.obj = "通讯失败，请检查您的网络";
				mUIHanlder.sendMessage(uiMessage);
			}
		}
	}

	/**
	 * 判断返回状态值
	 * @param statusCode
	 * @return
	 */
	private boolean checkStatusCode(String statusCode) {
		// Only the exact string "000" counts as success; null or any other code fails.
		if ("000".equals(statusCode)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 返回json格式的字符串
	 * @param value
	 * @return
	 */
	private JSONObject getContentByUrlAndValue(String[][] value) {
		JSONObject json = new JSONObject();
		try {
			// The token is put first, so a value row keyed "token" replaces it; a repeated key
			// keeps its last value.
			json.put("token", CommonConst.DEVICE_TOKEN);
			if (value != null) {
				for (String[] strings : value) {
					// Each row needs at least two entries: index 0 is the key, index 1 the value.
					json.put(strings[0], strings[1]);
				}
			}
		} catch (JSONException e) {
			// A JSONException stops adding rows, but the partly filled object is still returned
			// and sent.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 添加请求任务，含加载信息及回调接口
	 * @param request
	 * @param msg
	 * @param callback
	 */
	public synchronized void addTask(C2CBaseRequest request,String msg,Callback callback){
		// Only queues the task; nothing is sent until runTask.
		Map<String, Object> task = new HashMap<String, Object>();
		task.put("request", request);
		task.put("msg", msg);
		task.put("callback", callback);
		mTaskList.add(task);
	}
	
	/**
	 * 添加请求任务，不含加载信息
	 * @param request
	 * @param callback
	 */
	public synchronized void addTask(C2CBaseRequest request,Callback callback){
		Map<String, Object> task = new HashMap<String, Object>();
		task.put("request", request);
		// A null "msg" makes the worker show the default MSG text.
		task.put("msg", null);
		task.put("callback", callback);
		mTaskList.add(task);
	}
	
	/**
	 * 添加请求任务，含加载信息及回调接口及图片路径
	 * @param request
	 * @param msg
	 * @param callback
	 */
	public synchronized void addTaskWithFile(C2CBaseRequest request,String msg,Callback callback,List<C2CLocalPicModel> list){
		Map<String, Object> task = new HashMap<String, Object>();
		task.put("request", request);
		task.put("msg", msg);
		task.put("callback", callback);
		// The list is stored by reference and read only when the worker sends the task.
		task.put("files", list);
		mTaskList.add(task);
	}
	
	/**
	 * 回调接口
	 *
	 */
	public interface Callback {
		void done(C2CBaseResponse result);
	}
	
	/**
	 * 回调接口
	 *
	 */
	public interface OverCallback {
		void taskOver();
	}
	
	/**
	 * 构造handler用于更新ui和任务状态
	 *
	 */
	@SuppressLint("HandlerLeak")
	private class TaskUIHanlder extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG:
				mProgressDialog.show();
				break;
			case CHANGE_MSG:
				mProgressDialog.setMessage((String)msg.obj);
				break;
			case DISMISS_DIALOG:
				mProgressDialog.dismiss();
				break;
			case ERROR_TOAST:
				// Both error codes show their text in a short toast; they differ only in code.
				Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case SERVER_ERROR_TOAST:
				Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case TASK_OVER:
				// A null callback still lets the flag reset below, so the queue keeps moving.
				if (msg.obj != null) {
					((SyncHttpTask.Callback)msg.obj).done((C2CBaseResponse)msg.getData().getSerializable("response"));
				}
				// An expired login (-1) still skips the rest of its run.
				if (taskAlive == 1) {
					taskAlive = 0;
				}
				break;
			case TASK_STOP:
				if (mOverCallback!=null) {
					mOverCallback.taskOver();
				}
				break;
			case TIME_OUT:
				Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * 线程用于持续检查任务队列并执行任务
	 *
	 */
	private class SyncRunable implements Runnable {
		@Override
		public void run() {

			// The dialog is shown once per run; each task only changes its text.
			if (showDialog) {
				mUIHanlder.sendEmptyMessage(SHOW_DIALOG);
			}

			// Each task is taken off the queue before it is sent, so tasks added during the run,
			// also from a callback, are sent once by this loop.
			for (Map<String, Object> task; (task = nextTask()) != null;) {
				// Polls every LOOP_WAIT_TIME ms until the previous callback has run; after a
				// failure it breaks without sending, so each remaining task is taken off and
				// dropped.
				while (true) {
					if (taskAlive==-1) {//判定失败
						break;
					} else if (taskAlive==1) {//上个任务未结束
						try {
							Thread.sleep(LOOP_WAIT_TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {// 可以开始本任务
						// Set before the request so the next task waits for this task's handler
						// message to reset it; every failure path in singleRequest replaces it
						// with -1.
						taskAlive = 1;
						if (showDialog) {
							Message message = new Message();
							message.what = CHANGE_MSG;
							if (task.get("msg")==null||"".equals(task.get("msg"))) {
								message.obj = MSG;
							}else {
								message.obj = task.get("msg");
							}
							mUIHanlder.sendMessage(message);
						}
						// Blocks this thread for the whole HTTP exchange, up to the ten-second
						// timeouts.
						singleRequest((C2CBaseRequest)task.get("request"), (Callback)task.get("callback"),task);
						break;
					}
				}
			}
		}
	}

	/**
	 * 取出下一个任务；队列已空时本次运行结束。Skipped tasks have been taken off too, so the queue is
	 * empty whether the tasks succeeded or not. The over-callback is queued before the dialog is
	 * dismissed.
	 */
	private synchronized Map<String, Object> nextTask() {
		if (!mTaskList.isEmpty()) {
			// remove(0) keeps insertion order: tasks go out in the order they were added.
			return mTaskList.remove(0);
		}
		// Cleared under the lock shared with runTask and the add methods, so a task added after
		// this point needs a new runTask call.
		running = false;
		// Sent from the same worker after the last TASK_OVER, so the over-callback runs after the
		// last task's callback.
		mUIHanlder.sendEmptyMessage(TASK_STOP);
		if (showDialog) {
			mUIHanlder.sendEmptyMessage(DISMISS_DIALOG);
		}
		return null;
	}

	
	private String request(String url, JSONObject json) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// The whole JSON body travels as one url-encoded form field named "encryptdata".
		params.add(new BasicNameValuePair("encryptdata", json.toString()));

		// Stays "" when an UnsupportedEncodingException or ClientProtocolException is caught; both
		// are IOException subclasses caught first, so they never yield "timeout".
		String data = "";
		try {
			HttpPost method = new HttpPost(url);
			method.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

			// A new client per call, with ten-second connect and read timeouts.
			HttpClient httpClient = new DefaultHttpClient();

			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT_TIME);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, TIME_OUT_TIME);

			HttpResponse response = httpClient.execute(method);

			// The body is read as UTF-8 whatever the HTTP status code is.
			data = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// Any other I/O failure, such as a refused connection or a read timeout, is reported
			// as "timeout".
			data = "timeout";// 超时
		}

		return data;
	}

	private String requestWithFile(String url, JSONObject json,List<C2CLocalPicModel> list) {
		
		CommonTools.hasSdcard();
		
		String data = "";
		MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		List<String> compressList = new ArrayList<String>();
		try {
			// The JSON body goes as the multipart text part "encryptdata", matching the form field
			// that request sends.
			StringBody stringfile = new StringBody(json.toString(), Charset.forName("UTF-8"));
			mpEntity.addPart("encryptdata", stringfile);
			
			// Counts every list entry, including ones skipped for a missing uri, so an unkeyed
			// file is named by its list position: for entries [no uri, uri with key "", uri with
			// key "a"] the file parts are "1" and "a".
			int fileindex = 0;
			for (C2CLocalPicModel pic : list) {
				if (pic.getUri()==null||"".equals(pic.getUri())) {
					fileindex++;
				}else {
					String fileUrl = pic.getUri().replace("file://", ""); 
					String compressFileUrl = CommonTools.compressImage(mContext, fileUrl);
					// Recorded before the upload so the finally block deletes it even if a later
					// step throws.
					compressList.add(compressFileUrl);
					FileBody file = new FileBody(new File(compressFileUrl));
					if("".equals(pic.getKey()))mpEntity.addPart(String.valueOf(fileindex), file);
					else mpEntity.addPart(pic.getKey(), file);
					fileindex++;
				}
			}
			
			HttpPost method = new HttpPost(url);
			method.setEntity(mpEntity);

			HttpClient httpClient = new DefaultHttpClient();

			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT_TIME);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, TIME_OUT_TIME);

			// Same timeouts and UTF-8 body reading as request; errors map to "" or "timeout" the
			// same way.
			HttpResponse response = httpClient.execute(method);

			data = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			data = "timeout";// 超时
		} finally {
			// The compressed copies are deleted whether or not the upload succeeded.
			for (String filename : compressList) {
				File file = new File(filename);
				if (file.exists()) {
					file.delete();
				}
			}
		}

		return data;
	}
	
	
}
