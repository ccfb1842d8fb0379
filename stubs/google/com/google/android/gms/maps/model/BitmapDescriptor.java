/*
 * Stand-in for the v2 maps library (its renderer is not rebuilt here): a marker image.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
