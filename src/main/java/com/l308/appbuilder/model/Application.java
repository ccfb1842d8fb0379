/*
 * Builds the app's configuration model from a parsed property-list dictionary. The "application"
 * entry supplies the scalar settings, "feeds" supplies Feed objects, and "tabs" groups those feeds
 * for display. The constructor does all parsing in one pass. Feeds are created before tabs because
 * tabs only hold references to Feed instances already in the feed list, and when no tabs are
 * configured one tab per feed type is made up. Static helpers derive per-app resource file names
 * from the app id, and the rest of the members are plain accessors.
 */
package com.l308.appbuilder.model;

import com.l308.appbuilder.utils.PlistReader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Fields mirror keys of the "application" dictionary, except the image names, which are derived
 * from appId rather than read.
 */
public class Application {
	
	/**
	 * The pattern reads day, month, year, hour and minute as slash-separated fields, so dates
	 * carry minute precision at most. The same instance both formats the fallback value and parses
	 * the stored one.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy/HH/mm");
	
	private String appId;
	
	private String appVersion;
	private String appName;
	private String backgroundColor;
	private String headerBackgroundColor;
	private boolean hasHeaderImage;
	private String headerImageName;
	private boolean headerImageWithTitle;
	private AppBuilderFont headerFont;
	private AppBuilderFont feedsFont;
	private AppBuilderFont feedsDateFont;
	
	private List<Feed> feeds;
	
	private String contactInfo;
	private String separatorColor;
	
	private String backgroundImageName;
	private boolean hasBackgroundImage;
	
	private boolean hasLogo;
	private String logoImageName;
	private Date appDate;
	
	private String addMobProviderId;
	
	private boolean hasContactMail;
	
	private boolean isPushEnabled;
	private int buttonTheme;
	
	private boolean badgeIsDark;
	private boolean splashInfoIsDark;
	
	private List<Tab> tabs;

	private boolean mapApiV2;

	private boolean addMobOnFeeds;
	private boolean addMobOnStories;
	
	private boolean isTest;
	
	/**
	 * If the map is null or has no "application" entry, nothing is set: feeds and tabs stay null,
	 * strings null, booleans false, and only getAppDate fills in a value, lazily. A "feeds" or
	 * "tabs" element that is not a Map makes its cast throw ClassCastException out of the
	 * constructor.
	 */
	public Application(Map<String, Object> dictionnary) {
		
		super();

		if (dictionnary != null) {
			
			Map<String, Object> application = (Map) dictionnary.get("application");
			
			if (application != null) {
				
				// appId must be set first, because the image names and every Feed built below are
				// derived from it.
				setAppId(PlistReader.getString(application, "id", ""));
				
				setAddMobOnFeeds(PlistReader.getBoolean(application, "adMobOnFeeds", false));
				setAddMobOnStories(PlistReader.getBoolean(application, "adMobOnStories", false));
				setAddMobProviderId(PlistReader.getString(application, "adMobAndroidProviderId", null));
				
				try {
					// A missing "date" key defaults to the current time formatted with the same
					// pattern, so the parse succeeds but drops the seconds. A present but
					// malformed value lands in the catch and falls back to the current time at
					// full precision.
					setAppDate(DATE_FORMAT.parse(PlistReader.getString(application, "date", DATE_FORMAT.format(new Date()))));
				} catch (ParseException e) {
					
					setAppDate(new Date());
					
				}
				
				setAppName(PlistReader.getString(application, "name", ""));
				setAppVersion(PlistReader.getString(application, "version", "1.0"));
				
				
				setBackgroundColor(PlistReader.getString(application, "backgroundColor", "#FFFFFF"));
				// The image name comes from the id, not the dictionary; with id "42" this yields
				// "app_background_42.png".
				setBackgroundImageName(getApplicationBackgroundImageName(appId));
				
				setBadgeIsDark(PlistReader.getBoolean(application, "badgeIsDark", false));
				
				setButtonTheme(PlistReader.getInteger(application, "buttonTheme", 0));
				
				// The button theme follows the badge darkness
				if (isBadgeIsDark()) {
					setButtonTheme(1);
				} else {
					setButtonTheme(0);
				}
								
				setContactInfo(PlistReader.getString(application, "credits", ""));
				
				setFeedsDateFont(PlistReader.getFont(application, "feedsDateFont", AppBuilderFont.defaultFont));
				
				setFeedsFont(PlistReader.getFont(application, "feedsFont", AppBuilderFont.defaultFont));
				
				setHasBackgroundImage(PlistReader.getBoolean(application, "backgroundImage", false));
				setHasContactMail(PlistReader.getBoolean(application, "hasContactMail", false));
				setHasHeaderImage(PlistReader.getBoolean(application, "headerImage", false));
				setHasLogo(PlistReader.getBoolean(application, "hasLogo", false));
				setHeaderBackgroundColor(PlistReader.getString(application, "headerColor", "#FFFFFF"));
				setHeaderFont(PlistReader.getFont(application, "headerFont", AppBuilderFont.defaultFont));
				setHeaderImageName(getApplicationHeaderImageName(appId));
				setHeaderImageWithTitle(PlistReader.getBoolean(application, "headerImageWithTitle", false));
				setLogoImageName(getApplicationLogoImageName(appId));
				
				setPushEnabled(PlistReader.getBoolean(application, "isPushEnabled", false));
				
				setSeparatorColor(PlistReader.getString(application, "separatorColor", "#000000"));
				
				setSplashInfoIsDark(PlistReader.getBoolean(application, "splashInfoIsDark", false));
				
				// Fresh lists are created before the loops below because both loops add to them; a
				// missing "feeds" array therefore leaves an empty list rather than null.
				setFeeds(new ArrayList<Feed>());
				setTabs(new ArrayList<Tab>());	
				
				setMapApiV2(PlistReader.getBoolean(application, "mapApiV2", false));
			
				// Feeds keep the order of the "feeds" array.
				List<Object> feedDictionnaries = (List<Object>) dictionnary.get("feeds");
				
				if (feedDictionnaries != null) {
					for (Object feedDictionnary : feedDictionnaries) {
						
						Map<String, Object> feedDictionnaryCast = (Map<String, Object>) feedDictionnary;
						
						// Each Feed receives the final buttonTheme (0 or 1 from the badge
						// darkness) and the app id, so both must be settled above this loop.
						Feed feed = new Feed(feedDictionnaryCast, buttonTheme, appId);
						getFeeds().add(feed);
						
					}
				}
				
				List<Object> tabDictionnaries = (List<Object>) dictionnary.get("tabs");
							
				// An absent array and an empty array both lead to the default tabs.
				if (tabDictionnaries == null || tabDictionnaries.size() == 0) {
					
					// No tabs configured: build one default tab per feed type
					Tab homeTab = createTab(feeds, "1", FeedType.RSS);
					Tab galleryTab = createTab(feeds, "2", FeedType.GALLERY);
					Tab mapTab = createTab(feeds, "3", FeedType.MAP);
					Tab twitterTab = createTab(feeds, "4", FeedType.TWITTER);
					Tab webTab = createTab(feeds, "5", FeedType.WEB);
					Tab videoTab = createTab(feeds, "6", FeedType.VIDEO);
					Tab socialTab = createTab(feeds, "7", FeedType.SOCIAL);

					// Tabs are added in the order RSS, gallery, map, Twitter, web, video, social
					// with ids "1" to "7". A tab is added even when no feed matches its type, so
					// empty tabs are possible, and a feed whose type is none of these seven
					// appears in no tab.
					tabs.add(homeTab);
					tabs.add(galleryTab);
					tabs.add(mapTab);
					tabs.add(twitterTab);
					tabs.add(webTab);
					tabs.add(videoTab);
					tabs.add(socialTab);
					
				} else {
					
					// Configured tabs keep the array order; a feed can belong to several tabs, and
					// a feed listed by no tab appears in none.
					for (Object tabDictionnary : tabDictionnaries) {
						
						Map<String, Object> tabDictionnaryCast = (Map<String, Object>) tabDictionnary;
						
						Tab newTab = new Tab(tabDictionnaryCast);
						
						getTabs().add(newTab);
						
						// A tab without feed ids gets no feeds attached here.
						if (newTab.getFeedIds() != null && newTab.getFeedIds().size() > 0) {
						
							// Feeds are attached in the order of the app's feed list, not the
							// order of the tab's id list: ids "b","a" against feeds a,b yield a
							// then b. Matching uses contains, so an id with no feed is ignored and
							// a repeated id still adds its feed only once.
							for (Feed feed : getFeeds()) {
								
								if (newTab.getFeedIds().contains(feed.getFeedId())) {
									
									newTab.getFeeds().add(feed);
								}
							}				
						}	
					}
				}
			}
		}
	}
	
