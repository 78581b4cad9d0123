/*
 * Base for the Robolectric tests: one C2CBackendStandIn is started on first use and kept in a
 * static for the rest of the run, while each test resets the CommonConst session fields, the
 * billing answer and the DBManager singleton. Exceptions thrown on any thread without its own
 * handler are collected and fail the test in the @After step, even when its assertions passed.
 * waitFor polls a condition while idling the main looper; post speaks the backend's form protocol;
 * signUp and logIn create users by reading the verification code from the backend, leaving the new
 * session's token in CommonConst.DEVICE_TOKEN.
 */
package com.pellania.forc2c;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.pellania.forc2c.backend.C2CBackendStandIn;
import com.pellania.forc2c.database.DBManager;
import com.pellania.forc2c.util.CommonConst;
import com.pellania.forc2c.util.SaveTool;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the tests: the backend stand-in on 127.0.0.1, the server setting pointed at it, and a
 * wait that idles the main looper while a SyncHttpTask runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class C2CTestBase {

	protected static C2CBackendStandIn sBackend;
	/**
	 * Seeded from the clock so runs start at different numbers, then incremented per call; the
	 * backend lives for the whole run, so numbers must not repeat within it.
	 */
	private static int sPhone = (int) (System.nanoTime() % 10000000);
	/** What the app's own threads threw; on a phone any of it ends the app. */
	private static final List<Throwable> sThrown = new CopyOnWriteArrayList<Throwable>();

	@Before
	public void startBackend() {
		// The backend is started only for the first test and then reused; the server URL is set
		// again every test because tests may change CommonConst.
		if (sBackend == null) {
			sBackend = C2CBackendStandIn.start(0);
		}
		CommonConst.SERVER_URL = sBackend.baseUrl();
		// Every test starts logged out with no level and no unread flag, whatever the previous
		// test left.
		CommonConst.DEVICE_TOKEN = "";
		CommonConst.USER_LEVLE = "";
		CommonConst.haveUnreadMsg = false;
		// Billing answers unpaid unless a test calls answerPaid(true).
		PayTask.answerPaid(false);
		sThrown.clear();
		// Worker threads add to the list while the test thread reads it, hence the copy-on-write
		// list; this handler replaces any earlier default handler.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				sThrown.add(e);
			}
		});
		// each test is a fresh start of the app: the message store opens on this test's database
		try {
			// Clearing the static field by reflection makes the next use open the store again; if
			// the field is renamed, every test fails here.
			java.lang.reflect.Field instance = DBManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@After
	public void noThreadThrew() {
		if (!sThrown.isEmpty()) {
			// Only the first throwable is attached as the cause; any later ones are dropped from
			// the message.
			throw new AssertionError("a worker thread threw", sThrown.get(0));
		}
	}

	/** A phone number no earlier test has used. */
	protected static String newPhone() {
		// E.g. with sPhone at 1234566 the increment gives 1234567 and the phone "13801234567"; the
		// modulo keeps the digits to eight.
		return "138" + String.format("%08d", ++sPhone % 100000000);
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time, so a slow machine gets the same ten seconds; an
		// exception from the condition itself ends the wait at once.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs what background work posted to the main thread; the short sleep lets
			// those threads make progress between rounds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// One more idle after success runs work queued by the last change the condition saw.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the latest toast says this text. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast counts, so a matching toast left from before passes at
				// once; callers reset toasts when that matters.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A new user, signed up on this device and remembered, as the sign-up screen leaves it; returns the phone. */
	protected static String logIn() throws Exception {
		return logIn(newPhone());
	}

	protected static String logIn(String phone) throws Exception {
		// The device id is the app's own, so the backend ties the account to this device;
		// remembering the phone makes the app treat the user as signed in.
		signUp(phone, SaveTool.getDeviceId(RuntimeEnvironment.getApplication()));
		SaveTool.setPhoneNumber(phone, RuntimeEnvironment.getApplication());
		return phone;
	}

	/** Android's last known GPS position, which the location stand-in reports. */
	protected static void locateAt(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		// The fix is set as the shadow location manager's last known GPS position, stamped with
		// the current time.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Whether UpdateManager's dialog shows; closes it if so. */
	protected static boolean updateOffered() {
		// Only a showing alert dialog with the update title counts; the first such dialog is
		// dismissed so it cannot block later taps.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog
					&& "软件版本更新".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				d.dismiss();
				return true;
			}
		}
		return false;
	}

	/** Posts to the backend as the app does (form field encryptdata) and returns its whole reply. */
	protected static JSONObject post(String path, String... keysAndValues) throws Exception {
		// E.g. post(path, "mobilePhone", p) sends encryptdata={"token":...,"mobilePhone":p},
		// URL-encoded; keys and values must come in pairs, and an odd count throws
		// ArrayIndexOutOfBoundsException.
		JSONObject body = new JSONObject();
		body.put("token", CommonConst.DEVICE_TOKEN);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		HttpURLConnection c = (HttpURLConnection) new URL(sBackend.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(("encryptdata=" + URLEncoder.encode(body.toString(), "UTF-8")).getBytes("UTF-8"));
		out.close();
		// The "\A" delimiter reads the whole stream as one token; an empty reply becomes "", which
		// JSONObject rejects with a JSONException.
		Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		return new JSONObject(s.hasNext() ? s.next() : "");
	}

	/** Signs a new phone up with the code from the SMS outbox; the session token is kept. */
	protected static String signUp(String phone, String deviceId) throws Exception {
		// The code must be requested first so sBackend has one to give; reg then returns the
		// token, which replaces any previous session.
		post("/userJsonService/sendCheckCode.json", "mobilePhone", phone);
		JSONObject r = post("/userJsonService/reg.json", "mobilePhone", phone, "uniqueId", deviceId,
				"checkCode", sBackend.lastCode(phone));
		CommonConst.DEVICE_TOKEN = r.getJSONObject("data").getString("token");
		return CommonConst.DEVICE_TOKEN;
	}
}
