/*
 * Stand-in for the Unity engine's player, which is not rebuilt here. It renders nothing and runs
 * no game: it only logs, under the tag "UnityPlayer", what the activities tell it.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	private final static String TAG = "UnityPlayer";

	public UnityPlayer(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/** The game's settings: the application's manifest meta-data, empty when there is none. */
	public Bundle getSettings() {
		Bundle metaData = getContext().getApplicationInfo().metaData;
		return metaData != null ? metaData : new Bundle();
	}

	public void init(int glesMode, boolean flag) {
		Log.i(TAG, "init " + glesMode + " " + flag);
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "configurationChanged " + newConfig);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(InputEvent event) {
		Log.i(TAG, "injectEvent " + event);
		return true;
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + message);
	}
}
