/*
 * Stand-in for the v1 maps library (its renderer is not rebuilt here): keeps the span and centre it is given.
 */
package com.google.android.maps;

public class MapController {

	volatile int latSpanE6;
	volatile int lonSpanE6;
	volatile GeoPoint center;

	/**
	 * Stores the span exactly, whereas the library only moves to the nearest zoom level, so the
	 * span it reports afterwards can differ from the one asked for.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}

	public void setCenter(GeoPoint point) {
		this.center = point;
	}
}
