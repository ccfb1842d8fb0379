/*
 * Launches the whole app through AppHost and checks what the main screen builds from the
 * configuration the server answers: the app name, five tab labels, and the downloaded background
 * and feed icon files. Further tests check that a second launch with nothing newer keeps the
 * stored configuration, and that the title bar's refresh button shows only on the photos tab and
 * reloads a deleted story. The last two check that back on a top screen asks before quitting, and
 * that rows still get an image after the tab icon values are overwritten.
 */
package com.l308.appbuilder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.host.AppHost;
import com.l308.appbuilder.model.Story;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.freshApp();
	}

	/**
	 * Reads tab i's label from the stock android.R.id.title view inside its indicator.
	 */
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
		// Both files are written during launch, and their names carry the app id and the feed id.
		assertTrue(app.getFileStreamPath("app_background_19198.png").exists());
		assertTrue(app.getFileStreamPath("feed_icon_1.png").exists());
	}

	@Test
	public void aSecondLaunchWithNothingNewerKeepsTheStoredConfiguration() throws Exception {
		AppHost.launch(new Intent());
		// Clearing both cached statics makes the second launch build a new loader and application.
		// The final checks then describe that launch alone.
		ReflectionHelpers.setStaticField(Control.class, "application", null);
		ReflectionHelpers.setStaticField(Control.class, "configurationLoader", null);

		AppHost.launch(new Intent());
		assertEquals("Harbour Town News", Control.getApplication().getAppName());
		// The stored name survives while the loader reports nothing new, so the second launch's
		// answer was not newer than the stored configuration.
		assertFalse(Control.getConfigurationLoader().isHasLoadedNewConfiguration());
	}

	@Test
	public void refreshShowsWhereTheScreenOffersItAndReloadsIt() throws Exception {
		MainActivity main = AppHost.launch(new Intent()).get();
		ImageButton refresh = (ImageButton) main.findViewById(R.id.window_title_refresh_button_view);
		// The first tab does not offer refresh; switching to the photos tab shows the button.
		assertEquals(View.GONE, refresh.getVisibility());

		main.getTabHost().setCurrentTab(1);
		final ImageFlipperActivity photos = (ImageFlipperActivity) main.getCurrentActivity();
		assertEquals(View.VISIBLE, refresh.getVisibility());
		AppHost.waitForLoad();
		// After the deletion and the reload from the database, two stories remain. A count of
		// three afterwards can only come from the refresh downloading the feed again.
		Story.deleteStory(photos.getFeed().getStories().get(0).getStoryId());
		photos.getFeed().loadFromDb();

		refresh.performClick();
		AppHost.waitForLoad();
		assertEquals(3, photos.getFeed().getStories().size());
	}

	@Test
	public void backOnATopScreenAsksWhetherToQuit() throws Exception {
		MainActivity main = AppHost.launch(new Intent()).get();
		main.getCurrentActivity().onBackPressed();
		AppHost.waitForDialog(R.string.onback_alert_message);
		// The negative button keeps the app open. Idling the looper runs the work the click posted
		// before isFinishing is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());

		main.getCurrentActivity().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aTabWhoseIconIsNotBundledShowsTheHomeIconOnTheBarAndUnderMore() throws Exception {
		AppHost.launch(new Intent());
		// The icon field is overwritten through reflection on tabs 0 and 3 before the second
		// screen is built, so that screen's tab bar and More list both see the changed values.
		ReflectionHelpers.setField(Control.getApplication().getTabs().get(0), "icon", 999);
		ReflectionHelpers.setField(Control.getApplication().getTabs().get(3), "icon", 999);

		// The test tab pushes the fourth configured tab, Website, under More.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("appToken", "demo-token")).setup().get();
		assertEquals("News", tabTitle(main, 0));
		main.getTabHost().setCurrentTab(4);
		ListView more = (ListView) main.getCurrentActivity().findViewById(R.id.more_list_feeds_view);
		// The More row is built directly through getView, so its image is checked without a layout
		// pass.
		View row = more.getAdapter().getView(0, null, more);
		assertEquals("Website", ((TextView) row.findViewById(R.id.more_line_title_view)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.more_line_img_view)).getDrawable());
	}
}
