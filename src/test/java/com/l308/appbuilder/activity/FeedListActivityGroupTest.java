/*
 * Checks the tab that lists feeds, which is the main screen's current tab after launch. The tab
 * shows a banner view at the top and two feed rows. Opening the first row swaps a story flipper in
 * inside the same tab, and back brings the list back, whose first badge then shows the number of
 * new stories.
 */
package com.l308.appbuilder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedListActivityGroupTest {

	@Before
	public void setUp() throws Exception {
		AppHost.freshApp();
	}

	@Test
	public void aRowOpensItsFeedInsideTheTabAndBackReturns() throws Exception {
		MainActivity main = AppHost.launch(new Intent()).get();
		final FeedListActivityGroup group = (FeedListActivityGroup) main.getCurrentActivity();
		ListView feeds = (ListView) group.findViewById(R.id.feed_group_list_feeds_view);
		// the configuration asks for a banner above the list, which the ad stand-in leaves empty
		assertTrue(((ViewGroup) group.findViewById(R.id.feed_group_layout)).getChildAt(0) instanceof AdView);
		assertEquals(2, feeds.getAdapter().getCount());
		// Rows are laid out on the main looper. Letting it idle for a second makes getChildAt
		// return real rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView title = (TextView) feeds.getChildAt(1).findViewById(R.id.feed_line_title_view);
		assertEquals("Tweets", title.getText().toString());
		// Before the feed's stories are loaded, its badge shows a dash instead of a count.
		assertEquals("-", ((TextView) feeds.getChildAt(0).findViewById(R.id.feed_line_badge_view)).getText().toString());

		feeds.performItemClick(null, 0, 0);
		AppHost.waitUntil(() -> group.getCurrentActivity() instanceof StandardFeedFlipperActivity);
		StandardFeedFlipperActivity news = (StandardFeedFlipperActivity) group.getCurrentActivity();
		// The three stories arrive asynchronously. Waiting for them ensures the badge read after
		// back reflects them.
		AppHost.waitUntil(() -> news.getFeed().getStories().size() == 3);
		assertFalse(feeds.isShown());

		group.onBackPressed();
		AppHost.waitUntil(() -> group.getListFeeds().isShown());
		// getView builds a fresh row from the adapter's current data, so the badge is not read
		// from a row laid out before loading.
		TextView badge = (TextView) ((ListView) group.getListFeeds()).getAdapter().getView(0, null, feeds).findViewById(R.id.feed_line_badge_view);
		assertEquals("3", badge.getText().toString());
	}
}
