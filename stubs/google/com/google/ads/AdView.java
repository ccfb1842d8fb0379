/*
 * Stand-in for the ad service's banner view (not rebuilt here): a plain view that never shows an ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * adSize and publisherId are ignored here, unlike the library's banner.
	 */
	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
	}

	/** With no ad, the banner takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
	}

	/** No ad is ever loaded. */
	public void loadAd(AdRequest request) {
	}
}
