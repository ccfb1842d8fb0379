/*
 * Search tab feed built from another feed through FavoriteFeed and named from a localized string;
 * its web and database loads do nothing.
 */
package com.l308.appbuilder.model;

import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.utils.ContextManager;

public class SearchFeed extends FavoriteFeed {

	public SearchFeed(Feed feed) {
		super(feed);
		
		this.setName(ContextManager.getContext().getString(R.string.tab_name_search));
	}

	
	@Override
	public void loadFromWeb(FeedLoadingListener loadingListener, boolean inBackground) {		
		
	}
	
	@Override
	public void loadFromDb() {
		
	}
}
