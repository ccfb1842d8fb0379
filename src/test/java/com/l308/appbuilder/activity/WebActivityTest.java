/*
 * Checks that switching a freshly launched app to its fourth tab makes the web screen load the
 * replacement server's feeds page.
 */
package com.l308.appbuilder.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void aWebTabLoadsItsFeedsAddress() throws Exception {
		AppHost.freshApp();
		MainActivity main = AppHost.launch(new Intent()).get();
		main.getTabHost().setCurrentTab(3);
		final WebActivity web = (WebActivity) main.getCurrentActivity();
		final WebView view = (WebView) web.findViewById(R.id.webview_view);
		// The URL may be recorded only after queued work has run, so the main looper is pumped
		// until the shadow reports one instead of asserting at once.
		AppHost.waitUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
		assertEquals(AppHost.server().getBaseUrl() + "/feeds/page.html", shadowOf(view).getLastLoadedUrl());
	}
}
