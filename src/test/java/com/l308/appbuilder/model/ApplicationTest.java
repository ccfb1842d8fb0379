/*
 * Builds an Application from small plists read by PlistReader and checks how tabs are tied to
 * feeds. One test lists its tabs explicitly. The other leaves them out and checks the tabs derived
 * from the feed types.
 */
package com.l308.appbuilder.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.l308.appbuilder.utils.PlistReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	private static Application read(String feedsAndTabs) {
		// Every plist has an application dict with id 5 at the top level, followed by the given
		// feeds and tabs keys.
		String plist = "<plist><dict><key>application</key><dict><key>id</key><string>5</string></dict>" + feedsAndTabs + "</dict></plist>";
		Map<String, Object> dict = new PlistReader().readPlist(new ByteArrayInputStream(plist.getBytes()));
		return new Application(dict);
	}

	/**
	 * Three feeds shared by both tests: two rss feeds, ids 1 and 3, and one map feed, id 2.
	 */
	private static final String FEEDS = "<key>feeds</key><array>"
			+ "<dict><key>id</key><integer>1</integer><key>type</key><string>rss</string></dict>"
			+ "<dict><key>id</key><integer>2</integer><key>type</key><string>map</string></dict>"
			+ "<dict><key>id</key><integer>3</integer><key>type</key><string>rss</string></dict></array>";

	@Test
	public void tabsTakeTheirFeedsByIdWithTheirIconOrLocalisedName() {
		// The first tab names feed 3 as an integer and feed 1 as a string, so ids of either kind
		// must resolve to feeds.
		Application app = read(FEEDS + "<key>tabs</key><array>"
				+ "<dict><key>name</key><string>Both</string><key>icon</key><integer>6</integer>"
				+ "<key>feeds</key><array><integer>3</integer><string>1</string></array></dict>"
				+ "<dict><key>localizedName</key><string>tabbar.item.maps.title</string>"
				+ "<key>feeds</key><array><integer>2</integer></array></dict></array>");

		Tab both = app.getTabs().get(0);
		assertEquals("Both", both.getName());
		assertFalse(both.hasLocalisedName());
		// The icon number is shifted by one: icon 6 gives tab_icon_7.
		assertEquals("tab_icon_7", both.getIconName());
		assertEquals(2, both.getFeeds().size());
		// The tab's feeds come back in id order, 1 then 3, not in the listed order, 3 then 1.
		assertEquals(Long.valueOf(1), both.getFeeds().get(0).getFeedId());
		assertEquals(Long.valueOf(3), both.getFeeds().get(1).getFeedId());
		Tab map = app.getTabs().get(1);
		// A tab given only a localizedName key is flagged as localised.
		assertTrue(map.hasLocalisedName());
		assertEquals(FeedType.MAP, map.getFeeds().get(0).getType());
	}

	@Test
	public void withoutTabsEachFeedTypeGetsOne() {
		Application app = read(FEEDS);

		// Without a tabs key, seven tabs are made even though only two feed types occur. The
		// first, the home tab, holds both rss feeds, and the third holds one feed.
		assertEquals(7, app.getTabs().size());
		assertEquals("tabbar.item.home.title", app.getTabs().get(0).getLocalizedName());
		assertEquals(2, app.getTabs().get(0).getFeeds().size());
		assertEquals(1, app.getTabs().get(2).getFeeds().size());
	}
}
