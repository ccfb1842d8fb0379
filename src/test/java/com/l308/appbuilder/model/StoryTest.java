/*
 * Checks how Story picks its content from a ROME feed entry, builds its HTML page and is deleted
 * by date, all against the real database. setUp points ContextManager at the test application
 * before DatabaseUtils is used, then empties the story table. Each test therefore starts with no
 * stored stories.
 */
package com.l308.appbuilder.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndContentImpl;
import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndEntryImpl;
import com.l308.appbuilder.utils.ContextManager;
import com.l308.appbuilder.utils.DatabaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {

	@Before
	public void setUp() {
		ContextManager.setContext(RuntimeEnvironment.getApplication());
		DatabaseUtils.getInstance().getWritableDatabase().delete(Story.STORY_TABLE_NAME, null, null);
	}

	/**
	 * Wraps a string as ROME content, the type in which an entry holds its contents and its
	 * description.
	 */
	private static SyndContentImpl content(String value) {
		SyndContentImpl content = new SyndContentImpl();
		content.setValue(value);
		return content;
	}

	@Test
	public void anEntrysFullContentWinsOverItsDescription() {
		SyndEntryImpl entry = new SyndEntryImpl();
		entry.setTitle("Festival");
		entry.setContents(Collections.singletonList(content("<p>The full programme</p>")));
		entry.setDescription(content("A teaser"));
		// The entry's contents win over its description as the summary. The short content is that
		// summary with its HTML tags removed.
		Story story = new Story(0, "http://feeds.example/news.xml", 1, RssType.STANDARD, entry, 0);
		assertEquals("<p>The full programme</p>", story.getSummary());
		assertEquals("The full programme", story.getShortContent());
	}

	@Test
	public void aStoryWithoutSummaryStillHasAPage() {
		// An empty dictionary gives a feed with default values only, which is enough for
		// getHtmlContent to build a page.
		Feed feed = new Feed(new HashMap<String, Object>(), 0, "19198");
		Story story = new Story(0, "http://feeds.example/news.xml", 1, RssType.STANDARD);
		story.setTitle("No words");
		story.setMediaUrl("http://feeds.example/photo.png");
		String page = story.getHtmlContent(feed, RuntimeEnvironment.getApplication());
		assertTrue(page.contains("No words"));
		// With no summary, the page still carries the title and shows the media URL as an img tag.
		assertTrue(page.contains("<img src=\"http://feeds.example/photo.png\"/>"));
	}

	@Test
	public void oldStoriesAreDeletedAndAFeedNeverSavedKeepsNoDate() {
		Story old = new Story(0, "http://feeds.example/news.xml", 1, RssType.STANDARD);
		// Dates use the year/month/day hours:minutes text form. One date lies in the past and one
		// far in the future.
		old.setDate("2020/01/01 09:00");
		old.saveToDatabase();
		Story coming = new Story(0, "http://feeds.example/news.xml", 1, RssType.STANDARD);
		coming.setDate("2999/01/01 09:00");
		coming.saveToDatabase();

		// Only the past-dated story is removed, and the future one keeps its date text unchanged.
		Story.deleteOldStories();
		assertEquals(1, Story.getAllForFeedId(1).size());
		assertEquals("2999/01/01 09:00", Story.getAllForFeedId(1).get(0).getDate());

		Feed feed = new Feed(new HashMap<String, Object>(), 0, "19198");
		// No feed date was ever saved, so loading one leaves getDate null rather than giving a
		// default.
		feed.loadFromDateDb();
		assertNull(feed.getDate());
	}
}
