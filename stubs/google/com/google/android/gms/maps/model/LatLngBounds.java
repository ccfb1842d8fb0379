/*
 * Stand-in for the v2 maps library (its renderer is not rebuilt here): a box between two corners.
 */
package com.google.android.gms.maps.model;

public class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * Takes any two corners, whereas the library throws IllegalArgumentException when the
	 * southwest corner lies north of the northeast one.
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