	/**
	 * Builds a new Feed from this application on every call; nothing is cached.
	 */
	public Feed getEmptyFeed() {
		return new Feed(this);
	}
	
	/**
	 * Collects every feed whose type equals feedType, keeping the order of allFeeds. Calling
	 * equals on feedType means a feed with a null type never matches rather than throwing. The
	 * display name comes from the type's default, not from the dictionary.
	 */
	private Tab createTab(List<Feed> allFeeds, String tabId, FeedType feedType) {
		
		Tab tab = new Tab();
		tab.setId(tabId);
		tab.setLocalizedName(feedType.getDefaultName());
		tab.setFeeds(new ArrayList<Feed>());
		
		for (Feed feed : allFeeds) {
			if (feedType.equals(feed.getType())) {
				tab.getFeeds().add(feed);
			}
		}
		
		return tab;
	}

	/**
	 * Example: id "42" gives "appBuilder-42.plist".
	 */
	public static String getApplicationConfigFileName(String appId) {
		return "appBuilder-" + appId + ".plist";
	}
	
	public static final String YOURAPPNOW_ADMOB_PROVIDER = "YOUR_ADMOB_PUBLISHER_ID";

	/**
	 * These name helpers only concatenate, so a null id becomes the text "null", as in
	 * "app_background_null.png".
	 */
	public static String getApplicationBackgroundImageName(String appId) {
		
		return "app_background_" + appId + ".png";
	}
	
