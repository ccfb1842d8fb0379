/*
 * Hosts the list of feeds for the tab named by the "tab" extra, as an ActivityGroup whose child
 * activities take over when a feed is tapped. It registers itself in ContextManager and
 * FeedListActivityContext on create and on every resume. A tap slides the window out to the left
 * and lets the animation listener from AppBuilderAnimationUtils open the feed at that position.
 * Back goes to the current child, returns to the More group, or offers to quit.
 */
package com.l308.appbuilder.activity;

import android.app.ActivityGroup;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.l308.appbuilder.Control;
import com.l308.appbuilder.adapter.FeedsAdapter;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.utils.AppBuilderAnimationUtils;
import com.l308.appbuilder.utils.ContextManager;
import com.l308.appbuilder.utils.FeedListActivityContext;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;

public class FeedListActivityGroup extends ActivityGroup {
	
	private ListView listFeeds;
	private boolean isInMore;
	
	private AdView adView;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ContextManager.setContext(this.getApplicationContext());
		this.buildView(false);			
		FeedListActivityContext.setContext(this);
		// Both buildView and this line read intent extras without a null check, so the group must
		// be started with extras carrying "tab" and "more".
		isInMore = this.getIntent().getExtras().getBoolean("more");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ContextManager.setContext(this.getApplicationContext());
		FeedListActivityContext.setContext(this);
		Control.handleRefreshVisibility(this);
		
		// A new request reloads the banner on each resume, but only when buildView created one.
		if (adView != null) adView.loadAd(new AdRequest());
	}
	
	public void buildView(boolean animate){
		// setContentView replaces the whole layout, so each call also builds a fresh list and,
		// when ads are enabled, a fresh banner.
		setContentView(R.layout.feed_group_layout);
		listFeeds = (ListView) findViewById(R.id.feed_group_list_feeds_view);
		final int tabIndex = getIntent().getExtras().getInt("tab");
		
		FeedsAdapter feedsAdapter = new FeedsAdapter(this, R.layout.feed_line_layout, 
				Control.getApplication().getTabs().get(tabIndex).getFeeds());
		listFeeds.setAdapter(feedsAdapter);
		ColorDrawable separatorColor = new ColorDrawable(Color.parseColor(Control.getApplication().getSeparatorColor()));
		listFeeds.setDivider(separatorColor);
		listFeeds.setDividerHeight(1);
		
		listFeeds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getWindow().getDecorView().startAnimation(AppBuilderAnimationUtils.outToLeftAnimation());
				getWindow().getDecorView().getAnimation().setAnimationListener(
	                    AppBuilderAnimationUtils.getGroupAnimationListener(FeedListActivityGroup.this, tabIndex, position, false));
			}
		});
		
		Application app = Control.getApplication();
		
		// A banner is added only when a provider id is set and feed ads are on; test apps use
		// Application.YOURAPPNOW_ADMOB_PROVIDER, and index 0 places the banner at the top of the
		// layout.
		if (app.getAddMobProviderId() != null && Control.getApplication().isAddMobOnFeeds()) {
			String addMobProviderId = "";
			if (app.isTest()) {
				addMobProviderId = Application.YOURAPPNOW_ADMOB_PROVIDER;
			} else {
				addMobProviderId = app.getAddMobProviderId();
			}
			adView = new AdView(this, AdSize.BANNER, addMobProviderId);
			LinearLayout layout = (LinearLayout)findViewById(R.id.feed_group_layout);
	        layout.addView(adView, 0);
	        adView.loadAd(new AdRequest());
		}
	}
	
	@Override
	public void onBackPressed() {
		// Computed before delegating or animating. With the list shown and not in More, there is
		// no delegation and no animation, and the quit dialog opens; with the list hidden and a
		// current child, the child handles back and no dialog appears.
		boolean quit = this.listFeeds.isShown() && !isInMore;
		
		if(getLocalActivityManager()!=null && 
			getLocalActivityManager().getCurrentActivity()!=null &&
			!listFeeds.isShown())
			getLocalActivityManager().getCurrentActivity().onBackPressed();
		else
			if (isInMore) {
				getWindow().getDecorView().startAnimation(AppBuilderAnimationUtils.outToRightAnimation());
				getWindow().getDecorView().getAnimation().setAnimationListener(
		                AppBuilderAnimationUtils.getGroupAnimationListener(MoreActivityContext.getContext(), -1, -1, true));
			}
		
		Control.handleRefreshVisibility(this);
		
		if (quit) {
			OnBackAlert.getDialog(FeedListActivityGroup.this);
		}
	}

	public boolean isInMore() {
		return isInMore;
	}

	public View getListFeeds() {
		return listFeeds;
	}
	
}
