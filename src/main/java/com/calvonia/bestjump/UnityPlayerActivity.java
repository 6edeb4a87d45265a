/*
 * Hosts a Unity player as the whole screen of an Android activity and bridges an ad and purchase
 * plugin to Unity scripts. onCreate builds and initialises the player, then registers this
 * activity and an anonymous callback object with AdPlugIn. The first window focus change asks the
 * plugin to load ads. Lifecycle, focus, configuration, key and touch events are forwarded to the
 * player, while activity results and start/stop go to the plugin. Each plugin callback looks up a
 * subscription in AdPlugIn.unitysubscribemap and posts a string to the registered game object and
 * method through UnityPlayer.UnitySendMessage.
 */
package com.calvonia.bestjump;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.calvonia.adplugin.AdPlugIn;
import com.calvonia.adplugin.CallBackInterfaceForUnity;
import com.calvonia.adplugin.CallType;
import com.calvonia.adplugin.SubscribeType;
import com.calvonia.adplugin.UnitySubscribeInfo;

public class UnityPlayerActivity extends Activity {
	private final static String FLURRY_APP_ID = "YOUR_FLURRY_APP_ID";

	/**
	 * Created in onCreate; every later lifecycle and input method dereferences it, so none of them
	 * may run before onCreate has.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Per-instance flag read in onWindowFocusChanged; a recreated activity starts at false again
	 * and so calls loadAD once more.
	 */
	private Boolean ifInit = false;

	/**
	 * Relays plugin events to Unity. Each method maps its event to a SubscribeType key and fetches
	 * the game object and method registered under that key. When nothing is registered it logs an
	 * error instead of sending.
	 */
	private CallBackInterfaceForUnity currentcallbackinterfaceforunity = new CallBackInterfaceForUnity() {
		@Override
		public void onGetProductPriceListener(String ret_purchaseid, String currencyshortname, String productprice, boolean ifgetproduct_success) {
			// Proceeds only when the subscription map exists; otherwise the event is dropped
			// without any log.
			if(AdPlugIn.unitysubscribemap != null)
			{
				UnitySubscribeInfo tmpusi = AdPlugIn.unitysubscribemap.get(SubscribeType.SUBSCRIBETYPE_onGetProductPriceListener.getValue());
				if(tmpusi == null)
				{
					Log.e("UnityPlayerNativeActivity", "subscribe function index not exist!!");
				}else
				{
					String boolstr = "1";
					if(!ifgetproduct_success) boolstr = "0";
					// Unity receives one colon-joined string: id "coins100", currency "USD", price
					// "0.99" and success true give "coins100:USD:0.99:1". A receiver splitting on
					// ':' gets four fields only if none of them contains a colon.
					String str = ret_purchaseid + ":" + currencyshortname + ":" + productprice + ":" + boolstr;
					Log.e("UnityPlayerNativeActivity", "onGetProductPriceListener::::: " + str);
					UnityPlayer.UnitySendMessage(tmpusi.gameobject_name, tmpusi.mothold_name, str);
				}
			}
		}

		@Override
		public void onPurchaseIDListener(String ret_purchaseid, boolean ifpurchase_success) {
			Log.e("UnityPlayerNativeActivity", "onPurchaseIDListener::::: " + ret_purchaseid + " ---- " + ifpurchase_success);
			UnitySubscribeInfo tmpusi = AdPlugIn.unitysubscribemap.get(SubscribeType.SUBSCRIBETYPE_onPurchaseIDListener.getValue());
			if(tmpusi == null)
			{
				Log.e("UnityPlayerNativeActivity", "subscribe function index not exist!!");
			}else
			{
				String boolstr = "1";
				if(!ifpurchase_success) boolstr = "0";
				// Example: id "coins100" with a failed purchase gives "coins100:0".
				String str = ret_purchaseid + ":" + boolstr;
				UnityPlayer.UnitySendMessage(tmpusi.gameobject_name, tmpusi.mothold_name, str);
			}
		}

		@Override
		public void onStartAudioListener() {
			UnitySubscribeInfo tmpusi = AdPlugIn.unitysubscribemap.get(SubscribeType.SUBSCRIBETYPE_onStartAudioListener.getValue());
			if(tmpusi == null)
			{
				Log.e("UnityPlayerNativeActivity", "subscribe function index not exist!!");
			}else
			{
				// The call itself is the signal, so the message carries an empty string.
				UnityPlayer.UnitySendMessage(tmpusi.gameobject_name, tmpusi.mothold_name, "");
			}
		}

		@Override
		public void onFinishAudioListener() {
			UnitySubscribeInfo tmpusi = AdPlugIn.unitysubscribemap.get(SubscribeType.SUBSCRIBETYPE_onFinishAudioListener.getValue());
			if(tmpusi == null)
			{
				Log.e("UnityPlayerNativeActivity", "subscribe function index not exist!!");
			}else
			{
				UnityPlayer.UnitySendMessage(tmpusi.gameobject_name, tmpusi.mothold_name, "");
			}
		}
		
		@Override
		public void onnativeTestFuncListener(String testinfo) {
			UnitySubscribeInfo tmpusi = AdPlugIn.unitysubscribemap.get(SubscribeType.SUBSCRIBETYPE_onnativeTestFuncListener.getValue());
			if(tmpusi == null)
			{
				Log.e("UnityPlayerNativeActivity", "subscribe function index not exist!!");
			}else
			{
				UnityPlayer.UnitySendMessage(tmpusi.gameobject_name, tmpusi.mothold_name, testinfo);
			}
		}
		
		@Override
		public void onShowAdListener() {
			UnitySubscribeInfo tmpusi = AdPlugIn.unitysubscribemap.get(SubscribeType.SUBSCRIBETYPE_onShowAdListener.getValue());
			if(tmpusi == null)
			{
				Log.e("UnityPlayerNativeActivity", "subscribe function index not exist!!");
			}else
			{
				UnityPlayer.UnitySendMessage(tmpusi.gameobject_name, tmpusi.mothold_name, "");
			}
		}

		@Override
		public void onHideAdListener() {
			UnitySubscribeInfo tmpusi = AdPlugIn.unitysubscribemap.get(SubscribeType.SUBSCRIBETYPE_onHideAdListener.getValue());
			if(tmpusi == null)
			{
				Log.e("UnityPlayerNativeActivity", "subscribe function index not exist!!");
			}else
			{
				UnityPlayer.UnitySendMessage(tmpusi.gameobject_name, tmpusi.mothold_name, "");
			}
		}

		@Override
		public void onPushAdCloseListener() {
			UnitySubscribeInfo tmpusi = AdPlugIn.unitysubscribemap.get(SubscribeType.SUBSCRIBETYPE_onPushAdCloseListener.getValue());
			if(tmpusi == null)
			{
				Log.e("UnityPlayerNativeActivity", "subscribe function index not exist!!");
			}else
			{
				UnityPlayer.UnitySendMessage(tmpusi.gameobject_name, tmpusi.mothold_name, "");
			}
		}

		@Override
		public void onPushAdStartListener() {
			UnitySubscribeInfo tmpusi = AdPlugIn.unitysubscribemap.get(SubscribeType.SUBSCRIBETYPE_onPushAdStartListener.getValue());
			if(tmpusi == null)
			{
				Log.e("UnityPlayerNativeActivity", "subscribe function index not exist!!");
			}else
			{
				UnityPlayer.UnitySendMessage(tmpusi.gameobject_name, tmpusi.mothold_name, "");
			}
		}

		@Override
		public void onFinishRewardListener(String adtag) {
			UnitySubscribeInfo tmpusi = AdPlugIn.unitysubscribemap.get(SubscribeType.SUBSCRIBETYPE_onFinishRewardListener.getValue());
			if(tmpusi == null)
			{
				Log.e("UnityPlayerNativeActivity", "subscribe function index not exist!!");
			}else
			{
				// The ad tag is passed through unchanged, so the Unity method can tell which
				// rewarded ad completed.
				UnityPlayer.UnitySendMessage(tmpusi.gameobject_name, tmpusi.mothold_name, adtag);
			}
		}

		@Override
		public void onNotFinishRewardListener(String adtag) {
			// Same lookup as the completed-reward case but under its own key, so completed and
			// abandoned rewards can reach different Unity methods.
			UnitySubscribeInfo tmpusi = AdPlugIn.unitysubscribemap.get(SubscribeType.SUBSCRIBETYPE_onNotFinishRewardListener.getValue());
			if(tmpusi == null)
			{
				Log.e("UnityPlayerNativeActivity", "subscribe function index not exist!!");
			}else
			{
				UnityPlayer.UnitySendMessage(tmpusi.gameobject_name, tmpusi.mothold_name, adtag);
			}
		}
	};
	
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// A window feature must be requested before any content is added, so this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Installs no surface callback on the window, leaving its surface to the UnityPlayer view
		// set as content below.
		getWindow().takeSurface(null);
		// Requests a 16-bit RGB_565 pixel format for the window surface.
		getWindow().setFormat(PixelFormat.RGB_565);