	public static String getApplicationHeaderImageName(String appId) {

		return "app_header_" + appId + ".png";
	}
	
	public static String getApplicationLogoImageName(String appId) {

		return "app_logo_" + appId + ".png";
	}
		
	public static String getApplicationSplashImageName(String appId) {
		
		return "app_splash_" + appId + ".png";
	}
	
	
	/**
	 * Unlike the other image names, the icon name has no "app_" prefix: id "42" gives
	 * "icon_42.png".
	 */
	public static String getApplicationIconImageName(String appId) {
		
		return "icon_" + appId + ".png";
	}


	
	
	
	
	/*
	 * GETTERS & SETTERS
	 */

	
	/********************************************************/
	
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/********************************************************/
	
	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/********************************************************/
	
	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	/********************************************************/

	public String getAddMobProviderId() {
		return addMobProviderId;
	}

	public void setAddMobProviderId(String addMobProviderId) {
		this.addMobProviderId = addMobProviderId;
	}

	/**
	 * Fills a missing date with the current time on first read and keeps it, so later calls return
	 * the same instant. This covers a constructor run with no "application" entry and a
	 * setAppDate(null) call.
	 */
	public Date getAppDate() {
		
		if (appDate == null) {
			appDate = new Date();
		}
		
		return appDate;
	}

	public void setAppDate(Date appDate) {
		this.appDate = appDate;
	}

	/********************************************************/

	public List<Feed> getFeeds() {
		// Null when the constructor found no "application" entry. Otherwise the tabs hold these
		// same Feed instances, so changes to a feed are seen through its tabs.
		return feeds;
	}

	public void setFeeds(List<Feed> feeds) {
		this.feeds = feeds;
	}

	/********************************************************/

	public AppBuilderFont getHeaderFont() {
		return headerFont;
	}

	public void setHeaderFont(AppBuilderFont headerFont) {
		this.headerFont = headerFont;
	}

	/********************************************************/

	public AppBuilderFont getFeedsDateFont() {
		return feedsDateFont;
	}

	public void setFeedsDateFont(AppBuilderFont feedsDateFont) {
		this.feedsDateFont = feedsDateFont;
	}

	/********************************************************/

	public AppBuilderFont getFeedsFont() {
		return feedsFont;
	}

	public void setFeedsFont(AppBuilderFont feedsFont) {
		this.feedsFont = feedsFont;
	}

