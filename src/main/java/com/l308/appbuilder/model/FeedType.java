/*
 * Enumerates the feed kinds, each with a short code and a default tab name string.
 */
package com.l308.appbuilder.model;

public enum FeedType {
	RSS("rss", "tabbar.item.home.title"),
	GALLERY("gallery", "tabbar.item.photos.title"),
	WEB("web", "tabbar.item.web.title"),
	MAP("map", "tabbar.item.maps.title"),
	TWITTER("twitter", "tabbar.item.4.title"),
	SOCIAL("social", "tabbar.item.5.title"),
	VIDEO("video", "tabbar.item.6.title"),
	FAVORITE("favorite", "favorite"),
	SEARCH("search", "search");
	
	private final String code;
	private final String defaultName;
	/**
	 * Case-sensitive linear match on the code; a null or unknown code returns null, e.g. "rss"
	 * gives RSS but "RSS" gives null.
	 */
	public static FeedType getType(String code) {
		if (code != null) {
			for (FeedType type : FeedType.values()) {
				if (code.equals(type.getCode())) {
					return type;
				}
			}
		}
		return null;
	}
	private FeedType(final String code, final String defaultName) {
		this.code = code;
		this.defaultName = defaultName;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Returns the code, so string concatenation yields e.g. gallery rather than GALLERY.
	 */
	public String toString() {
		return getCode();
	}
	
	public String getDefaultName() {
		return defaultName;
	}
}
