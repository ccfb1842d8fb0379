/*
 * Exercises the story list screen on the first tab. It covers listing stories, opening one with
 * its favourite, share and web buttons, keeping flags across a refresh, Twitter rows, a second
 * screen built over stories already loaded, and the alerts for an empty feed and for no network.
 * Each test starts from a fresh app, and the news feed it uses holds three stories.
 */
package com.l308.appbuilder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.adapter.TwitterStoriesAdapter;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.host.AppHost;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.IntentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StandardFeedFlipperActivityTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.freshApp();
	}

	/**
	 * Builds the screen for tab 0 and the given feed, then waits for loading to finish, so callers
	 * can read the list straight away.
	 */
	private StandardFeedFlipperActivity open(int feed) throws Exception {
		Intent intent = IntentFactory.createIntent(app, Control.getApplication(), 0, feed);
		final StandardFeedFlipperActivity screen = Robolectric.buildActivity(StandardFeedFlipperActivity.class, intent).setup().get();
		AppHost.waitForLoad();
		return screen;
	}

	/**
	 * Looks up a stored story by its id in the feed XML. Flags are checked on what was stored
	 * rather than on the list's own objects.
	 */
	private static Story stored(String xmlId) {
		return Story.getStory(xmlId, 1);
	}

	@Test
	public void storiesAreListedAndAStoryOpensItsPageWithItsButtons() throws Exception {
		StandardFeedFlipperActivity screen = open(0);
		ListView list = (ListView) screen.getListStories();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Harbour festival opens on Saturday", ((Story) list.getAdapter().getItem(0)).getTitle());
		// A freshly downloaded story starts as new. Opening it below clears the flag.
		assertTrue(stored("news-festival").isNew());

		list.performItemClick(null, 0, 0);
		assertEquals(1, screen.getFlipper().getDisplayedChild());
		assertFalse(stored("news-festival").isNew());
		String page = shadowOf((WebView) screen.getDetailView()).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("The harbour festival opens on the quay"));
		// The refresh button is hidden while a story page is shown.
		assertFalse(screen.refreshIsVisible());

		screen.findViewById(R.id.story_favorites_button_view).performClick();
		assertTrue(stored("news-festival").isFavorite());
		// Adding a favourite is confirmed with a dialog. The second click removes the mark again.
		assertEquals(app.getString(R.string.favorites_add_dialog_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		screen.findViewById(R.id.story_favorites_button_view).performClick();
		assertFalse(stored("news-festival").isFavorite());

		screen.findViewById(R.id.story_export_button_view).performClick();
		// The export button starts a chooser, and its wrapped intent is an ACTION_SEND whose text
		// ends with the story's link.
		Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/feeds/page.html#festival"));
		screen.findViewById(R.id.story_web_button_view).performClick();
		assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith("/feeds/page.html#festival"));

		// Back on a story page returns the flipper to the list instead of leaving the screen.
		screen.onBackPressed();
		assertEquals(0, screen.getFlipper().getDisplayedChild());
	}

	@Test
	public void refreshKeepsReadAndFavouriteFlags() throws Exception {
		final StandardFeedFlipperActivity screen = open(0);
		stored("news-festival").setIsFavorite(true);
		stored("news-ferry").setIsNew(false);

		// One story is made a favourite, one is marked read and a third is deleted. The refresh
		// must add the third back without resetting the other two flags.
		Story.deleteStory(stored("news-lighthouse").getStoryId());
		// handleRefresh takes no screen, so this screen is first handed to Control through
		// handleRefreshVisibility.
		Control.handleRefreshVisibility(screen);
		Control.handleRefresh();
		AppHost.waitForLoad();

		assertEquals(3, screen.getFeed().getStories().size());
		assertTrue(stored("news-festival").isFavorite());
		assertFalse(stored("news-ferry").isNew());
		// Ferry was marked read, festival was never opened and lighthouse came back new, so two of
		// the three count as new.
		assertEquals(2, Story.countNbNewStories(1L));
	}

	@Test
	public void aTwitterFeedShowsItsOwnRows() throws Exception {
		StandardFeedFlipperActivity screen = open(1);
		ListView list = (ListView) screen.getListStories();
		// Feed 1 gets the Twitter adapter rather than the standard one.
		assertTrue(list.getAdapter() instanceof TwitterStoriesAdapter);
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.story_line_twitter_description_view);
		assertEquals("appbuilder: The festival programme is out", row.getText().toString());

		// A null short content gives an empty line instead of failing or showing the text null.
		screen.getFeed().getStories().get(0).setShortContent(null);
		row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.story_line_twitter_description_view);
		assertEquals("", row.getText().toString());
	}

	@Test
	public void aScreenOnStoriesAlreadyLoadedDrawsThemWithoutADateFontAndPausesAndComesBack() throws Exception {
		// The first screen loads the stories, and its feed's date font is cleared. The second
		// screen is built over the stories already loaded and still writes the date line.
		open(0).getFeed().setStoriesDateFont(null);
		Intent intent = IntentFactory.createIntent(app, Control.getApplication(), 0, 0);
		ActivityController<StandardFeedFlipperActivity> second = Robolectric.buildActivity(StandardFeedFlipperActivity.class, intent).setup();
		ListView list = (ListView) second.get().getListStories();
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.story_line_description_view);
		assertTrue(row.getText().toString().startsWith("2026/12/"));

		// A full stop and restart cycle, followed by destroy, must leave all three stories in the
		// feed.
		second.pause().stop().restart().start().resume();
		AppHost.waitForLoad();
		second.pause().stop().destroy();
		assertEquals(3, second.get().getFeed().getStories().size());
	}

	@Test
	public void withoutNetworkOrStoriesAnAlertSays() throws Exception {
		// Pointing the feed at a URL that yields no stories brings up the no-stories alert.
		Control.getApplication().getTabs().get(0).getFeeds().get(0).setUrl(AppHost.server().getBaseUrl() + "/feeds/none.xml");
		Intent intent = IntentFactory.createIntent(app, Control.getApplication(), 0, 0);
		Robolectric.buildActivity(StandardFeedFlipperActivity.class, intent).setup();
		AppHost.waitForDialog(R.string.alert_no_stories);

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes WebServices.isNetworkReachable return false, and the same
		// screen then shows the no-network alert instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(StandardFeedFlipperActivity.class, intent).setup();
		AppHost.waitForDialog(R.string.alert_no_network);
	}
}
