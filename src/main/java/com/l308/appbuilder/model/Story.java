/*
 * Models one feed story and its row in the story table. The entry constructor fills the fields
 * from a parsed ROME SyndEntry by running setContent, setGeoloc, setEnclosures and postTreatment
 * in that order, so each later step can read the summary, thumbnail and media URL chosen by the
 * earlier ones. Static finders all go through getStories, which maps COLUMNS by position onto new
 * Story objects. Instance methods insert, update, delete or flag the row keyed by storyId. The
 * predicate methods classify the media by enctype and the link by URL, and getHtmlContent renders
 * the story as a scrollable HTML page styled with a Feed's fonts.
 */
package com.l308.appbuilder.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndContentImpl;
import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndEnclosureImpl;
import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndEntry;
import com.l308.appbuilder.rss.ContentModule;
import com.l308.appbuilder.rss.GeoModule;
import com.l308.appbuilder.rss.MediaModule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Story {

	/**
	 * Cut-off for the plain-text preview built in setContent: text of 100 or more characters keeps
	 * its first 100 and gets "..." appended, so a stored preview is at most 103 characters.
	 */
	private static final int SHORT_CONTENT_LENGTH = 100;

	public static final String STORY_TABLE_NAME = "story";

	public static final String STORY_ID_COL = "id";
	public static final String FEED_ID_COL = "feed_id";
	public static final String TITLE_COL = "title";
	public static final String SUMMARY_COL = "summary";
	public static final String URL_COL = "url";
	public static final String DATE_COL = "date";
	public static final String MEDIA_URL_COL = "mediaUrl";
	public static final String IS_NEW_COL = "is_new";
	public static final String IS_FAVORITE_COL = "is_favorite";
	public static final String XML_ID_COL = "xml_id";
	public static final String ENCTYPE_COL = "enctype";
	public static final String THUMBNAIL_URL_COL = "thumbnailUrl";
	public static final String SHORT_CONTENT_COL = "shortContent";
	public static final String RSS_TYPE_COL = "rss_type";
	public static final String HAS_IMAGE_IN_CONTENT_COL = "hasImageInContent";
	public static final String FEED_URL_COL = "feed_URL";
	public static final String DONT_CLIC_ON_IMAGE_COL = "dontClicOnImage";
	public static final String LOAD_IN_BROWSER_COL = "loadDirectlyInBrowser";
	public static final String GEOLOC_COL = "geoloc";
	public static final String STORY_ORDER_COL = "story_order";

	/**
	 * Dates are stored as text in this pattern. Its fields are year-first and zero-padded, so text
	 * order matches time order, which the "date desc" sort in getStories and the "<" comparison in
	 * deleteOldStories rely on.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	/**
	 * getStories reads the cursor by index in this exact order, so position 0 is id and 18 is
	 * story_order; adding or moving a column means updating those indexes too. feed_id is not
	 * selected, so stories loaded through getStories do not carry their feed id.
	 */
	private static final String[] COLUMNS = new String[]{STORY_ID_COL,
		TITLE_COL,
		SUMMARY_COL,
		URL_COL,
		DATE_COL,
		MEDIA_URL_COL,
		IS_NEW_COL,
		IS_FAVORITE_COL,
		XML_ID_COL,
		ENCTYPE_COL,
		THUMBNAIL_URL_COL,
		SHORT_CONTENT_COL,
		RSS_TYPE_COL,
		HAS_IMAGE_IN_CONTENT_COL,
		FEED_URL_COL,
		DONT_CLIC_ON_IMAGE_COL,
		LOAD_IN_BROWSER_COL,
		GEOLOC_COL,
		STORY_ORDER_COL
	};

	private String title;
	private String summary;
	private String url;
	private String date;
	private String mediaUrl;
	private String xmlId;
	private String thumbnailUrl;
	private String enctype;
	private String shortContent;
	private RssType rssType;
	private String feedUrl;
	private String geoloc;
	private boolean dontClicOnImage;
	private boolean loadDirectlyInBrowser;
	/**
	 * Row id in the story table, 0 until set. updateToDatabase, deleteStory, setIsNew and
	 * setIsFavorite all use it as their key.
	 */
	private long storyId;
	private long feedId;
	private int buttonTheme;
	/**
	 * This flag and isDownloadingImage live only in memory and are never written to the database.
	 */
	private boolean isDownloadingThumbnail;
	private boolean isDownloadingImage;
	private boolean hasImageInContent;
	private boolean isNew;
	private boolean isFavorite;
	/**
	 * Position of the entry within its feed; getStories uses it as the secondary sort key after
	 * the date.
	 */
	private int storyOrder;

	public Story() {
		super();
	}

	/**
	 * Sets only the feed-level context; the entry constructor chains to it before reading any
	 * entry data.
	 */
	public Story(int buttonTheme, String _feedUrl, long _feedId, RssType _rssType) {
		super();
		setButtonTheme(buttonTheme);
		this.setFeedId(_feedId);
		this.setFeedUrl(_feedUrl);
		this.setRssType(_rssType);
	}

	/**
	 * Builds a story from a feed entry.
	 * 
	 * @param buttonTheme the button theme
	 * @param _feedUrl
	 * @param _feedId
	 * @param _rssType
	 * @param entry
	 * @param storyOrder
	 */
	public Story(int buttonTheme, String _feedUrl, long _feedId, RssType _rssType, SyndEntry entry, int storyOrder) {
		this(buttonTheme, _feedUrl, _feedId, _rssType);
		setTitle(entry.getTitle());
		// A missing published date stays null, and getHtmlContent then prints an empty date.
		setDate(entry.getPublishedDate() == null ? null : DATE_FORMAT.format(entry.getPublishedDate()));
		setUrl(entry.getLink());
		setIsNew(true);
		// Must run before setEnclosures, because getEnclosureFromContent scans the summary set
		// here for an image.
		setContent(entry);
		setGeoloc(entry);
		setEnclosures(entry);
		this.setXmlId(entry.getUri());
		// Runs last because it rewrites the media URL, summary and thumbnail chosen by the earlier
		// steps.
		postTreatment(entry);
		this.setStoryOrder(storyOrder);
	}

	/**
	 * Applies per-service adjustments after the generic parsing. For Flickr the media URL is
	 * derived from the thumbnail; for Picasa the table layout of the summary is flattened and the
	 * thumbnail is rebuilt from the enclosure URL.
	 */
	@SuppressWarnings("unchecked")
	private void postTreatment(SyndEntry entry) {

		// Flickr: use the medium size picture as media
		if (RssType.FLICKR.equals(rssType)) {
			// If no thumbnail was found, mediaUrl becomes null too, because
			// getFlickrMediumFromSmall returns its null input unchanged.
			mediaUrl = getFlickrMediumFromSmall(thumbnailUrl);
		}
		else if (RssType.PICASA.equals(rssType)) {
			// Expects a non-null summary. The first two replacements turn table-cell boundaries
			// into line breaks, and the third turns <img tags into <span so the summary's own
			// images are not shown.
			setSummary(summary.replace("</td><td valign=\"top\">", "<br/>"));
			setSummary(summary.replace("</td><td>", "<br/>"));
			setSummary(summary.replace("<img", "<span"));
			// Thumbnail: insert "/s72" before the file name of the enclosure url
			for (SyndEnclosureImpl enclosure : (List<SyndEnclosureImpl>)entry.getEnclosures()) {
				if (enclosure.getUrl() != null) {
					// The last path segment is prefixed with "/s72": for x/y/pic.jpg the segment
					// "/pic.jpg" becomes "/s72/pic.jpg", giving x/y/s72/pic.jpg. replace changes
					// every occurrence of that segment. With several enclosures, the last one with
					// a URL decides the thumbnail.
					setThumbnailUrl(enclosure.getUrl().replace(enclosure.getUrl().substring(enclosure.getUrl().lastIndexOf("/")), "/s72" + enclosure.getUrl().substring(enclosure.getUrl().lastIndexOf("/"))));
				}
			}
		}
	}

	/**
	 * @param entry
	 */
	private void setContent(SyndEntry entry) {

		// Summary
		boolean hasContent = false;
		// The summary comes from the first available source: the content:encoded module, then the
		// first of the entry's contents, then the description. hasContent stops a lower source
		// from overwriting a higher one.
		ContentModule content = (ContentModule)entry.getModule("http://purl.org/rss/1.0/modules/content/");
		if (content != null) {
			setSummary(content.getContent());
			hasContent = true;
		}

		if (!hasContent && entry.getContents() != null && entry.getContents().size() > 0) {
			SyndContentImpl contentImpl = (SyndContentImpl)entry.getContents().get(0);
			setSummary(contentImpl.getValue());
			hasContent = true;
		}

		if (!hasContent && entry.getDescription() != null) {
			setSummary(entry.getDescription().getValue());
		}

		// Short Content
		if (getSummary() != null) {
			// A non-greedy regex strips tags first, then Html.fromHtml decodes entities, then
			// newlines and tabs are removed; for example "<p>A &amp; B</p>" becomes "A & B".
			String shortContentStr = getSummary().replaceAll("\\<.*?>", "");
			shortContentStr = Html.fromHtml(shortContentStr).toString();
			shortContentStr = shortContentStr.replace("\n", "").replace("\t", "");
			// A text of exactly 100 characters is also cut: its 100 characters are kept and "..."
			// is appended.
			if (shortContentStr.length() >= SHORT_CONTENT_LENGTH) {
				shortContentStr = shortContentStr.substring(0, SHORT_CONTENT_LENGTH) + "...";
			}
			setShortContent(shortContentStr);
		}
	}

	/**
	 * @param entry
	 */
	@SuppressWarnings("unchecked")
	private void setEnclosures(SyndEntry entry) {
		// Standard enclosures take priority over the Media RSS module. Each loop pass overwrites
		// mediaUrl and enctype, so the last enclosure's values remain, while the thumbnail is
		// replaced only by image-typed enclosures.
		if (entry.getEnclosures() != null && entry.getEnclosures().size() > 0) {
			for (SyndEnclosureImpl enclosure : (List<SyndEnclosureImpl>)entry.getEnclosures()) {
				setMediaUrl(enclosure.getUrl());
				setEnctype(enclosure.getType());
				if (enclosure.getType() != null && enclosure.getType().startsWith("image")) {
					setThumbnailUrl(enclosure.getUrl());
				}
			}
		} else {
			// The Media RSS module is consulted only when the entry has no standard enclosures.
			MediaModule mediaEnclosure = (MediaModule)entry.getModule("http://search.yahoo.com/mrss/");
			if (mediaEnclosure != null) {

				// Take url as mediaurl unless already get by enclosure
				if (mediaEnclosure.getUrl() != null) {
					if (getMediaUrl() == null) {
						setMediaUrl(mediaEnclosure.getUrl());
					}
				}

				// If present, get thumbnail
				if (mediaEnclosure.getThumbnailUrl() != null) {
					setThumbnailUrl(mediaEnclosure.getThumbnailUrl());
				}

				// In case no thumbnail found, use url if valid
				if (getThumbnailUrl() == null) {
					if (mediaEnclosure.getUrl() != null && mediaEnclosure.getEnctype() != null && mediaEnclosure.getEnctype().startsWith("image")) {
						setThumbnailUrl(mediaEnclosure.getUrl());
					}
				}

				// The module's type is stored even when it is null.
				setEnctype(mediaEnclosure.getEnctype());
			}
		}

		// If no media found, try a getEnclosureFromContent
		getEnclosureFromContent();

	}

	/**
	 * Uses the source of the first image of the summary as thumbnail.
	 */
	private void getEnclosureFromContent() {
		// Acts when either the media URL or the thumbnail is still missing, but it only ever fills
		// the thumbnail, never mediaUrl.
		if (mediaUrl == null || getThumbnailUrl() == null) {
			if (summary != null) {
				if (RssType.YOUTUBE.equals(rssType) || RssType.FLICKR.equals(rssType)) {
					// We must not retrieve the media from youtube or flickr feed content
				} else {
					// Looks for the first raw <img tag, then for an HTML-escaped one, for
					// summaries that carry escaped markup.
					int idxStartMedia = summary.indexOf("<img ");
					if (idxStartMedia < 0) {
						idxStartMedia = summary.indexOf("&lt;img ");
					}
					if (idxStartMedia >= 0) {
						String patternSrc = "\"";
						// The search for src= starts 5 characters after the tag start, just past
						// "<img ". Quote styles are tried in this order: double, single, then
						// none.
						int idxStartSrc = summary.indexOf("src=" + patternSrc, idxStartMedia + 5);
						if (idxStartSrc < 0) {
							patternSrc = "'";
							idxStartSrc = summary.indexOf("src=" + patternSrc, idxStartMedia + 5);

							if (idxStartSrc < 0) {
								patternSrc = "";
								idxStartSrc = summary.indexOf("src=" + patternSrc, idxStartMedia + 5);
								if (idxStartSrc < 0) {
									return;
								}
							}
						}
						// Worked example: for the summary <img src="p.png">, idxStartMedia is 0
						// and idxStartSrc is 5. The URL starts at 5+4+1=10 and ends at the closing
						// quote found at 15, giving "p.png".
						int idxEndSrc = summary.indexOf(patternSrc, idxStartSrc + 4 + patternSrc.length());
						// A thumbnail found earlier is never overwritten here.
						if (idxEndSrc > 0 && getThumbnailUrl() == null) {
							setThumbnailUrl(summary.substring(idxStartSrc + 4 + patternSrc.length(), idxEndSrc));
						}
					}
				}
			}
		}
	}

	/**
	 * @param data
	 * @return
	 */
	public static List<Story> search(String data) {
		// Only the title is matched, case-insensitively. The whole %term% pattern is quoted by
		// sqlEscapeString, and any % or _ in the search text still act as LIKE wildcards.
		List<Story> result =
			getStories("upper(title) like upper(" + DatabaseUtils.sqlEscapeString("%" + data + "%") + ")");
		return result;
	}

	/**
	 * @param feedId
	 * @return
	 */
	public static List<Story> getAllForFeedId(long feedId) {
		List<Story> result = getStories(FEED_ID_COL + "=" + feedId);
		return result;
	}

	public static List<Story> getFavorites() {
		List<Story> result = getStories(IS_FAVORITE_COL + "=1");
		return result;
	}

	/**
	 * @param feedId
	 * @return
	 */
	public static List<String> getAllReadedIds(long feedId) {
		// "Read" means is_new is 0. The result lists the xml_id of each such story, newest first.
		List<Story> res = getStories(FEED_ID_COL + "=" + feedId + " AND " + IS_NEW_COL + "=0");
		List<String> storyIds = new ArrayList<String>();
		for (Story story : res) {
			storyIds.add(story.getXmlId());
		}
		return storyIds;
	}

	/**
	 * @param xmlId
	 * @param feedId
	 * @return the most recent matching story, or null
	 */
	public static Story getStory(String xmlId, long feedId) {
		Story result = null;
		List<Story> res = getStories(XML_ID_COL + "=" + DatabaseUtils.sqlEscapeString(xmlId) + " AND " + FEED_ID_COL + "=" + feedId);

		if (res.size() > 0) {
			result = res.get(0);
		}
		return result;
	}

	/**
	 * The count is the number of rows in the cursor; only the id column is fetched.
	 */
	public static int countNbNewStories() {
		int nbEntries = 0;
		SQLiteDatabase db = com.l308.appbuilder.utils.DatabaseUtils.getInstance().getReadableDatabase();
		Cursor res = db.query(STORY_TABLE_NAME, new String[]{STORY_ID_COL}, IS_NEW_COL + "=1", null, null, null, null);
		res.moveToFirst();
		nbEntries = res.getCount();
		res.close();
		return nbEntries;
	}

	/**
	 * @param feedId
	 * @return
	 */
	public static int countNbNewStories(Long feedId) {
		// Same count restricted to one feed. A null feedId is concatenated as the text null, and
		// feed_id=null matches no row in SQL, so the count is 0.
		int nbEntries = 0;
		SQLiteDatabase db = com.l308.appbuilder.utils.DatabaseUtils.getInstance().getReadableDatabase();
		Cursor res = db.query(STORY_TABLE_NAME, new String[]{STORY_ID_COL}, IS_NEW_COL + "=1 AND " + FEED_ID_COL + "=" + feedId,
			null, null, null, null);
		res.moveToFirst();
		nbEntries = res.getCount();
		res.close();
		return nbEntries;
	}

	public static void deleteOldStories() {
		SQLiteDatabase db = com.l308.appbuilder.utils.DatabaseUtils.getInstance().getWritableDatabase();
		// Deletes every row whose stored date text sorts before the current time in DATE_FORMAT.
		// Because that format is year-first and zero-padded, the text comparison matches time
		// order. Rows with a null date are not matched by "<" and are kept.
		db.delete(STORY_TABLE_NAME, DATE_COL + "<?", new String[]{DATE_FORMAT.format(new Date())});
	}

	/**
	 * @return the id of the inserted row
	 */
	public long saveToDatabase() {
		// Booleans are stored by SQLite as 1 or 0, which matches the ==1 checks in getStories.
		// rssType must be non-null here because its code is read.
		ContentValues content = new ContentValues();
		content.put(FEED_ID_COL, getFeedId());
		content.put(TITLE_COL, getTitle());
		content.put(SUMMARY_COL, getSummary());
		content.put(URL_COL, getUrl());
		content.put(DATE_COL, getDate());
		content.put(MEDIA_URL_COL, getMediaUrl());
		content.put(IS_NEW_COL, isNew());
		content.put(IS_FAVORITE_COL, isFavorite());
		content.put(XML_ID_COL, getXmlId());
		content.put(ENCTYPE_COL, getEnctype());
		content.put(THUMBNAIL_URL_COL, getThumbnailUrl());
		content.put(SHORT_CONTENT_COL, getShortContent());
		content.put(RSS_TYPE_COL, rssType.getCode());
		content.put(HAS_IMAGE_IN_CONTENT_COL, isHasImageInContent());
		content.put(FEED_URL_COL, getFeedUrl());
		content.put(LOAD_IN_BROWSER_COL, isLoadDirectlyInBrowser());
		content.put(DONT_CLIC_ON_IMAGE_COL, isDontClicOnImage());
		content.put(GEOLOC_COL, getGeoloc());
		content.put(STORY_ORDER_COL, getStoryOrder());

		long resultId = 0;
		SQLiteDatabase db = com.l308.appbuilder.utils.DatabaseUtils.getInstance().getWritableDatabase();
		// insert returns the new row id, or -1 on failure. The id is not copied into storyId, so
		// call setStoryId before using the instance-level update, delete or flag setters.
		resultId = db.insert(STORY_TABLE_NAME, null, content);

		return resultId;
	}

	public void updateToDatabase() {
		SQLiteDatabase db = com.l308.appbuilder.utils.DatabaseUtils.getInstance().getWritableDatabase();
		ContentValues content = new ContentValues();
		content.put(FEED_ID_COL, getFeedId());
		content.put(TITLE_COL, getTitle());
		content.put(SUMMARY_COL, getSummary());
		content.put(URL_COL, getUrl());
		content.put(DATE_COL, getDate());
		content.put(MEDIA_URL_COL, getMediaUrl());
		content.put(IS_NEW_COL, isNew());
		content.put(IS_FAVORITE_COL, isFavorite());
		content.put(XML_ID_COL, getXmlId());
		content.put(ENCTYPE_COL, getEnctype());
		content.put(THUMBNAIL_URL_COL, getThumbnailUrl());
		content.put(SHORT_CONTENT_COL, getShortContent());
		content.put(RSS_TYPE_COL, rssType.getCode());
		content.put(HAS_IMAGE_IN_CONTENT_COL, isHasImageInContent());
		content.put(FEED_URL_COL, getFeedUrl());
		content.put(LOAD_IN_BROWSER_COL, isLoadDirectlyInBrowser());
		content.put(DONT_CLIC_ON_IMAGE_COL, isDontClicOnImage());
		content.put(GEOLOC_COL, getGeoloc());
		content.put(STORY_ORDER_COL, getStoryOrder());

		// Rewrites every column of the row whose id equals storyId, using the same column set as
		// saveToDatabase.
		db.update(STORY_TABLE_NAME, content, STORY_ID_COL + "=" + this.storyId, null);
	}

	/**
	 * @return the id, or -1 if not found
	 */
	public long checkExistsInDB() {
		long result = -1;
		SQLiteDatabase db = com.l308.appbuilder.utils.DatabaseUtils.getInstance().getReadableDatabase();
		Cursor res = db.query(STORY_TABLE_NAME, new String[]{STORY_ID_COL}, XML_ID_COL + "="
				+ DatabaseUtils.sqlEscapeString(this.xmlId) + " and " + FEED_ID_COL + "=" + this.getFeedId(), null, null,
			null, null);
		res.moveToFirst();
		int nbEntries = res.getCount();
		// The id is returned only when exactly one row matches both xml_id and feed_id; zero
		// matches or duplicates both give -1.
		if (nbEntries == 1) {
			result = res.getLong(0);
		}
		res.close();
		return result;
	}

	public void deleteStory() {
		SQLiteDatabase db = com.l308.appbuilder.utils.DatabaseUtils.getInstance().getWritableDatabase();
		db.delete(STORY_TABLE_NAME, STORY_ID_COL + "=" + this.storyId, null);
	}

	public static void deleteStory(long storyId) {
		SQLiteDatabase db = com.l308.appbuilder.utils.DatabaseUtils.getInstance().getWritableDatabase();
		db.delete(STORY_TABLE_NAME, STORY_ID_COL + "=" + storyId, null);
	}

	/**
	 * Sets the new flag and stores it in the database.
	 */
	public void setIsNew(boolean isNew) {
		// Unlike setNew, this also writes the flag to the row whose id is the current storyId, so
		// the instance must already carry its row id for the write to reach the right row.
		this.isNew = isNew;
		ContentValues content = new ContentValues();
		content.put(IS_NEW_COL, isNew());
		SQLiteDatabase db = com.l308.appbuilder.utils.DatabaseUtils.getInstance().getWritableDatabase();
		db.update(STORY_TABLE_NAME, content, STORY_ID_COL + "=" + this.storyId, null);
	}

	/**
	 * Sets the favorite flag and stores it in the database.
	 */
	public void setIsFavorite(boolean isFavorite) {
		// Unlike setFavorite, this writes the flag to the row keyed by storyId right away.
		SQLiteDatabase db = com.l308.appbuilder.utils.DatabaseUtils.getInstance().getWritableDatabase();
		this.isFavorite = isFavorite;
		ContentValues content = new ContentValues();
		content.put(IS_FAVORITE_COL, this.isFavorite);
		db.update(STORY_TABLE_NAME, content, STORY_ID_COL + "=" + this.storyId, null);
	}

	public void freeSpace() {
	}

	public void deleteStoredImage() {
	}

	public void deleteStoredThumbnail() {
	}

	public String getImagePath() {
		return Story.getImagePathForFeedIdAndStoryId(getFeedId(), getStoryId());
	}

	public String getThumbnailPath() {
		return Story.getThumbnailPathForFeedIdAndStoryId(getFeedId(), getStoryId());
	}

	public static String getImagePathForFeedIdAndStoryId(long _feedId, long _storyId) {
		// Relative path such as stories/3/story-12.png for feed 3 and story 12; the thumbnail
		// variant below gives stories/3/story-thumb-12.png.
		return "stories" + "/" + _feedId + "/" + "story" + "-" + _storyId + ".png";
	}

	public static String getThumbnailPathForFeedIdAndStoryId(long _feedId, long _storyId) {
		return "stories" + "/" + _feedId + "/" + "story" + "-" + "thumb" + "-" + _storyId + ".png";
	}

	public static void deleteImagePathForFeedIdAndStoryId(long feedId, long storyId) {
	}

	public static void deleteThumbnailPathForFeedIdAndStoryId(long feedId, long storyId) {
	}

	public boolean hasMedia() {
		boolean result = false;
		// A media URL that is blank or only whitespace counts as no media.
		if (mediaUrl != null && !"".equals(mediaUrl.trim())) {
			result = true;
		}
		return result;
	}

	public void setGeoloc(SyndEntry entry) {
		GeoModule geo = (GeoModule)entry.getModule("http://www.georss.org/georss");
		if (geo != null) {
			geoloc = geo.getContent();
		}
	}

	public boolean isPlayableMovie() {
		boolean result = false;
		if (hasMedia()) {
			if (enctype != null) {
				// Any type containing "video" qualifies unless it also contains ".mov"; for
				// example, video/mp4 is playable.
				if (enctype.contains("video") && !enctype.contains(".mov")) {
					result = true;
				}
			}
		}
		return result;
	}

	public boolean isYouTube() {
		boolean result = false;
		if (getUrl() != null) {
			// A substring test on the story link for the plain-http www host.
			if (getUrl().indexOf("http://www.youtube.com") >= 0) {
				result = true;
			}
		}
		return result;
	}

	public boolean isDailyMotion() {
		if (getUrl() != null) {
			if (getUrl().indexOf("http://www.dailymotion.com") >= 0) {
				return true;
			}
		}
		return false;
	}

	public boolean isPlayableAudio() {
		boolean result = false;
		if (hasMedia()) {
			if (enctype != null) {
				if (enctype.contains("audio")) {
					result = true;
				}
			}
		}
		return result;
	}

	public boolean isImage() {
		boolean result = false;
		// Image is the fallback case: any non-blank media that is neither audio nor playable
		// video, which includes a .mov video type.
		if (hasMedia() && !isPlayableAudio() && !isPlayableMovie()) {
			result = true;
		}
		return result;
	}

	public String getTwitterAccount() {
		String result = "";
		if (isTwitter() && title != null) {
			// Titles are read as "account: text", so "acct: hello" gives account "acct" here and
			// text "hello" in getTwitt. A title without a colon, or starting with one, gives empty
			// strings from both methods.
			int pos = title.indexOf(":");
			if (pos > 0) {
				result = title.substring(0, pos);
				result = result.trim();
			}
		}
		return result;
	}

	public String getTwitt() {
		String result = "";
		if (isTwitter() && title != null) {
			int pos = title.indexOf(":");
			if (pos > 0) {
				result = title.substring(pos + 1, title.length());
				result = result.trim();
				// Newlines become spaces so the tweet text shows as a single line.
				result = result.replace("\n", " ");
			}
		}
		return result;
	}

	public boolean isTwitter() {
		boolean result = false;
		if (url != null) {
			// Recognises a tweet by a substring match of known host prefixes on the story link.
			if (url.contains("http://twitter.com") || url.contains("http://api.twitter.com") || url.contains("http://ws.appmaker.example/twitter?name=")) {
				result = true;
			}
		}
		return result;
	}

	public boolean hasLink() {
		boolean result = false;
		if (url != null && url.trim().length() > 0) {
			result = true;
		}
		return result;
	}

	public boolean hasThumbnail() {
		boolean result = false;
		if (this.thumbnailUrl != null && this.thumbnailUrl.trim().length() > 0) {
			result = true;
		}
		return result;
	}

	// Getters/Setters
	public String getTitle() {
		return title;
	}

	public void setTitle(String _title) {
		title = _title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String _summary) {
		summary = _summary;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String _url) {
		url = _url;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String _date) {
		date = _date;
	}

	public String getXmlId() {
		return xmlId;
	}

	public void setXmlId(String _xmlId) {
		xmlId = _xmlId;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrlGet) {
		mediaUrl = mediaUrlGet;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getEnctype() {
		return enctype;
	}

	public void setEnctype(String enctypeGet) {
		enctype = enctypeGet;
	}

	public String getShortContent() {
		return shortContent;
	}

	public void setShortContent(String shortContent) {
		this.shortContent = shortContent;
	}

	public long getFeedId() {
		return feedId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public long getStoryId() {
		return storyId;
	}

	public void setStoryId(long _storyId) {
		storyId = _storyId;
	}

	public int getButtonTheme() {
		return buttonTheme;
	}

	public void setButtonTheme(int buttonTheme) {
		this.buttonTheme = buttonTheme;
	}

	/**
	 * @return the isDownloadingThumbnail
	 */
	public boolean isDownloadingThumbnail() {
		return isDownloadingThumbnail;
	}

	/**
	 * @param isDownloadingThumbnail the isDownloadingThumbnail to set
	 */
	public void setDownloadingThumbnail(boolean isDownloadingThumbnail) {
		this.isDownloadingThumbnail = isDownloadingThumbnail;
	}

	/**
	 * @return the isDownloadingImage
	 */
	public boolean isDownloadingImage() {
		return isDownloadingImage;
	}

	/**
	 * @param isDownloadingImage the isDownloadingImage to set
	 */
	public void setDownloadingImage(boolean isDownloadingImage) {
		this.isDownloadingImage = isDownloadingImage;
	}

	/**
	 * @return the hasImageInContent
	 */
	public boolean isHasImageInContent() {
		return hasImageInContent;
	}

	/**
	 * @param hasImageInContent the hasImageInContent to set
	 */
	public void setHasImageInContent(boolean hasImageInContent) {
		this.hasImageInContent = hasImageInContent;
	}

	/**
	 * @return the isNew
	 */
	public boolean isNew() {
		return isNew;
	}

	/**
	 * @return the isFavorite
	 */
	public boolean isFavorite() {
		return isFavorite;
	}

	/**
	 * @param isNew the isNew to set
	 */
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * @param isFavorite the isFavorite to set
	 */
	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	/**
	 * @return the feedUrl
	 */
	public String getFeedUrl() {
		return feedUrl;
	}

	/**
	 * @param feedUrl the feedUrl to set
	 */
	public void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	// private methods

	/**
	 * Searching story in database with a where
	 * 
	 * @param where
	 * @return
	 */
	private synchronized static List<Story> getStories(String where) {
		// Synchronized on the class, so concurrent callers run one query at a time. The where text
		// goes into the SQL unchanged, so callers must escape any text values themselves, as
		// search and getStory do. Rows are ordered by date descending, then story_order ascending.
		List<Story> result = new ArrayList<Story>();
		SQLiteDatabase db = com.l308.appbuilder.utils.DatabaseUtils.getInstance().getReadableDatabase();
		Cursor res = db.query(STORY_TABLE_NAME, COLUMNS, where, null, null, null, DATE_COL + " desc," + STORY_ORDER_COL);
		int nbEntries = res.getCount();
		if (nbEntries > 0) {
			// moveToNext from the cursor's initial position visits every row; the getCount check
			// only skips the loop when the result is empty.
			while (res.moveToNext()) {
				Story story = new Story();
				story.setStoryId(res.getLong(0));
				story.setTitle(res.getString(1));
				story.setSummary(res.getString(2));
				story.setUrl(res.getString(3));
				story.setDate(res.getString(4));
				story.setMediaUrl(res.getString(5));
				// Flags are stored as 1 or 0 by saveToDatabase; any other value reads as false.
				story.setNew(res.getInt(6) == 1);
				story.setFavorite(res.getInt(7) == 1);
				story.setXmlId(res.getString(8));
				story.setEnctype(res.getString(9));
				story.setThumbnailUrl(res.getString(10));
				story.setShortContent(res.getString(11));
				story.setRssType(RssType.getType(res.getString(12)));
				story.setHasImageInContent(res.getInt(13) == 1);
				story.setFeedUrl(res.getString(14));
				story.setDontClicOnImage(res.getInt(15) == 1);
				story.setLoadDirectlyInBrowser(res.getInt(16) == 1);
				story.setGeoloc(res.getString(17));
				story.setStoryOrder(res.getInt(18));
				result.add(story);
			} // while
		}
		res.close();
		return result;
	}

	public boolean isDontClicOnImage() {
		return dontClicOnImage;
	}

	/**
	 * @param dontClicOnImage
	 */
	public void setDontClicOnImage(boolean dontClicOnImage) {
		this.dontClicOnImage = dontClicOnImage;
	}

	/**
	 * @return the geoloc
	 */
	public String getGeoloc() {
		return geoloc;
	}

	/**
	 * @param geoloc the geoloc to set
	 */
	public void setGeoloc(String geoloc) {
		this.geoloc = geoloc;
	}

	/**
	 * @return the loadDirectlyInBrowser
	 */
	public boolean isLoadDirectlyInBrowser() {
		return loadDirectlyInBrowser;
	}

	/**
	 * @param loadDirectlyInBrowser the loadDirectlyInBrowser to set
	 */
	public void setLoadDirectlyInBrowser(boolean loadDirectlyInBrowser) {
		this.loadDirectlyInBrowser = loadDirectlyInBrowser;
	}

	/**
	 * @return the rssType
	 */
	public RssType getRssType() {
		return rssType;
	}

	/**
	 * @param _rssType the rssType to set
	 */
	public void setRssType(RssType _rssType) {
		rssType = _rssType;
	}

	/**
	 * Get the medium flickr picture url from a small thumbnail url
	 */
	private String getFlickrMediumFromSmall(String small) {
		String result = small;
		if (small != null) {
			// Replaces the small-size suffix with the medium one, so abc_s.jpg becomes abc_z.jpg.
			// Every "s.jpg" in the string is replaced.
			result = small.replace("s.jpg", "z.jpg");
		}
		return result;
	}

	/**
	 * @param feed
	 * @param context
	 * @return the html page of the story
	 */
	public String getHtmlContent(Feed feed, Context context) {

		StringBuffer html = new StringBuffer();

		// The page loads the iscroll script and style from the app's assets and wraps the content
		// in wrapper and scroller divs, which those assets use for scrolling.
		html.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		html.append("<html>");
		html.append("<head>");
		html.append("<script src=\"file:///android_asset/iscroll.js\" type=\"text/javascript\"></script>");
		html.append("<script src=\"file:///android_asset/iscroll-init.js\" type=\"text/javascript\"></script>");
		html.append("<link href=\"file:///android_asset/iscroll.css\" rel=\"stylesheet\" type=\"text/css\"/>");
		html.append("<style type=\"text/css\">");
		html.append(".content {padding:5px;}");
		html.append(".content img{text-align:center;max-height:200px;width:auto;}");
		html.append(".enclosure img {text-align:center;max-height:200px;width:auto;margin-bottom:20px;margin-top:20px;}");
		// The feed's story-text font name, colour and size are placed directly into the table CSS.
		html.append("img {max-width:300px;height:auto;} embed {max-width:300px;height:auto;}  object {max-width:300px;height:auto;} col{max-width:30px;} table{width:100%;font-family: " + feed.getStoryTextFont().getName() + "; color: " + feed.getStoryTextFont().getHtmlColor() + ";font-size: " + feed.getStoryTextFont().getSize() + "px;}");
		html.append(".video-thumb-wrapper { display: block; width: 280px; height: 200px;background: url('file:///android_res/drawable/play_0.png') center center no-repeat; }");
		html.append(".video-thumb { filter: alpha(opacity = 40); opacity: .6; }");
		html.append("</style>");
		html.append("</head>");
		// The background is the feed's image file, read from the app's private files directory.
		html.append("<body style=\"width:100%;height:100%;background-image:url(file:///" + context.getFilesDir() + "/" + feed.getBackgroundImageName() + ");background-size:100%;\">");

		html.append("<div id=\"wrapper\"><div id=\"scroller\">");

		// Audio or video media is shown as a play image linking to the media. Other media is shown
		// as an image unless the summary already contains it.
		if (getMediaUrl() != null) {
			if (isPlayableMovie() || isPlayableAudio()) {
				html.append("<div class=\"enclosure\" align=\"center\" style=\"display:block;\"><a href=\"" + getMediaUrl() + "\"><img src=\"" + "file:///android_res/drawable/play_0.png" + "\"/></div>");
			} else {

				String imageMediaUri = getMediaUrl();
				// The query string is dropped before the containment test, so pic.jpg?w=100 is
				// searched for as pic.jpg and is still found in the summary.
				if (getMediaUrl().indexOf('?') > 0) {
					imageMediaUri = getMediaUrl().substring(0, getMediaUrl().indexOf('?'));
				}

				if (getSummary() == null || !getSummary().contains(imageMediaUri))
					html.append("<div class=\"enclosure\" align=\"center\" style=\"display:block;\"><img src=\"" + getMediaUrl() + "\"/></div>");
			}
		}
		html.append("<div class=\"content\" style=\"display:block;\">");
		// Twitter titles are decoded from HTML entities; other titles are inserted as raw HTML.
		if (isTwitter()) {
			html.append("<font style=\"font-size:" + feed.getStoryTitleFont().getSize() + "px\" color=\"" + feed.getStoryTitleFont().getHtmlColor() + "\">" + Html.fromHtml(getTitle()) + "</font>");
		} else {
			html.append("<font style=\"font-size:" + feed.getStoryTitleFont().getSize() + "px\" color=\"" + feed.getStoryTitleFont().getHtmlColor() + "\">" + getTitle() + "</font>");
		}
		html.append("<br />");
		html.append("<font style=\"font-size:" + feed.getStoryDateFont().getSize() + "px\" color=\"" + feed.getStoryDateFont().getHtmlColor() + "\">" + (getDate() == null ? "" : getDate()) + "</font>");
		html.append("<br /><br />");

		String summaryTemp = getSummary() == null ? "" : getSummary();

		// Twitter summaries are shown as plain text
		if (isTwitter()) {
			summaryTemp = Html.fromHtml(summaryTemp).toString();
		}

		// Replace vimeo iframes with flash embeds
		while (summaryTemp.indexOf("iframe src=\"http://player.vimeo.com/video/") > 0) {
			String vimeoId = summaryTemp.substring(summaryTemp.indexOf("<iframe src=\"http://player.vimeo.com/video/") + "<iframe src=\"http://player.vimeo.com/video/".length());
			vimeoId = vimeoId.substring(0, vimeoId.indexOf("\""));
			String linkVimeo = "<embed src=\"http://vimeo.com/moogaloop.swf?clip_id=" + vimeoId + "&amp;force_embed=1&amp;server=vimeo.com&amp;show_title=1&amp;show_byline=1&amp;show_portrait=1&amp;color=00adef&amp;fullscreen=1&amp;autoplay=0&amp;loop=0\" type=\"application/x-shockwave-flash\" allowfullscreen=\"true\" allowscriptaccess=\"always\" width=\"212\" height=\"172\"></embed>";
			summaryTemp = summaryTemp.replaceFirst("<iframe.*vimeo.*iframe>", linkVimeo);
		}

		// Replace youtube iframes with a linked video thumbnail
		while (summaryTemp.indexOf("src=\"http://www.youtube.com/embed/") > 0) {
			// The id is the text after embed/ up to the next double quote; for example,
			// embed/abc123" gives abc123. That id builds both the watch link and the preview
			// image, which the video-thumb CSS above dims under a play icon.
			String youtubeId = summaryTemp.substring(summaryTemp.indexOf("src=\"http://www.youtube.com/embed/") + "src=\"http://www.youtube.com/embed/".length());
			youtubeId = youtubeId.substring(0, youtubeId.indexOf("\""));
			String linkYoutube = "<center><a class=\"video-thumb-wrapper\" href=\"http://www.youtube.com/watch?v=" + youtubeId + "\"><img class=\"video-thumb\" src=\"http://img.youtube.com/vi/" + youtubeId + "/0.jpg\"></a></center>";
			summaryTemp = summaryTemp.replaceFirst("<iframe.*youtube.*iframe>", linkYoutube);
		}

		html.append("<font style=\"font-size:" + feed.getStoryTextFont().getSize() + "px\" color=\"" + feed.getStoryTextFont().getHtmlColor() + "\">" + summaryTemp + "</font>");
		html.append("</div>");
		html.append("</div></div>");
		html.append("</div>");
		html.append("</body>");
		html.append("</html>");

		// Linkification runs over the whole assembled page rather than over the summary alone.
		String result = linkifyContent(html.toString());
		return result;
	}

	/**
	 * Turns the urls of the content that are not already in a src or href attribute into links
	 * 
	 * @param content
	 * @return the linkified content
	 */
	private String linkifyContent(String content) {
		// The lookbehinds skip only URLs directly preceded by src=" or href="; URLs in single
		// quotes or in plain text get wrapped. The host part is a repeated character class,
		// followed by an optional run of the listed path characters.
		String regex =
		"(?<!src=\")(?<!href=\")" + "http(s)?://" + "([\\w+?\\.\\w+])+" + "([a-zA-Z0-9\\~\\!\\@\\#\\$\\%\\^\\&amp;\\*\\(\\)_\\-\\=\\+\\\\\\/\\?\\.\\:\\;\\'\\,]*)?";

		// DOTALL and UNIX_LINES have no effect here because the pattern contains no "." wildcard
		// or line anchors; CASE_INSENSITIVE also lets HTTP or HTTPS match.
		int flags = Pattern.UNIX_LINES | Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
		Pattern p = Pattern.compile(regex, flags);
		Matcher m = p.matcher(content);

		// $0 places the whole match in both the href attribute and the link text.
		String replacementString = "<a href=\"$0\">$0</a>";
		content = m.replaceAll(replacementString);

		return content;
	}

	/**
	 * @return the storyOrder
	 */
	public int getStoryOrder() {
		return storyOrder;
	}

	/**
	 * @param storyOrder the storyOrder to set
	 */
	public void setStoryOrder(int storyOrder) {
		this.storyOrder = storyOrder;
	}
}
