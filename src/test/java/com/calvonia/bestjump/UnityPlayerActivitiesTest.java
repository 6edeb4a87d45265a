/*
 * Each test runs once for each of the two game activities, starting it through Robolectric and
 * then judging it from the lines that UnityPlayer and AdPlugIn log under their own tags. AdPlugIn
 * keeps its receivers, activity, call type and listener in static fields, and ShadowLog is global,
 * so each test begins from a cleared plugin and log. Most tests clear the log again after setup so
 * that startup lines do not shift the indexes they read. Plugin events are driven through
 * AdPlugIn.unitylistener, which the started activity is expected to have registered.
 */
package com.calvonia.bestjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.CallBackInterfaceForUnity;
import com.calvonia.adplugin.CallType;
import com.calvonia.adplugin.SubscribeType;
import com.calvonia.adplugin.UnitySubscribeInfo;
import com.unity3d.player.UnityPlayer;

/**
 * What both activities do, each started as Robolectric starts them from the manifest, read back
 * from what the engine's and the plugin's stand-ins logged.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class UnityPlayerActivitiesTest {
	/**
	 * The name "{0}" labels each run with its activity class, so a failure shows which activity
	 * broke.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> activities() {
		return List.of(new Object[] { UnityPlayerActivity.class }, new Object[] { UnityPlayerNativeActivity.class });
	}

	/**
	 * The activity under test for this run, handed in by the runner from activities().
	 */
	private final Class<? extends Activity> activityClass;

	public UnityPlayerActivitiesTest(Class<? extends Activity> activityClass) {
		this.activityClass = activityClass;
	}

	/**
	 * Static plugin state lasts across tests in one JVM, so without this reset a receiver or
	 * listener from one test would leak into the next. The map is replaced rather than nulled
	 * because subscribeAll puts into it.
	 */
	@Before public void clearPluginAndLog() {
		AdPlugIn.unitysubscribemap = new HashMap<Integer, UnitySubscribeInfo>();
		AdPlugIn.unitylistener = null;
		AdPlugIn.mainactivity = null;
		AdPlugIn.calltype = null;
		ShadowLog.clear();
	}

	/**
	 * setup() drives create, start, post-create, resume and visible, so the activity is fully
	 * running when this returns.
	 */
	private ActivityController<? extends Activity> start() {
		return Robolectric.buildActivity(activityClass).setup();
	}

	/**
	 * Message texts logged under one tag, in logging order; the list is empty when nothing was
	 * logged.
	 */
	private static List<String> told(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	private static boolean fullscreen(Activity activity) {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	/**
	 * With no meta-data, init must be the first engine line with gles mode 1 and flag false. The
	 * first child of the content frame must be a focused UnityPlayer, and the activity must be
	 * handed to the plugin as a Unity-hosted main activity.
	 */
	@Test public void startsTheGame() {
		Activity activity = start().get();

		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(PixelFormat.RGB_565, activity.getWindow().getAttributes().format);
		assertTrue(fullscreen(activity));
		assertEquals("init 1 false", told("UnityPlayer").get(0));
		View player = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(player instanceof UnityPlayer);
		assertTrue(player.isFocused());
		assertSame(activity, AdPlugIn.mainactivity);
		assertEquals(CallType.CALLTYPE_CALLBYUNITY, AdPlugIn.calltype);
	}

	/**
	 * Meta-data set before start is what UnityPlayer.getSettings() returns, so hide_status_bar
	 * false must leave the window without the fullscreen flag and gles_mode 2 must show up as
	 * "init 2 false".
	 */
	@Test public void settingsTurnFullscreenOffAndChooseGlesMode() {
		Bundle settings = new Bundle();
		settings.putBoolean("hide_status_bar", false);
		settings.putInt("gles_mode", 2);
		RuntimeEnvironment.getApplication().getApplicationInfo().metaData = settings;

		Activity activity = start().get();

		assertFalse(fullscreen(activity));
		assertEquals("init 2 false", told("UnityPlayer").get(0));
	}

	/**
	 * Clearing after setup drops the startup lines, so index 0 is the first focus change. The
	 * final pause, stop and destroy must add exactly pause and quit.
	 */
	@Test public void keepsTheEngineInStep() {
		ActivityController<? extends Activity> controller = start();
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		ShadowLog.clear();

		controller.windowFocusChanged(true).pause().resume().configurationChange(landscape);
		controller.pause().stop().destroy();

		List<String> told = told("UnityPlayer");
		assertEquals(List.of("windowFocusChanged true", "pause", "resume"), told.subList(0, 3));
		// Only the " land " token is matched, not the whole Configuration text, which holds many
		// other fields.
		assertTrue(told.get(3), told.get(3).startsWith("configurationChanged ") && told.get(3).contains(" land "));
		assertEquals(List.of("pause", "quit"), told.subList(4, told.size()));
	}

	/**
	 * The log is not cleared here, so the two engine lines from setup are skipped, and the ad
	 * count covers startup too: whatever the focus changes, "loadAD YOUR_AD_APP_KEY 0" must appear
	 * once.
	 */
	@Test public void loadsAdsOnTheFirstFocusChangeOnly() {
		ActivityController<? extends Activity> controller = start();

		controller.windowFocusChanged(false).windowFocusChanged(true).windowFocusChanged(false);

		assertEquals(1, Collections.frequency(told("AdPlugIn"), "loadAD YOUR_AD_APP_KEY 0"));
		assertEquals(List.of("windowFocusChanged false", "windowFocusChanged true", "windowFocusChanged false"),
				told("UnityPlayer").subList(2, 5));
	}

	/**
	 * Each input must go to the player and count as handled. The expected lines embed each event's
	 * own toString, so they match only when that same event reaches injectEvent. An A key must not
	 * open the plugin's test screen.
	 */
	@Test public void forwardsInputToTheEngine() {
		Activity activity = start().get();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
		// This constructor makes an ACTION_MULTIPLE event carrying the characters "ab".
		KeyEvent multiple = new KeyEvent(0, "ab", KeyCharacterMap.VIRTUAL_KEYBOARD, 0);
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
		MotionEvent scroll = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 10, 20, 0);
		scroll.setSource(InputDevice.SOURCE_MOUSE);
		ShadowLog.clear();

		assertTrue(activity.dispatchKeyEvent(down));
		assertTrue(activity.dispatchKeyEvent(up));
		assertTrue(activity.dispatchKeyEvent(multiple));
		assertTrue(activity.dispatchTouchEvent(touch));
		assertTrue(activity.dispatchGenericMotionEvent(scroll));

		assertEquals(List.of("injectEvent " + down, "injectEvent " + up, "injectEvent " + multiple,
				"injectEvent " + touch, "injectEvent " + scroll), told("UnityPlayer"));
		assertFalse(told("AdPlugIn").contains("startTestActivity"));
	}

	/**
	 * In both activities back goes to the player, but only UnityPlayerNativeActivity also starts
	 * the plugin's test screen; comparing against the class check covers both runs in one
	 * assertion.
	 */
	@Test public void backKeyOpensThePluginTestScreenOnTheNativeActivityOnly() {
		Activity activity = start().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		ShadowLog.clear();

		activity.dispatchKeyEvent(back);

		assertEquals(activityClass == UnityPlayerNativeActivity.class, told("AdPlugIn").contains("startTestActivity"));
		assertEquals(List.of("injectEvent " + back), told("UnityPlayer"));
	}

	// The plugin's events, each sent to the receiver subscribed for it
	private static void subscribeAll() {
		// The receiver for each event kind is game object "Game" with the constant's name as
		// method, so sent() can predict every line.
		for (SubscribeType type : SubscribeType.values())
			AdPlugIn.unitysubscribemap.put(type.getValue(), new UnitySubscribeInfo("Game", type.name()));
	}

	/**
	 * For example, sent(SUBSCRIBETYPE_onPurchaseIDListener, "gem10:1") gives "UnitySendMessage
	 * Game SUBSCRIBETYPE_onPurchaseIDListener gem10:1".
	 */
	private static String sent(SubscribeType type, String payload) {
		return "UnitySendMessage Game " + type.name() + " " + payload;
	}

	/**
	 * Fires all eleven listener methods once, in SubscribeType order, so expectations can follow
	 * the enum.
	 */
	private static void fireAll(CallBackInterfaceForUnity plugin) {
		plugin.onGetProductPriceListener("gem10", "USD", "0.99", true);
		plugin.onPurchaseIDListener("gem10", true);
		plugin.onStartAudioListener();
		plugin.onFinishAudioListener();
		plugin.onnativeTestFuncListener("native info");
		plugin.onShowAdListener();
		plugin.onHideAdListener();
		plugin.onPushAdCloseListener();
		plugin.onPushAdStartListener();
		plugin.onFinishRewardListener("level3");
		plugin.onNotFinishRewardListener("level4");
	}

	/**
	 * Price joins id, currency, price and success with colons, and true is sent as 1. Purchase
	 * joins id and success. Events with no argument send an empty string, and string events send
	 * their argument unchanged.
	 */
	@Test public void deliversPluginEventsToTheirUnityReceivers() {
		start();
		subscribeAll();
		ShadowLog.clear();

		fireAll(AdPlugIn.unitylistener);

		assertEquals(List.of(
				sent(SubscribeType.SUBSCRIBETYPE_onGetProductPriceListener, "gem10:USD:0.99:1"),
				sent(SubscribeType.SUBSCRIBETYPE_onPurchaseIDListener, "gem10:1"),
				sent(SubscribeType.SUBSCRIBETYPE_onStartAudioListener, ""),
				sent(SubscribeType.SUBSCRIBETYPE_onFinishAudioListener, ""),
				sent(SubscribeType.SUBSCRIBETYPE_onnativeTestFuncListener, "native info"),
				sent(SubscribeType.SUBSCRIBETYPE_onShowAdListener, ""),
				sent(SubscribeType.SUBSCRIBETYPE_onHideAdListener, ""),
				sent(SubscribeType.SUBSCRIBETYPE_onPushAdCloseListener, ""),
				sent(SubscribeType.SUBSCRIBETYPE_onPushAdStartListener, ""),
				sent(SubscribeType.SUBSCRIBETYPE_onFinishRewardListener, "level3"),
				sent(SubscribeType.SUBSCRIBETYPE_onNotFinishRewardListener, "level4")), told("UnityPlayer"));
	}

	/**
	 * A false success flag is sent as 0, e.g. "gem10:USD:0.99:0".
	 */
	@Test public void failedPriceAndPurchaseSendZero() {
		start();
		subscribeAll();
		ShadowLog.clear();

		AdPlugIn.unitylistener.onGetProductPriceListener("gem10", "USD", "0.99", false);
		AdPlugIn.unitylistener.onPurchaseIDListener("gem10", false);

		assertEquals(List.of(
				sent(SubscribeType.SUBSCRIBETYPE_onGetProductPriceListener, "gem10:USD:0.99:0"),
				sent(SubscribeType.SUBSCRIBETYPE_onPurchaseIDListener, "gem10:0")), told("UnityPlayer"));
	}

	/**
	 * Counts the line logged under the UnityPlayerNativeActivity tag for an event that has no
	 * subscribed receiver.
	 */
	private static int missingReceiverLines() {
		return Collections.frequency(told("UnityPlayerNativeActivity"), "subscribe function index not exist!!");
	}

	/**
	 * With an empty map, each of the eleven events must log the missing-receiver line once and
	 * send nothing.
	 */
	@Test public void eventsWithoutReceiverSendNothing() {
		start();
		ShadowLog.clear();

		fireAll(AdPlugIn.unitylistener);
		assertEquals(SubscribeType.values().length, missingReceiverLines());

		// The count must stay at eleven after this event, so a null map must send nothing and log
		// nothing.
		AdPlugIn.unitysubscribemap = null;
		AdPlugIn.unitylistener.onGetProductPriceListener("gem10", "USD", "0.99", true);

		assertEquals(SubscribeType.values().length, missingReceiverLines());
		assertEquals(List.of(), told("UnityPlayer"));
	}

	/**
	 * The log is not cleared, so onGameCenterStart comes from startup. The result must reach the
	 * game-center handler first and then the billing handler, with code 7, RESULT_OK (-1) and the
	 * same data. Stopping must then log onGameCenterStop.
	 */
	@Test public void handsResultsAndVisibilityToThePlugin() {
		ActivityController<? extends Activity> controller = start();
		Activity activity = controller.get();
		Intent request = new Intent("com.calvonia.bestjump.SIGN_IN");
		Intent data = new Intent("com.calvonia.bestjump.SIGNED_IN");
		activity.startActivityForResult(request, 7);

		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
		controller.pause().stop();

		assertEquals(List.of("onGameCenterStart", "onGameCenterActivityResult 7 -1 " + data,
				"onIAPActivityResult 7 -1 " + data, "onGameCenterStop"), told("AdPlugIn"));
	}
}
