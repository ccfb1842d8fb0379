/*
 * Lists the built-in tab kinds, each with a code string and resource ids for its tab icon, tab
 * label and "more" list icon. getType finds a constant by its code. getIntentWithLocalizedName and
 * getIntentWithFeedType map configuration title keys to a constant. The "more" screen in
 * AppBuilderAnimationUtils calls getTabNameId on the result to label activities.
 */
package com.l308.appbuilder.utils;

import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.FeedType;

public enum IntentType {
	/**
	 * In every constant the tab icon and the more icon are the same drawable.
	 */
	FEED_GALLERY("feed_gallery", R.drawable.tab_photos,  R.string.tab_name_gallery, R.drawable.tab_photos),
	FEED_MAP("feed_map", R.drawable.tab_map, R.string.tab_name_map, R.drawable.tab_map),
	FEED_WEB("feed_web", R.drawable.tab_web, R.string.tab_name_web,R.drawable.tab_web),
	FEED_TWITTER("feed_twitter", R.drawable.tab_twitter, R.string.tab_name_twitter, R.drawable.tab_twitter),
	FEED_SOCIAL("feed_social", R.drawable.tab_social, R.string.tab_name_social,R.drawable.tab_social),
	FEED_VIDEO("feed_video", R.drawable.tab_video, R.string.tab_name_videos, R.drawable.tab_video),
	FEED_FAVORITE("feed_favorite", R.drawable.tab_favorite, R.string.tab_name_favorits, R.drawable.tab_favorite),
	FEED_SEARCH("feed_search", R.drawable.tab_search, R.string.tab_name_search, R.drawable.tab_search), 
	TEST("test", R.drawable.tab_test, R.string.tab_name_test, R.drawable.tab_test),
	CREDITS("credits", R.drawable.tab_credits, R.string.tab_name_credits, R.drawable.tab_credits),
	FEEDBACK("FEEDBACK", R.drawable.tab_feedback, R.string.tab_name_feedback, R.drawable.tab_feedback),
	HOME("home", R.drawable.tab_home, R.string.tab_name_home, R.drawable.tab_home);
	
	private final String code;
	private final int tabImageId;
	private final int tabNameId;
	private final int moreImageId;
	
	/**
	 * Scans values() in declaration order with a case-sensitive equals. It returns null for a null
	 * or unknown code, so "feedback" does not match FEEDBACK, whose code is upper case.
	 */
	public static IntentType getType(String code) {
		IntentType intentType = null;
		if(code != null) {
			for(IntentType type : IntentType.values()) {
				if(code.equals(type.getCode())) {
					intentType = type;
					break;
				}
			}
		}
		return intentType;
	}
	
	/**
	 * Null feed types give HOME. Otherwise the feed type's default name is resolved like a
	 * localized title key.
	 */
	public static IntentType getIntentWithFeedType(FeedType feedType) {
		IntentType intentType = HOME;
		if(feedType != null)
			intentType = getIntentWithLocalizedName(feedType.getDefaultName());
		return intentType;
	}
	
	/**
	 * Unknown or null keys fall back to HOME. Only HOME, the gallery, map, twitter, web, video and
	 * social constants can come out of this method; favorite, search, test, credits and feedback
	 * never do.
	 */
	public static IntentType getIntentWithLocalizedName(String localizedName) {
		IntentType intentType = HOME;
		if(localizedName != null) {
			if("tabbar.item.home.title".equals(localizedName)) {
				intentType = HOME;
			}
			else if("tabbar.item.photos.title".equals(localizedName)) {
				intentType = FEED_GALLERY;
			}
			else if("tabbar.item.maps.title".equals(localizedName)) {
				intentType = FEED_MAP;
			}
			else if("tabbar.item.4.title".equals(localizedName)) {
				intentType = FEED_TWITTER;
			}
			else if("tabbar.item.web.title".equals(localizedName)) {
				intentType = FEED_WEB;
			}
			else if("tabbar.item.6.title".equals(localizedName)) {
				intentType = FEED_VIDEO;
			}
			else if("tabbar.item.5.title".equals(localizedName)) {
				intentType = FEED_SOCIAL;
			}
		}
		return intentType;
	}
	
	private IntentType(String code, int tabImageId, int tabNameId, 
			      int moreImageId) {
		this.code = code;
		this.tabImageId = tabImageId;
		this.tabNameId = tabNameId;
		this.moreImageId = moreImageId;
	}

	public String getCode() {
		return code;
	}

	public int getTabImageId() {
		return tabImageId;
	}
	
	public int getTabNameId() {
		return tabNameId;
	}
	
	public int getMoreImageId() {
		return moreImageId;
	}
	
	
}
