/*
 * Starts the app the way a launcher would and saves a picture of its first screen. The test checks
 * the application class, resolves the launch intent through the package manager, builds that
 * activity, gives its background work time to finish, and draws the decor view into a PNG. Native
 * graphics mode makes drawing produce real pixels, and the Config qualifiers fix the screen size
 * and density that the bitmap's size follows from.
 */
package com.pellania.forc2c;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pellania.forc2c.activity.C2CHomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the backend stand-in on 127.0.0.1, the server setting pointed at it,
 * the app's launcher activity started as Android starts it, and a picture of its first screen in
 * target/screens/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends C2CTestBase {

	@Test
	public void start() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof C2CApplication);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class comes from the manifest's launch intent rather than being named here.
		// asSubclass throws if that class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
		assertTrue(home instanceof C2CHomeActivity);
		// Fifty rounds of idling with 10 ms sleeps give background loads about half a second to
		// post their results before drawing.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}

		View root = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. A zero size would make createBitmap
		// throw.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		// The relative path resolves against the working directory, and mkdirs does nothing if the
		// directory already exists.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "home.png"));
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertTrue(new File(dir, "home.png").length() > 0);
	}
}