		mUnityPlayer = new UnityPlayer(this);
		// The window goes full screen unless the player settings store hide_status_bar as false; a
		// missing key counts as true.
		if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
			getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The GLES mode is read from the player settings and defaults to 1 when the key is absent.
		mUnityPlayer.init(mUnityPlayer.getSettings().getInt("gles_mode", 1), false);

		setContentView(mUnityPlayer);
		
		//添加回调方法
		AdPlugIn.setMainActivity(this, CallType.CALLTYPE_CALLBYUNITY);
		// From here on, plugin events are delivered to the callback object above.
		AdPlugIn.setUnityListener(currentcallbackinterfaceforunity);

		mUnityPlayer.requestFocus();
	}

	@Override protected void onDestroy ()
	{
		// The player is shut down before the activity's own teardown runs.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		// Load ads once, on the first focus change
		if(!ifInit)
		{
			// Runs on the first focus change whether focus was gained or lost, and before the
			// player is told of that change.
			AdPlugIn.loadAD("YOUR_AD_APP_KEY", 0);
			ifInit = true;
		}
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events (repeats or character strings) bypass normal dispatch and go
		// straight to Unity. All other key events go through super, which ends in onKeyDown or
		// onKeyUp below.
		if (event.getAction () == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent (event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Each input handler returns the player's injectEvent result as its handled flag.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)		{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)	{ 
		return mUnityPlayer.injectEvent(event); 
	}
	@Override public boolean onTouchEvent(MotionEvent event)			{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)	{ return mUnityPlayer.injectEvent(event); }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to both plugin handlers regardless of requestCode, so each
		// handler sees all results.
		AdPlugIn.onGameCenterActivityResult(requestCode, resultCode, data);
		AdPlugIn.onIAPActivityResult(requestCode, resultCode, data);
	}

	protected void onStart() {
		super.onStart();
		// Forwarded only after the framework's own start handling has completed.
		AdPlugIn.onGameCenterStart();
	}
	
	protected void onStop() {
		super.onStop();
		// Mirrors onStart: the plugin is notified after the framework's stop handling.
		AdPlugIn.onGameCenterStop();
	}
}
