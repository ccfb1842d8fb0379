package com.l308.appbuilder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.freshApp();
	}

	private static String tabTitle(MainActivity main, int i) {
		TabWidget tabs = main.getTabHost().getTabWidget();
		return ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString();
	}

	@Test
	public void launchLoadsTheServersNewerConfigurationAndOpensTheTabs() throws Exception {
		MainActivity main = AppHost.launch(new Intent()).get();

		assertEquals("Harbour Town News", Control.getApplication().getAppName());
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
		assertEquals("News", tabTitle(main, 0));
		assertEquals("Photos", tabTitle(main, 1));
		assertEquals("Map", tabTitle(main, 2));
		assertEquals("Website", tabTitle(main, 3));
		assertEquals("More", tabTitle(main, 4));
		assertTrue(app.getFileStreamPath("app_background_19198.png").exists());
		assertTrue(app.getFileStreamPath("feed_icon_1.png").exists());
	}
}
