package com.l308.appbuilder.model;

import com.l308.appbuilder.utils.PlistReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One tab of the configuration: a name, or a localised name key such as "tabbar.item.home.title",
 * an icon number, and the ids of the feeds it shows.
 */
public class Tab {

	private String id;
	private String name;
	private String localizedName;
	private int icon;
	private List<Long> feedIds = new ArrayList<Long>();
	private List<Feed> feeds = new ArrayList<Feed>();

	public Tab() {
		super();
	}

	/**
	 * Reads "id", "name", "localizedName", "icon" and "feeds" (the feed ids) from a tab dictionary.
	 */
	public Tab(Map<String, Object> tab) {
		super();
		setId(PlistReader.getString(tab, "id", null));
		this.name = PlistReader.getString(tab, "name", "");
		setLocalizedName(PlistReader.getString(tab, "localizedName", null));
		this.icon = PlistReader.getInteger(tab, "icon", 0);
		Object ids = tab.get("feeds");
		if (ids instanceof List) {
			for (Object feedId : (List<?>) ids) {
				feedIds.add(Long.valueOf(feedId.toString()));
			}
		}
	}

	public String getName() {
		return name;
	}

	public boolean hasLocalisedName() {
		return localizedName != null;
	}

	public String getLocalizedName() {
		return localizedName;
	}

	public void setLocalizedName(String localizedName) {
		this.localizedName = localizedName;
	}

	/**
	 * As for feeds, the drawable is one more than the configured icon: icon 0 gives "tab_icon_1".
	 */
	public String getIconName() {
		return "tab_icon_" + (icon + 1);
	}

	public List<Long> getFeedIds() {
		return feedIds;
	}

	public List<Feed> getFeeds() {
		return feeds;
	}

	public void setFeeds(List<Feed> feeds) {
		this.feeds = feeds;
	}

	public void setId(String id) {
		this.id = id;
	}
}
