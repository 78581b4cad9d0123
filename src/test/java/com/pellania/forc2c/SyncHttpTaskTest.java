/*
 * Tests SyncHttpTask's queue: addTask pairs a request with a callback, runTask sends what is
 * queued, done receives each parsed response, and taskOver marks the end of a run. mResults
 * collects every delivered response and mOver records the end of a run; runAndWait resets mOver so
 * that each wait covers one run. The tests check that a refused reply stops the rest of its run,
 * that tasks added mid-run are each sent once, and that replies that cannot be parsed show a toast
 * and reach no callback.
 */
package com.pellania.forc2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.pellania.forc2c.base.C2CBaseRequest;
import com.pellania.forc2c.base.C2CBaseResponse;
import com.pellania.forc2c.net.SyncHttpTask;
import com.pellania.forc2c.request.C2CAuthGetVCodeRequest;
import com.pellania.forc2c.request.C2CAuthLoginRequest;
import com.pellania.forc2c.request.C2CAuthRegisteRequest;
import com.pellania.forc2c.request.C2CUserLevelRequest;
import com.pellania.forc2c.response.C2CAuthLoginResponse;
import com.pellania.forc2c.response.C2CUserLevelResponse;
import com.pellania.forc2c.util.CommonConst;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** SyncHttpTask and the account requests against the backend stand-in. */
public class SyncHttpTaskTest extends C2CTestBase {

	/**
	 * JUnit makes a new instance for each test, so this list starts empty in every test.
	 */
	private final List<C2CBaseResponse> mResults = new ArrayList<C2CBaseResponse>();
	private boolean mOver;

	private SyncHttpTask newTask() {
		// A plain Activity after setup serves as the task's context; the tests check its dialog
		// and toasts.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SyncHttpTask task = new SyncHttpTask(activity);
		task.setOverCallback(new SyncHttpTask.OverCallback() {
			@Override
			public void taskOver() {
				mOver = true;
			}
		});
		return task;
	}

	private SyncHttpTask.Callback keep() {
		return new SyncHttpTask.Callback() {
			@Override
			public void done(C2CBaseResponse result) {
				mResults.add(result);
			}
		};
	}

	private void runAndWait(SyncHttpTask task) throws Exception {
		// Cleared before runTask, so the end of an earlier run cannot satisfy this wait.
		mOver = false;
		task.runTask();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mOver;
			}
		});
	}

	@Test
	public void aWrongCodeIsRefusedWithTheServersMessageAndTheNextTaskIsNotSent() throws Exception {
		String phone = newPhone();
		SyncHttpTask task = newTask();
		task.addTask(new C2CAuthGetVCodeRequest(phone), keep());
		runAndWait(task);
		// Chooses a code that differs from the one last issued: if the server sent "0000", "1111"
		// is used, and otherwise "0000".
		String wrong = "0000".equals(sBackend.lastCode(phone)) ? "1111" : "0000";
		task.addTask(new C2CAuthRegisteRequest(phone, "dev-1", wrong), keep());
		task.addTask(new C2CUserLevelRequest(), keep());
		runAndWait(task);

		// Only the code request reached its callback. The refused registration and the level
		// request queued after it delivered nothing.
		assertEquals(1, mResults.size());
		String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
		assertNotNull(toast);
		assertTrue(toast.contains("验证码"));
	}

	@Test
	public void tasksAddedDuringARunAreEachSentOnceAndTheRunEnds() throws Exception {
		logIn();
		final SyncHttpTask task = newTask();
		task.addTask(new C2CUserLevelRequest(), new SyncHttpTask.Callback() {
			@Override
			public void done(C2CBaseResponse result) {
				mResults.add(result);
				task.addTask(new C2CUserLevelRequest(), keep());// from a callback, as screens chain requests
				task.runTask();
			}
		});
		task.runTask();
		// Queued while the first request is in flight. Together with the one added from the
		// callback, three results are expected.
		task.addTask(new C2CUserLevelRequest(), keep());// while the first is on its way
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return mResults.size() == 3 && mOver && d != null && !d.isShowing();
			}
		});
		// Waits a while longer and runs the looper again to catch any late duplicate send before
		// counting a second time.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, mResults.size());
	}

	@Test
	public void anExpiredLoginSkipsTheRestOfItsRunAndTheNextRunIsSent() throws Exception {
		logIn();
		final SyncHttpTask task = newTask();
		task.addTask(new C2CAuthLoginRequest(newPhone(), "dev-x"), new SyncHttpTask.Callback() {
			@Override
			public void done(C2CBaseResponse result) {
				mResults.add(result);
				task.addTask(new C2CUserLevelRequest(), keep());
				task.runTask();
				try {
					// Keeps the callback busy so the new run starts while the failed run's
					// callback has not yet returned.
					Thread.sleep(300);// the callback goes on working while the next run starts
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		});
		task.addTask(new C2CUserLevelRequest(), keep());// same run as the failure: not sent
		task.runTask();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mResults.size() == 2;
			}
		});
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// The first result is the refused login carrying error code 700. The second comes from the
		// new run; the request queued in the failed run never arrives.
		assertEquals(700, ((C2CAuthLoginResponse) mResults.get(0)).getErrorCode());
		assertEquals(2, mResults.size());
	}

	@Test
	public void replyThatIsNotJsonOrHasNoDataShowsItsMessage() throws Exception {
		// Port 0 binds a free local port. /html.json answers with non-JSON, /text.json with a
		// string as data, and any other path with an empty data string.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				String path = ex.getRequestURI().getPath();
				byte[] body = (path.endsWith("/html.json") ? "<html>busy</html>"
						: "{\"status\":\"000\",\"message\":\"\",\"data\":\"" + (path.endsWith("/text.json") ? "busy" : "")
								+ "\"}").getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		try {
			// Points the app's requests at this local server for the rest of the test.
			CommonConst.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort();
			SyncHttpTask task = newTask();
			task.addTask(request("/text.json"), keep());// data that does not fit the response class
			runAndWait(task);
			waitForToast("返回数据异常");
			task.addTask(request("/html.json"), keep());
			runAndWait(task);
			waitForToast("服务器连接失败，请您联系客服");
			task.addTask(request("/empty.json"), keep());
			runAndWait(task);
			waitForToast("返回数据异常");
			// None of the three bad replies reached a callback; each ended in a toast.
			assertTrue(mResults.isEmpty());
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			server.stop(0);
		}
	}

	/**
	 * The response class decides how the reply is parsed. Here it is C2CUserLevelResponse, so a
	 * data value that does not fit it fails to parse.
	 */
	private static C2CBaseRequest request(final String path) {
		return new C2CBaseRequest() {
			@Override
			public Class<? extends C2CBaseResponse> setResponse() {
				return C2CUserLevelResponse.class;
			}

			@Override
			public String setUrl() {
				return path;
			}
		};
	}
}
