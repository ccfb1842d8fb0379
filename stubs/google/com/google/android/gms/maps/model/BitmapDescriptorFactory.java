/*
 * Stand-in for the v2 maps library (its renderer is not rebuilt here): the default marker in a given hue.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

	public static final float HUE_AZURE = 210.0f;

	public static BitmapDescriptor defaultMarker(float hue) {
		// Needs no initialized maps library here, unlike the library's factory.
		return new BitmapDescriptor(hue);
	}
}
