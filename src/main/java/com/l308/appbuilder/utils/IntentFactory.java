/*
 * Turns the configuration model into Intents for the app's screens. Tab and feed indexes are
 * resolved against Application to pick a map, gallery, web or RSS flipper activity. Tabs holding
 * several feeds open a list group instead. Built-in IntentType screens map to their own
 * activities. Feed intents carry "type", "tab" and "feed" extras so the target activity can locate
 * its feed again.
 */
package com.l308.appbuilder.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.l308.appbuilder.activity.AppbuilderMapActivity;
import com.l308.appbuilder.activity.AppbuilderMapActivityV2;
import com.l308.appbuilder.activity.CreditsActivity;
import com.l308.appbuilder.activity.FavoriteActivity;
import com.l308.appbuilder.activity.FeedBackActivity;
import com.l308.appbuilder.activity.FeedListActivityGroup;
import com.l308.appbuilder.activity.ImageFlipperActivity;
import com.l308.appbuilder.activity.SearchActivity;
import com.l308.appbuilder.activity.StandardFeedFlipperActivity;
import com.l308.appbuilder.activity.TestAppActivity;
import com.l308.appbuilder.activity.WebActivity;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.FeedType;
import com.l308.appbuilder.model.Tab;

public class IntentFactory {
	
	/**
	 * Returns null when the tab list is null, the tab list has tabIndex or fewer entries, the tab
	 * has no feeds, or feedIndex is past its feeds. For example, with 3 tabs, tabIndex 3 yields
	 * null.
	 */
	public static Intent createIntent(Context context, Application application, 
			int tabIndex, int feedIndex) {
		Intent intent;
		if(application.getTabs() != null && application.getTabs().size() > tabIndex) {
			Tab tab = application.getTabs().get(tabIndex);
			if(tab.getFeeds() != null && tab.getFeeds().size() > feedIndex) {
				Feed feed = tab.getFeeds().get(feedIndex);
				switch(feed.getType()) {
				  case MAP :
					  // The application setting picks between the two map activity classes; both
					  // get the same extras.
					  if(application.isMapApiV2()){
						  intent = new Intent().setClass(context, AppbuilderMapActivityV2.class);
					  }else{
						  intent = new Intent().setClass(context, AppbuilderMapActivity.class);
					  }
					intent.putExtra("type", FeedType.MAP.getCode());
					intent.putExtra("tab", tabIndex);
					intent.putExtra("feed", feedIndex);
					break;
					
				  case GALLERY :
					intent = new Intent().setClass(context, ImageFlipperActivity.class);
					intent.putExtra("type", FeedType.GALLERY.getCode());
					intent.putExtra("tab", tabIndex);
					intent.putExtra("feed", feedIndex);
					break;
					
				case WEB :
					intent = new Intent().setClass(context, WebActivity.class);
					intent.putExtra("type", FeedType.WEB.getCode());
					intent.putExtra("tab", tabIndex);
					intent.putExtra("feed", feedIndex);
				    break;
					
				// Every feed type other than MAP, GALLERY and WEB opens the standard flipper and
				// is tagged with the RSS code.
				default :
					 intent = new Intent().setClass(context, StandardFeedFlipperActivity.class);
					 intent.putExtra("type", FeedType.RSS.getCode());
					 intent.putExtra("tab", tabIndex);
					 intent.putExtra("feed", feedIndex);
					 break;
					 
				}
			}
			else intent = null;
		}
		else intent = null;
		return intent;
	}
	
	/**
	 * A tab with exactly one feed opens that feed directly through the 4-argument overload with
	 * feedIndex 0. A tab with two or more feeds opens FeedListActivityGroup with only the "tab"
	 * extra. A tab with no feeds gives null.
	 */
	public static Intent createIntent(Context context, Application application, 
			int tabIndex) {
		Intent intent;
		Tab tab = application.getTabs().get(tabIndex);
		if(tab.getFeeds() != null && tab.getFeeds().size() > 0) {
			if(tab.getFeeds().size() == 1) {
				intent = createIntent(context, application, tabIndex, 0);
			} 
			else {
				intent = new Intent().setClass(context, FeedListActivityGroup.class);
				intent.putExtra("tab", tabIndex);
			}
		} 
		else intent = null;
		return intent;
	}
	
	
	/**
	 * Only FEED_FAVORITE, FEED_SEARCH, CREDITS, FEEDBACK and TEST have screens here. Any other
	 * IntentType, such as HOME or FEED_MAP, returns null.
	 */
	public static Intent createIntent(Context context, 
			Application application, IntentType intentType) {
		Intent intent;
		switch(intentType) {
			case FEED_FAVORITE :
				intent = createFavoriteIntent(context);
				break;
			case FEED_SEARCH :
				intent = createSearchIntent(context, application);
				break;
			case CREDITS:
				intent = createCreditsIntent(context);
				break;
			case FEEDBACK:
				intent = createFeedbackIntent(context);
				break;
			case TEST: 
				intent = createTestIntent(context);
				break;
			default :
				intent = null;
				break;
			}
		return intent;
	}
	/**
	 * Directions to a point given in degrees. Naming the class sends the intent straight to the
	 * Google Maps app without a chooser.
	 */
	public static Intent createRouteIntent(double latitude, double longitude) {
		// The coordinates are joined with a comma using Java's double-to-string form; for example
		// 48.85 and 2.35 give "daddr=48.85,2.35".
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
		intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		return intent;
	}

	private static Intent createTestIntent(Context context) {
		Intent testIntent= new Intent().setClass(context, TestAppActivity.class);
		return testIntent;
	}

	private static Intent createSearchIntent(Context context, Application application) {
		Intent searchIntent = new Intent().setClass(context, SearchActivity.class);
		searchIntent.putExtra("type", FeedType.SEARCH.getCode());
		return searchIntent;
	}

	private static Intent createFavoriteIntent(Context context) {
		Intent favoriteIntent = new Intent().setClass(context, FavoriteActivity.class);
		favoriteIntent.putExtra("type", FeedType.FAVORITE.getCode());
		return favoriteIntent;
	}
	private static Intent createCreditsIntent(Context context){
		Intent creditsIntent = new Intent().setClass(context, CreditsActivity.class);
		return creditsIntent;
	}
	private static Intent createFeedbackIntent(Context context){
		Intent feedbackIntent = new Intent().setClass(context, FeedBackActivity.class);
		return feedbackIntent;
	}

}