	/********************************************************/

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/********************************************************/

	public String getHeaderBackgroundColor() {
		return headerBackgroundColor;
	}

	public void setHeaderBackgroundColor(String headerBackgroundColor) {
		this.headerBackgroundColor = headerBackgroundColor;
	}

	/********************************************************/

	public String getHeaderImageName() {
		return headerImageName;
	}

	public void setHeaderImageName(String headerImageName) {
		this.headerImageName = headerImageName;
	}

	/********************************************************/

	public String getBackgroundImageName() {
		return backgroundImageName;
	}

	public void setBackgroundImageName(String backgroundImageName) {
		this.backgroundImageName = backgroundImageName;
	}

	/********************************************************/
	
	public String getLogoImageName() {
		return logoImageName;
	}

	public void setLogoImageName(String logoImageName) {
		this.logoImageName = logoImageName;
	}

	/********************************************************/

	public String getSeparatorColor() {
		return separatorColor;
	}

	public void setSeparatorColor(String separatorColor) {
		this.separatorColor = separatorColor;
	}

	/********************************************************/

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	/********************************************************/

	public boolean isHasHeaderImage() {
		return hasHeaderImage;
	}

	public void setHasHeaderImage(boolean hasHeaderImage) {
		this.hasHeaderImage = hasHeaderImage;
	}

	/********************************************************/

	public boolean isHasBackgroundImage() {
		return hasBackgroundImage;
	}

	public void setHasBackgroundImage(boolean hasBackgroundImage) {
		this.hasBackgroundImage = hasBackgroundImage;
	}

	/********************************************************/

	public boolean isHeaderImageWithTitle() {
		return headerImageWithTitle;
	}

	public void setHeaderImageWithTitle(boolean headerImageWithTitle) {
		this.headerImageWithTitle = headerImageWithTitle;
	}

	/********************************************************/

	public boolean isHasLogo() {
		return hasLogo;
	}

	public void setHasLogo(boolean hasLogo) {
		this.hasLogo = hasLogo;
	}

	/********************************************************/

	public boolean isBadgeIsDark() {
		return badgeIsDark;
	}

	public void setBadgeIsDark(boolean badgeIsDark) {
		this.badgeIsDark = badgeIsDark;
	}

	/********************************************************/
	
	public boolean isSplashInfoIsDark() {
		return splashInfoIsDark;
	}

	public void setSplashInfoIsDark(boolean splashInfoIsDark) {
		this.splashInfoIsDark = splashInfoIsDark;
	}

	/********************************************************/

	public boolean isHasContactMail() {
		return hasContactMail;
	}

	public void setHasContactMail(boolean hasContactMail) {
		this.hasContactMail = hasContactMail;
	}

	/********************************************************/

	public boolean isAddMobOnFeeds() {
		return addMobOnFeeds;
	}

	public void setAddMobOnFeeds(boolean addMobOnFeeds) {
		this.addMobOnFeeds = addMobOnFeeds;
	}

	/********************************************************/
	
	public boolean isAddMobOnStories() {
		return addMobOnStories;
	}

	public void setAddMobOnStories(boolean addMobOnStories) {
		this.addMobOnStories = addMobOnStories;
	}
	
	/********************************************************/

	public boolean isPushEnabled() {
		return isPushEnabled;
	}

	public void setPushEnabled(boolean isPushEnabled) {
		this.isPushEnabled = isPushEnabled;
	}
	
	/********************************************************/

	public int getButtonTheme() {
		return buttonTheme;
	}

	public void setButtonTheme(int buttonTheme) {
		this.buttonTheme = buttonTheme;
	}
	
	/********************************************************/

	public List<Tab> getTabs() {
		// Null in the same case as getFeeds; otherwise default or configured tabs as built by the
		// constructor.
		return tabs;
	}

	public void setTabs(List<Tab> tabs) {
		this.tabs = tabs;
	}
	
	/********************************************************/

	public boolean isTest() {
		return isTest;
	}

	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}
	
	/********************************************************/

	public boolean isMapApiV2() {
		return mapApiV2;
	}

	public void setMapApiV2(boolean mapApiV2) {
		this.mapApiV2 = mapApiV2;
	}
	
	/********************************************************/
}
