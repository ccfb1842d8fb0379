/*
 * Holds the app-wide state shared by every screen in static fields: the configuration-driven
 * Application model, its ConfigurationLoader, the toolbar's refresh and back buttons, and the
 * activity on screen. Activities call handleRefreshVisibility on resume and on focus change, which
 * records them as current and shows the refresh button only for IRefresh screens that ask for it.
 * A refresh tap then goes through handleRefresh to that recorded activity. setRefresh must run
 * before any screen resumes, because the visibility update uses the stored button directly.
 */
package com.l308.appbuilder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.l308.appbuilder.activity.IRefresh;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.utils.ConfigurationLoader;

public class Control {

	private static Application application = null;
	private static ConfigurationLoader configurationLoader = null;
	private static ImageButton refresh = null;
	private static ImageButton back = null;
	private static Activity currentActivity = null;

	protected Control() {
	}

	/**
	 * The first call loads the default configuration with a null token. If loading yields null,
	 * every later call tries again.
	 */
	public static Application getApplication() {
		if (Control.application == null) {
			loadApplication(null);
		}
		return Control.application;
	}

	public static ConfigurationLoader getConfigurationLoader() {
		if (Control.configurationLoader == null) {
			Control.configurationLoader = new ConfigurationLoader();
		}
		return Control.configurationLoader;
	}

	/**
	 * Replaces the cached model. Any non-null token marks the loaded application as a test build.
	 */
	public static void loadApplication(String appToken) {
		Control.application = getConfigurationLoader().loadConfiguration(appToken);
		if (appToken != null && Control.application != null) {
			Control.application.setTest(true);
		}
	}

	/**
	 * Uses the cached model as it stands, so getApplication or loadApplication must have run
	 * first.
	 */
	public static void loadImages() {
		getConfigurationLoader().getImages(Control.application);
	}

	public static void handleRefreshVisibility(Activity act) {
		currentActivity = act;
		if (act instanceof IRefresh) {
			if (((IRefresh) act).refreshIsVisible()) {
				getRefresh().setVisibility(View.VISIBLE);
			} else {
				getRefresh().setVisibility(View.GONE);
			}
		} else {
			getRefresh().setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when the last recorded activity is not an IRefresh.
	 */
	public static void handleRefresh() {
		if (currentActivity instanceof IRefresh) {
			((IRefresh) currentActivity).handleRefresh();
		}
	}

	public static ImageButton getRefresh() {
		return refresh;
	}

	public static void setRefresh(ImageButton refresh) {
		Control.refresh = refresh;
	}

	public static ImageButton getBack() {
		return back;
	}

	public static void setBack(ImageButton back) {
		Control.back = back;
	}

}
