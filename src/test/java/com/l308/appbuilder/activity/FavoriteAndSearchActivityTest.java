/*
 * Drives the favourites and search screens under Robolectric, starting from a fresh app whose
 * first feed in the first tab is loaded before each test. The favourites test marks a stored story
 * and clears Control's cached application. It then waits for the one listed story, unmarks it from
 * the story page, and checks after a pause and resume that the list empties and the empty label
 * returns. The search test types several texts and checks the result count, the empty label and
 * the page opened for a hit.
 */
package com.l308.appbuilder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.host.AppHost;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.IntentFactory;
import com.l308.appbuilder.utils.IntentType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FavoriteAndSearchActivityTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.freshApp();
		// Stories are stored up front, so both tests find entries such as news-ferry without
		// opening the feed's own screen.
		Control.getApplication().getTabs().get(0).getFeeds().get(0).loadFromWeb(null, false);
	}

	@Test
	public void favouritesAreListedAcrossRestartsUntilRemoved() throws Exception {
		Story.getStory("news-ferry", 1).setIsFavorite(true);
		// Clears Control's cached application, so the favourites screen has to work from state
		// read again, as after a restart. The favourite mark must therefore come from storage.
		ReflectionHelpers.setStaticField(Control.class, "application", null);

		ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class,
				IntentFactory.createIntent(app, Control.getApplication(), IntentType.FEED_FAVORITE)).setup();
		final FavoriteActivity favorites = controller.get();
		// The list fills asynchronously, so the count is polled instead of asserted straight away.
		AppHost.waitUntil(() -> favorites.getListStoriesAdapter().getCount() == 1);
		assertEquals(View.GONE, favorites.findViewById(R.id.list_stories_label_view).getVisibility());

		((ListView) favorites.getListStories()).performItemClick(null, 0, 0);
		favorites.findViewById(R.id.story_favorites_button_view).performClick();
		favorites.onBackPressed();
		controller.pause().resume();
		AppHost.waitUntil(() -> favorites.getListStoriesAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.list_stories_label_view).getVisibility());
	}

	@Test
	public void searchListsStoredStoriesWhoseTitleMatches() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				IntentFactory.createIntent(app, Control.getApplication(), IntentType.FEED_SEARCH)).setup().get();
		EditText field = (EditText) search.findViewById(R.id.search_text_view);
		View empty = search.findViewById(R.id.search_label_view);
		assertEquals(View.VISIBLE, empty.getVisibility());

		// The match ignores case, since the upper-case text finds the one story.
		field.setText("FERRY");
		ListView results = (ListView) search.getListStories();
		// No wait is needed here: the results already reflect the text set on the line before.
		assertEquals(1, results.getAdapter().getCount());
		assertEquals(View.GONE, empty.getVisibility());

		field.setText("zzz");
		assertEquals(0, results.getAdapter().getCount());
		assertEquals(View.VISIBLE, empty.getVisibility());

		field.setText("harbour");
		// The first hit opens in child 1 of the flipper, whose WebView holds the matching story's
		// title.
		results.performItemClick(null, 0, 0);
		assertEquals(1, search.getFlipper().getDisplayedChild());
		assertTrue(shadowOf((WebView) search.getDetailView()).getLastLoadDataWithBaseURL().data.contains("Harbour festival"));
	}
}
