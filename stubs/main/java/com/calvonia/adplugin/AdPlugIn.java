/*
 * Stand-in for the maker's ad, in-app billing and game-center plugin, which is not rebuilt here.
 * It keeps the activity and listener it is handed and logs, under the tag "AdPlugIn", what it is
 * told: no ad shows, nothing is bought (billing answers unpaid) and nobody signs in.
 */
package com.calvonia.adplugin;

import java.util.HashMap;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class AdPlugIn {
	private final static String TAG = "AdPlugIn";

	/** The game's Unity receivers, by SubscribeType.getValue(). */
	public static HashMap<Integer, UnitySubscribeInfo> unitysubscribemap = new HashMap<Integer, UnitySubscribeInfo>();
	public static Activity mainactivity;
	public static CallType calltype;
	/** The plugin's events are fired through this listener. */
	public static CallBackInterfaceForUnity unitylistener;

	public static void setMainActivity(Activity activity, CallType type) {
		mainactivity = activity;
		calltype = type;
	}

	public static void setUnityListener(CallBackInterfaceForUnity listener) {
		unitylistener = listener;
	}

	public static void loadAD(String appkey, int adtype) {
		Log.i(TAG, "loadAD " + appkey + " " + adtype);
	}

	public static void startTestActivity() {
		Log.i(TAG, "startTestActivity");
	}

	public static void onGameCenterActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onGameCenterActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public static void onIAPActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onIAPActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public static void onGameCenterStart() {
		Log.i(TAG, "onGameCenterStart");
	}

	public static void onGameCenterStop() {
		Log.i(TAG, "onGameCenterStop");
	}
}
