/*
 * Stand-in for the v2 maps library (its renderer is not rebuilt here): a marker placed on a map.
 */
package com.google.android.gms.maps.model;

public class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		// The getters read from this options object, so later changes to it still show through
		// them; a library marker does not follow its options once it is added.
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}
}
