/*
 * Stand-in for the v1 maps library (its renderer is not rebuilt here): an activity that hosts a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
