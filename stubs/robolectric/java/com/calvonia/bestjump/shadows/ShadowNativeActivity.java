/*
 * Stand-in for the game's native library under Robolectric: NativeActivity.onCreate would load it
 * through a dex class loader, which the JVM lacks. This shadow loads no native code and runs
 * Activity's own onCreate instead. Only the tests compile it (robolectric.properties registers it).
 */
package com.calvonia.bestjump.shadows;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	@RealObject private NativeActivity realActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		Shadow.directlyOn(realActivity, Activity.class, "onCreate",
				ClassParameter.from(Bundle.class, savedInstanceState));
	}
}
