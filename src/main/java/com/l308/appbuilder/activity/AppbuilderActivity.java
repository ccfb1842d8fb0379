/*
 * Base screen that takes the shared Application from Control at creation and reads the "more" and
 * "feedGroup" hosting flags from the launch intent. On resume and focus change it updates the
 * refresh button. On resume it also requests an ad when a subclass has set adView. getContext uses
 * the flags to choose which context views and dialogs should use.
 */
package com.l308.appbuilder.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.l308.appbuilder.Control;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.utils.FeedListActivityContext;
import com.l308.appbuilder.utils.MoreActivityContext;

public abstract class AppbuilderActivity extends Activity {
	/**
	 * Subclasses assign this. Each onResume sends a fresh ad request only when it is non-null.
	 */
	protected AdView adView;
	private Application application;
	private boolean isInMore;
	private boolean isInFeedGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.application = Control.getApplication();

		// Without extras both flags stay false, so getContext returns the activity itself.
		if (getIntent() != null && getIntent().getExtras() != null) {
			setInMore(getIntent().getExtras().getBoolean("more"));
			setInFeedGroup(getIntent().getExtras().getBoolean("feedGroup"));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Control.handleRefreshVisibility(this);
		if (this.adView != null) {
			AdRequest adRequest = new AdRequest();
			this.adView.loadAd(adRequest);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Control.handleRefreshVisibility(this);
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * When both flags are true, the "more" group's context wins over the feed group's.
	 */
	protected Context getContext() {
		Context context = null;
		if (isInMore) {
			context = MoreActivityContext.getContext();
		} else if (isInFeedGroup) {
			context = FeedListActivityContext.getContext();
		} else {
			context = this;
		}
		return context;
	}

	/**
	 * This is the model captured in onCreate. A later Control.loadApplication does not change it
	 * unless setModelApplication is called.
	 */
	public Application getModelApplication() {
		return application;
	}

	public void setModelApplication(Application application) {
		this.application = application;
	}

	public boolean isInMore() {
		return isInMore;
	}

	public void setInMore(boolean isInMore) {
		this.isInMore = isInMore;
	}

	public boolean isInFeedGroup() {
		return isInFeedGroup;
	}

	public void setInFeedGroup(boolean isInFeedGroup) {
		this.isInFeedGroup = isInFeedGroup;
	}

}
