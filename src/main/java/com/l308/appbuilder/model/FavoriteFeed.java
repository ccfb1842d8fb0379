/*
 * Presents the user's favorite stories as a feed that borrows its look from another feed. The
 * constructor copies the id, type, colors, fonts and image names from the source feed. Both load
 * methods replace the story list with Story.getFavorites() instead of fetching anything.
 */
package com.l308.appbuilder.model;

import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.utils.ContextManager;

import java.util.ArrayList;

public class FavoriteFeed extends Feed {
	
	/**
	 * feed must be non-null, and ContextManager must already hold a context for the localized name
	 * lookup. The story list starts empty and the loaded and timeout flags start false until a
	 * load method runs.
	 */
	public FavoriteFeed(Feed feed) {	
		
		super();		
		
		setFeedId(feed.getFeedId());
		setUrl("");	
		setName(ContextManager.getContext().getString(R.string.tab_name_favorits));	
		setButtonTheme(feed.getButtonTheme());
		setHasHeaderImage(feed.isHasHeaderImage());
		setHasBackgroundImage(feed.isHasBackgroundImage());
		setHasLogo(feed.isHasLogo());
		setBackgroundColor(feed.getBackgroundColor());
		setHeaderBackgroundColor(feed.getHeaderBackgroundColor());
		setHeaderImageWithTitle(feed.isHeaderImageWithTitle());
		setHasDefaultImage(feed.isHasDefaultImage());
		setIcon(feed.getIcon());
		setHeaderFont(feed.getHeaderFont());
		setHeaderDateFont(feed.getHeaderDateFont());	
		setStoriesFont(feed.getStoriesFont());
		setStoriesDateFont(feed.getStoriesDateFont());
		setStoryTextFont(feed.getStoryTextFont());
		setStoryDateFont(feed.getStoryDateFont());
		setStoryTitleFont(feed.getStoryTitleFont());
		
		setType(feed.getType());
				
		setHeaderImageName(feed.getHeaderImageName());
		setBackgroundImageName(feed.getBackgroundImageName());
		setLogoImageName(feed.getLogoImageName());
		setIconImageName(feed.getIconImageName());
		setHasSurroundings(feed.isHasSurroundings());
		setDefaultImageName(feed.getDefaultImageName());
		
		setUpDownButtonColor(feed.getUpDownButtonColor());
		
		setSeparatorColor(feed.getSeparatorColor());
		
		setStories(new ArrayList<Story>());
		
		setTimeoutOccured(false);	
		setLoaded(false);
		
	}
	
	/**
	 * The favorites are read synchronously, so both callbacks fire in order on the caller's
	 * thread. inBackground is not used, and a null listener is allowed.
	 */
	@Override
	public void loadFromWeb(FeedLoadingListener feedLoadingListener, boolean inBackground) {
			
		if (feedLoadingListener != null) {
			feedLoadingListener.feedStartedLoading();
		}

		setStories(Story.getFavorites());
		
		if (feedLoadingListener != null) {
			feedLoadingListener.feedEndedLoading();
		}
	}
	
	/**
	 * Reads the same favorites as loadFromWeb, but with no listener to notify.
	 */
	@Override
	public void loadFromDb() {
		
		setStories(Story.getFavorites());
			
	}

}
