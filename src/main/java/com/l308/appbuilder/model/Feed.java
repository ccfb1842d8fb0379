/*
 * Holds one feed's display settings and its stories, and keeps a small feed table row and the
 * per-feed story rows in SQLite in step with the remote feed. A feed is built either from
 * application-wide defaults or from a plist map. loadFromWeb fetches and parses the feed, inserts
 * or updates each entry as a Story and deletes stored stories that dropped out of it. It then
 * reloads the stories list from the database, which is also the only path taken offline. saveFeed
 * and loadFromDateDb persist and restore the date and data length by feed id, while the remaining
 * helpers mark, prune or delete the stored stories of that id.
 */
package com.l308.appbuilder.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndEntry;
import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndFeed;
import com.l308.appbuilder.utils.DatabaseUtils;
import com.l308.appbuilder.utils.PlistReader;
import com.l308.appbuilder.utils.SystemParameters;
import com.l308.appbuilder.utils.WebServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Feed {
	
	/**
	 * Column and table names for the feed table; every query here selects rows by the id column,
	 * so a feed row is keyed by feedId.
	 */
	private static final String FEED_ID_COL = "id";
	private static final String FEED_NAME_COL = "name";
	private static final String FEED_DATE_COL = "date";
	private static final String FEED_DATALENGTH_COL = "dataLength";
	
	private static final String FEED_TABLE_NAME = "feed";
	
    /**
     * -1 when the feed came from application defaults or its plist map has no id; the value is
     * also built into the icon and default image names.
     */
    private Long feedId;
    private String url;
    private String name;
    private String date;    
    
    /**
     * Replaced, never appended to, by loadFromWeb and loadFromDb; empty after either full
     * constructor, null after the no-argument one until set.
     */
    private List<Story> stories;
    private int dataLength;
    
    private AppBuilderFont headerFont;
    private AppBuilderFont headerDateFont;
    private AppBuilderFont storiesFont;
    private AppBuilderFont storiesDateFont;
    private AppBuilderFont storyTextFont;
    private AppBuilderFont storyDateFont;
    private AppBuilderFont storyTitleFont;
    
    private boolean hasHeaderImage;
    private boolean hasBackgroundImage;
    private boolean headerImageWithTitle;
    private boolean hasLogo;
    private boolean hasDefaultImage;
    /**
     * Set only by calculateRssType during a successful web load, and handed to each Story built
     * from an entry; null before that.
     */
    private RssType rssType;
    private boolean hasSurroundings;
    
    private String backgroundColor;
    private String headerBackgroundColor;
        
    private String headerImageName;
    private String backgroundImageName;
    private String logoImageName;
  
    private String upDownButtonColor;
    private String separatorColor;
    private String defaultImageName;
    
    private String iconImageName;
    /**
     * From a plist this is the stored index plus one, so a missing index gives 1, the same value
     * the defaults constructor sets.
     */
    private int icon;    
    private int buttonTheme;
    
    private boolean timeoutOccured;
    
    /**
     * Set true by loadFromWeb whenever the network is reachable, even if fetching the feed
     * returned null.
     */
    private boolean isLoaded;
    
    private FeedType type;
    
    private FeedLoadingListener loadingListener;
    private boolean sameDate;
    private boolean dateSetted;
    
    /**
     * Rebuilt by deleteStories with the xml ids of stories that had been read; null until then.
     */
    private List<String> readedIds;
    private boolean hasToDelete;

	/**
	 * Names the icon file from the id, e.g. 12 gives feed_icon_12.png and -1 gives
	 * feed_icon_-1.png; a null id gives feed_icon_null.png through string concatenation.
	 */
	public static String getFeedIconeImageName(Long feedId) {
		return "feed_icon_"+feedId+".png";
	}

	/**
	 * Leaves every field at its Java default, so stories and type stay null until set.
	 */
	public Feed() {
		super();
	}
	
	/**
	 * Builds a placeholder feed from application defaults: no id, url or name, image flags and
	 * colors from the app, the header date, stories date and story date fonts all taken from the
	 * app's feeds date font, and story text in the default font.
	 */
	public Feed(Application app) {
		super();

		this.setFeedId(-1L);
		this.setUrl(null);
		this.setName(null);		
		this.setButtonTheme(app.getButtonTheme());
		this.setHasHeaderImage(app.isHasHeaderImage());
		this.setHasBackgroundImage(app.isHasBackgroundImage());
		this.setHasLogo(app.isHasLogo());
		this.setBackgroundColor(app.getBackgroundColor());
		this.setHeaderBackgroundColor(app.getHeaderBackgroundColor());
		this.setHeaderImageWithTitle(app.isHeaderImageWithTitle());
		this.setHasDefaultImage(false);
		this.setIcon(1);
		
		this.setHeaderFont(app.getHeaderFont());
		this.setHeaderDateFont(app.getFeedsDateFont());
		this.setStoriesFont(app.getFeedsFont());
		this.setStoriesDateFont(app.getFeedsDateFont());
		this.setStoryTextFont(AppBuilderFont.defaultFont);
		this.setStoryDateFont(app.getFeedsDateFont());
		this.setStoryTitleFont(app.getFeedsFont());
		this.setType(FeedType.RSS);
				
		this.setHeaderImageName(Application.getApplicationHeaderImageName(app.getAppId()));
		this.setBackgroundImageName(Application.getApplicationBackgroundImageName(app.getAppId()));
		this.setLogoImageName(Application.getApplicationLogoImageName(app.getAppId()));
		// Must follow setFeedId, since both image names embed the id; here they become
		// feed_icon_-1.png and feed_default_-1.png.
		this.setIconImageName(getFeedIconeImageName(this.getFeedId()));
		this.setHasSurroundings(true);
		this.setDefaultImageName("feed_default_" + this.getFeedId() + ".png");
		
		this.setUpDownButtonColor("#000000");
		this.setSeparatorColor("#000000");
				
		this.setStories(new ArrayList<Story>());
		this.setTimeoutOccured(false);
		
		this.setLoaded(false);		
	}
	
	/**
	 * Reads one feed entry of a plist map; each key falls back to the default given beside it when
	 * absent, and the image names shared with the application come from appId.
	 */
	public Feed(Map<String, Object> feed, int buttonTheme, String appId) {
		super();
		
		this.setFeedId(PlistReader.getLong(feed, "id", -1L));
		this.setUrl(PlistReader.getString(feed, "url", null));
		this.setName(PlistReader.getString(feed, "name", null));
		
		this.setButtonTheme(buttonTheme);
        this.setHasHeaderImage(PlistReader.getBoolean(feed, "headerImage", false));
        this.setHasBackgroundImage(PlistReader.getBoolean(feed, "backgroundImage", false));
        this.setHasLogo(PlistReader.getBoolean(feed, "hasLogo", false));
        this.setBackgroundColor(PlistReader.getString(feed, "backgroundColor", "#FFFFFF"));
        this.setHeaderBackgroundColor(PlistReader.getString(feed, "headerBackgroundColor", "#FFFFFF"));
        this.setHeaderImageWithTitle(PlistReader.getBoolean(feed, "headerImageWithTitle", false));
        this.setHasDefaultImage(PlistReader.getBoolean(feed, "hasDefaultImage", false));
        // The plist index is shifted by one, e.g. a stored 2 becomes icon 3.
        this.setIcon(PlistReader.getInteger(feed, "icon", 0) + 1);
        
        this.setHeaderFont(PlistReader.getFont(feed, "headerFont", AppBuilderFont.defaultFont));
        this.setHeaderDateFont(PlistReader.getFont(feed, "headerDateFont", AppBuilderFont.defaultFont));
        this.setStoriesFont(PlistReader.getFont(feed, "storiesFont", AppBuilderFont.defaultFont));
        this.setStoriesDateFont(PlistReader.getFont(feed, "storiesDateFont", AppBuilderFont.defaultFont));
        this.setStoryTextFont(PlistReader.getFont(feed, "storyTextFont", AppBuilderFont.defaultFont));
        this.setStoryDateFont(PlistReader.getFont(feed, "storyDateFont", AppBuilderFont.defaultFont));
        this.setStoryTitleFont(PlistReader.getFont(feed, "storyTitleFont", AppBuilderFont.defaultFont));
        
        
        // thumbnails picks GALLERY over RSS, but any explicit type key then wins; a code that
        // FeedType.getType does not know yields a null type.
        if (PlistReader.getBoolean(feed, "thumbnails", false)) {
        	this.setType(FeedType.GALLERY);
        } else {
        	this.setType(FeedType.RSS);
        }
        String type = PlistReader.getString(feed, "type", null);
        if (type != null) {
        	this.setType(FeedType.getType(type));
        }
        
		this.setHeaderImageName(Application.getApplicationHeaderImageName(appId));
		this.setBackgroundImageName(Application.getApplicationBackgroundImageName(appId));
		this.setLogoImageName(Application.getApplicationLogoImageName(appId));
		// Reuses the id just read, so an entry with id 7 gets feed_icon_7.png and
		// feed_default_7.png.
		this.setIconImageName(getFeedIconeImageName(this.getFeedId()));
		this.setHasSurroundings(PlistReader.getBoolean(feed, "hasSurroundings", true));
		this.setDefaultImageName("feed_default_" + this.getFeedId() + ".png");
		
		this.setUpDownButtonColor(PlistReader.getString(feed, "upDownButtonColor", "#000000"));
		this.setSeparatorColor(PlistReader.getString(feed, "separatorColor", "#000000"));
				
		this.setStories(new ArrayList<Story>());
		this.setTimeoutOccured(false);
		
		this.setLoaded(false);
	}
	
	/**
	 * Upserts the feed row by id: a count query decides between insert and update, and nothing is
	 * written when the query returns a null cursor. Only id, name, date and data length go into
	 * the row.
	 */
	public void saveFeed() {
		ContentValues values = new ContentValues();
		values.put(FEED_ID_COL, this.getFeedId());
		values.put(FEED_NAME_COL, this.getName());
		values.put(FEED_DATE_COL, this.getDate());
		values.put(FEED_DATALENGTH_COL, this.getDataLength());

		SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();
		
		Cursor cursor = db.query(FEED_TABLE_NAME, new String[] {FEED_ID_COL}, FEED_ID_COL  + "=" + feedId, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int nb = cursor.getCount();
			cursor.close();			
			// No matching row yet, e.g. the first save of feed 7, inserts; a later save updates
			// that same row in place.
			if (nb == 0) {
				db.insert(FEED_TABLE_NAME, null, values);
			}
			else {
				db.update(FEED_TABLE_NAME, values, FEED_ID_COL  + "=" + feedId, null);
			}
		}
	}

	/**
	 * Restores only the saved date and data length for this id; when no row matches, both fields
	 * keep their current values.
	 */
	public void loadFromDateDb() {
		SQLiteDatabase db = DatabaseUtils.getInstance().getReadableDatabase();
		Cursor cursor = db.query(FEED_TABLE_NAME, new String[] {FEED_DATE_COL, FEED_DATALENGTH_COL}, FEED_ID_COL  + "=" + feedId, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				this.setDate(cursor.getString(0));
				this.setDataLength(cursor.getInt(1));
			}
			cursor.close();
		}
	}
	
	/**
	 * Network first, database always: when the network is reachable and the feed parses, stored
	 * stories are reconciled with the feed entries, and in every case the stories list is then
	 * reloaded from the database, so callers see stored stories even offline or after a failed
	 * fetch.
	 */
	public void loadFromWeb(FeedLoadingListener loadingListener, boolean inBackground) {
		if (WebServices.getInstance().isNetworkReachable()) {
			SyndFeed rssFeed = WebServices.getInstance().getFeedFromUrl(this.getUrl());
			
			if (rssFeed != null) {
				// Must run before the entries become stories, since each Story receives the
				// computed rssType.
				calculateRssType(rssFeed);
				
				// This empty list is only interim; loadFromDb at the end replaces it.
				this.setStories(new ArrayList<Story>());
				
				List<SyndEntry> entries = rssFeed.getEntries();
				// Position of the entry in the feed, 0 for the first entry, passed to each Story.
				int order = 0;
				// Ids stored for this feed before the sync, compared below against the ids written
				// in this pass.
				List<Long> previousIds = new ArrayList<Long>();
				for (Story inBase : Story.getAllForFeedId(this.getFeedId())) {
					previousIds.add(inBase.getStoryId());
				}
				List<Long> savedIds = new ArrayList<Long>();
				for (SyndEntry entry : entries) {
					Story story = new Story(this.getButtonTheme(), this.getUrl(), this.getFeedId(), this.rssType, entry, order);
					// A story already stored (any result other than -1) is updated under its
					// existing id, keeping its stored new and favorite flags. Otherwise it is
					// inserted and the new id is kept.
					long res = story.checkExistsInDB();
                    if (res != -1) {
                         story.setStoryId(res);
                         Story stored = Story.getStory(story.getXmlId(), this.getFeedId());
                         story.setNew(stored.isNew());
                         story.setFavorite(stored.isFavorite());
                         story.updateToDatabase();
                    }
                    else {
                        res = story.saveToDatabase();
                    }
					// Both branches leave res as the stored id of this entry, so savedIds holds
					// the id of every entry the feed still contains.
					savedIds.add(res);
					order++;
				}
				
				// Remove stored stories that are no longer in the feed
				for (Long toDelete : previousIds) {
					// Linear scan: for stored ids 4, 5, 6 and saved ids 5, 6, 7, only story 4 is
					// passed to deleteStory; the favorite flag is not checked here.
					boolean isToKeep = false;
					for (Long toKeep : savedIds) {
						if (toKeep.equals(toDelete)) {
							isToKeep = true;
							break;
						}
					}
					if (isToKeep == false) {
						Story.deleteStory(toDelete);
					}
				}					
			}
			isLoaded = true;
		}
		
		// Runs on every path, including no network, so the stories list always reflects the
		// database afterwards.
		loadFromDb();
	}

	/**
	 * Starts from STANDARD; the url checks run last, so a url match overrides anything set before
	 * them, e.g. a url containing picasa yields PICASA.
	 */
	private void calculateRssType(SyndFeed rssFeed) {		
		this.setRssType(RssType.STANDARD);
		SystemParameters params = SystemParameters.getInstance();
		
		String generator = "";
		if (generator != null) {
			if (generator.equalsIgnoreCase(params.getAtomFlickrName())
				|| generator.equalsIgnoreCase(params.getRssFlickrName())) {
		    	this.setRssType(RssType.FLICKR);
		    }
			else if (generator.equalsIgnoreCase(params.getPicasaName())) {
		    	this.setRssType(RssType.PICASA);
		    }
			else if (generator.equalsIgnoreCase(params.getRssYouTubeName())) {
		    	this.setRssType(RssType.YOUTUBE);
			}
		}
		// A null url keeps the type already set; the host checks are case sensitive apart from the
		// two spellings tested for the first host.
		if(url != null) {
			if(url.contains("www.flickr") || url.contains("www.Flickr")) {
				this.setRssType(RssType.FLICKR);
			} else if(url.contains("picasa")) {
				this.setRssType(RssType.PICASA);				
			} else if(url.contains("www.youtube")) {
		    	this.setRssType(RssType.YOUTUBE);
		    }
		}
	}

	
	/**
	 * Replaces the stories list with every stored story for this feed id, in whatever order
	 * Story.getAllForFeedId returns them.
	 */
	public void loadFromDb() {
		List<Story> fromDb = Story.getAllForFeedId(this.getFeedId());
		this.setStories(fromDb);
	}

	/**
	 * Counted in the database, not from the in-memory list, so it reflects markAllRead without a
	 * reload.
	 */
	public int getNbNewStories() {
		return Story.countNbNewStories(this.getFeedId());
	}
	
	/**
	 * Clears the new flag on every story row of this feed in one update; Story objects already in
	 * the stories list keep their old flags until loadFromDb runs.
	 */
	public void markAllRead() {
		SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("is_new", false);
		db.update("story", values, "feed_id=" + this.getFeedId(), null);
	}

	/**
	 * Delegates to each loaded story; needs a non-null stories list, which the no-argument
	 * constructor does not provide.
	 */
	public void freeSpace() {
		for (Story story : this.getStories()) {
			story.freeSpace();
		}
	}
	
	/**
	 * Deletes the feed row first, then every stored story of that id one by one; the stories are
	 * looked up by id alone, so they are removed even if no feed row existed.
	 */
	public static void deleteFeed(long feedId, Context context) {
		SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();
		db.delete(FEED_TABLE_NAME, FEED_ID_COL + "=" + feedId, null);
		List<Story> stories = Story.getAllForFeedId(feedId);
		for (Story story : stories) {
			story.deleteStory();
		}
	}

	/**
	 * Reads every feed id in the table regardless of this instance; an empty table gives an empty
	 * list.
	 */
	public List<Long> selectAllFeedIds() {
		SQLiteDatabase db = DatabaseUtils.getInstance().getReadableDatabase();
		Cursor cursor = db.query(FEED_TABLE_NAME, new String[] {FEED_ID_COL}, null, null, null, null, null);
		List<Long> selected = new ArrayList<Long>();
		while (cursor.moveToNext()) {
			selected.add(cursor.getLong(0));
		}
		cursor.close();
		return selected;
	}

	/**
	 * True when the url contains one of three fixed Twitter-related prefixes; a null url gives
	 * false.
	 */
	public boolean isTwitter() {
		boolean result = false;
		if (this.url != null) {
			result = this.url.contains("http://twitter.com") || this.url.contains("http://api.twitter.com") || this.url.contains("http://ws.appmaker.example/twitter?name=");
		}
		return result;
	}
	
	/**
	 * First records the xml id of every read story in a fresh readedIds list, then deletes each
	 * stored story that is not a favorite, so read favorites are both recorded and kept. The
	 * listener set through setLoadingListener, if any, is told afterwards; the in-memory stories
	 * list is left as it was.
	 */
	public void deleteStories() {
		this.setReadedIds(new ArrayList<String>());
		
		List<Story> fromDb = Story.getAllForFeedId(this.getFeedId());
		for (Story story : fromDb) {
			if (story.isNew() == false) {
				readedIds.add(story.getXmlId());
			}
			if (story.isFavorite() == false) {
				story.deleteStory();
			}
		}
		if (loadingListener != null) {
			loadingListener.feedDidRemoveDatas();
		}
	}

	public Long getFeedId() {
		return feedId;
	}

	public void setFeedId(Long feedId) {
		this.feedId = feedId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<Story> getStories() {
		return stories;
	}

	public void setStories(List<Story> stories) {
		this.stories = stories;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public AppBuilderFont getHeaderFont() {
		return headerFont;
	}

	public void setHeaderFont(AppBuilderFont headerFont) {
		this.headerFont = headerFont;
	}

	public AppBuilderFont getHeaderDateFont() {
		return headerDateFont;
	}

	public void setHeaderDateFont(AppBuilderFont headerDateFont) {
		this.headerDateFont = headerDateFont;
	}

	public AppBuilderFont getStoriesFont() {
		return storiesFont;
	}

	public void setStoriesFont(AppBuilderFont storiesFont) {
		this.storiesFont = storiesFont;
	}

	public AppBuilderFont getStoriesDateFont() {
		return storiesDateFont;
	}

	public void setStoriesDateFont(AppBuilderFont storiesDateFont) {
		this.storiesDateFont = storiesDateFont;
	}

	public AppBuilderFont getStoryTextFont() {
		return storyTextFont;
	}

	public void setStoryTextFont(AppBuilderFont storyTextFont) {
		this.storyTextFont = storyTextFont;
	}

	public AppBuilderFont getStoryDateFont() {
		return storyDateFont;
	}

	public void setStoryDateFont(AppBuilderFont storyDateFont) {
		this.storyDateFont = storyDateFont;
	}

	public AppBuilderFont getStoryTitleFont() {
		return storyTitleFont;
	}

	public void setStoryTitleFont(AppBuilderFont storyTitleFont) {
		this.storyTitleFont = storyTitleFont;
	}

	public boolean isHasHeaderImage() {
		return hasHeaderImage;
	}

	public void setHasHeaderImage(boolean hasHeaderImage) {
		this.hasHeaderImage = hasHeaderImage;
	}

	public boolean isHasBackgroundImage() {
		return hasBackgroundImage;
	}

	public void setHasBackgroundImage(boolean hasBackgroundImage) {
		this.hasBackgroundImage = hasBackgroundImage;
	}

	public boolean isHeaderImageWithTitle() {
		return headerImageWithTitle;
	}

	public void setHeaderImageWithTitle(boolean headerImageWithTitle) {
		this.headerImageWithTitle = headerImageWithTitle;
	}

	public boolean isHasLogo() {
		return hasLogo;
	}

	public void setHasLogo(boolean hasLogo) {
		this.hasLogo = hasLogo;
	}

	public boolean isHasDefaultImage() {
		return hasDefaultImage;
	}

	public void setHasDefaultImage(boolean hasDefaultImage) {
		this.hasDefaultImage = hasDefaultImage;
	}

	public RssType getRssType() {
		return rssType;
	}

	public void setRssType(RssType rssType) {
		this.rssType = rssType;
	}

	public boolean isHasSurroundings() {
		return hasSurroundings;
	}

	public void setHasSurroundings(boolean hasSurroundings) {
		this.hasSurroundings = hasSurroundings;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getHeaderBackgroundColor() {
		return headerBackgroundColor;
	}

	public void setHeaderBackgroundColor(String headerBackgroundColor) {
		this.headerBackgroundColor = headerBackgroundColor;
	}

	public String getHeaderImageName() {
		return headerImageName;
	}

	public void setHeaderImageName(String headerImageName) {
		this.headerImageName = headerImageName;
	}

	public String getBackgroundImageName() {
		return backgroundImageName;
	}

	public void setBackgroundImageName(String backgroundImageName) {
		this.backgroundImageName = backgroundImageName;
	}

	public String getLogoImageName() {
		return logoImageName;
	}

	public void setLogoImageName(String logoImageName) {
		this.logoImageName = logoImageName;
	}

	public String getUpDownButtonColor() {
		return upDownButtonColor;
	}

	public void setUpDownButtonColor(String upDownButtonColor) {
		this.upDownButtonColor = upDownButtonColor;
	}

	public String getSeparatorColor() {
		return separatorColor;
	}

	public void setSeparatorColor(String separatorColor) {
		this.separatorColor = separatorColor;
	}

	public String getDefaultImageName() {
		return defaultImageName;
	}

	public void setDefaultImageName(String defaultImageName) {
		this.defaultImageName = defaultImageName;
	}

	public String getIconImageName() {
		return iconImageName;
	}

	public void setIconImageName(String iconImageName) {
		this.iconImageName = iconImageName;
	}

	public int getButtonTheme() {
		return buttonTheme;
	}

	public void setButtonTheme(int buttonTheme) {
		this.buttonTheme = buttonTheme;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public boolean isTimeoutOccured() {
		return timeoutOccured;
	}

	public void setTimeoutOccured(boolean timeoutOccured) {
		this.timeoutOccured = timeoutOccured;
	}

	public FeedType getType() {
		return type;
	}

	public void setType(FeedType type) {
		this.type = type;
	}

	public FeedLoadingListener getLoadingListener() {
		return loadingListener;
	}

	public void setLoadingListener(FeedLoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public boolean isSameDate() {
		return sameDate;
	}

	public void setSameDate(boolean sameDate) {
		this.sameDate = sameDate;
	}

	public boolean isDateSetted() {
		return dateSetted;
	}

	public void setDateSetted(boolean dateSetted) {
		this.dateSetted = dateSetted;
	}

	public List<String> getReadedIds() {
		return readedIds;
	}

	public void setReadedIds(List<String> readedIds) {
		this.readedIds = readedIds;
	}

	public boolean isHasToDelete() {
		return hasToDelete;
	}

	public void setHasToDelete(boolean hasToDelete) {
		this.hasToDelete = hasToDelete;
	}
}
