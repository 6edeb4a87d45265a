package com.calvonia.bestjump;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.SubscribeType;
import com.calvonia.adplugin.UnitySubscribeInfo;

/**
 * The start: launches the game from the manifest's launcher as Android would and plays the
 * host's part once. Run with `mvn -q test -Dtest=PlayGame -Drobolectric.logging=stdout`.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
	@Test public void play() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.calvonia.bestjump");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
		Activity activity = controller.get();

		controller.windowFocusChanged(true);
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0);
		activity.dispatchTouchEvent(touch);
		touch.recycle();

		// The game's Unity scripts subscribe a receiver; the plugin then fires its event.
		AdPlugIn.unitysubscribemap.put(SubscribeType.SUBSCRIBETYPE_onGetProductPriceListener.getValue(),
				new UnitySubscribeInfo("Shop", "OnPrice"));
		AdPlugIn.unitylistener.onGetProductPriceListener("gem10", "USD", "0.99", true);

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		controller.pause().stop().destroy();
	}
}
