/*
 * Stand-in for the v2 maps library (its renderer is not rebuilt here): builds camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		// Works without the maps library being initialized, unlike the library's factory.
		return new CameraUpdate(bounds, padding);
	}
}
