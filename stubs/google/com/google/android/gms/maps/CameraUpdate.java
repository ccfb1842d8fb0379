/*
 * Stand-in for the v2 maps library (its renderer is not rebuilt here): a camera move onto bounds with a padding.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Public bounds and padding exist only in this stub; the library's camera update exposes neither.
 */
public class CameraUpdate {

	public final LatLngBounds bounds;
	public final int padding;

	CameraUpdate(LatLngBounds bounds, int padding) {
		this.bounds = bounds;
		this.padding = padding;
	}
}
