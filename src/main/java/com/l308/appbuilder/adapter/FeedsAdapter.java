/*
 * Builds each row of a feed list. The icon is read from an app-private file named from the feed
 * id, and the app icon is used if that file can't be opened. The title uses the application-wide
 * feeds font. The badge shows "-" until the feed is loaded, then the count of its new stories.
 */
package com.l308.appbuilder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FeedsAdapter extends ArrayAdapter<Feed>{

	private List<Feed> feeds;
	/**
	 * getView declares a local of the same name, so this field only changes through setBadge.
	 */
	TextView badge;

	public FeedsAdapter(Context context, int textViewResourceId, List<Feed> feeds) {
		super(context, textViewResourceId, feeds);
		this.feeds = feeds;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View feedLineView = v;
		
		// A recycled row is reused as is; every field below is rewritten, so no old values carry
		// over.
		if (feedLineView == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			feedLineView = vi.inflate(R.layout.feed_line_layout, null);
		}

		Feed feed = feeds.get(position);
		if (feed != null) {
			ImageView feedIcon 	        = (ImageView)feedLineView.findViewById(R.id.feed_line_img_view);
			if (feedIcon != null){
				Drawable icon ;
				try{
					// The same name is passed to createFromStream as the drawable's source name.
					InputStream in = getContext().openFileInput(Feed.getFeedIconeImageName(feed.getFeedId()));
					icon = Drawable.createFromStream(in, Feed.getFeedIconeImageName(feed.getFeedId()));
					in.close();
				} catch (IOException ex){
					icon = getContext().getResources().getDrawable(R.drawable.icon);
				}		
				feedIcon.setImageDrawable(icon);
			}

			
			TextView feedTitle 	        = (TextView)feedLineView.findViewById(R.id.feed_line_title_view);
			if(feedTitle != null) {
				feedTitle.setText(feed.getName());
				feedTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Control.getApplication().getFeedsFont().getSize());
				// parseColor throws IllegalArgumentException on a malformed colour string.
				feedTitle.setTextColor(Color.parseColor(Control.getApplication().getFeedsFont().getHtmlColor()));
			}
			
			TextView badge = (TextView) feedLineView.findViewById(R.id.feed_line_badge_view);
			if (badge != null){
				Drawable background = getContext().getResources().getDrawable(R.drawable.badge_white);
				badge.setBackgroundDrawable(background);
				badge.getBackground().setBounds(0, 0, 20, 0 );				
				// Example: an unloaded feed shows "-"; a loaded one with 3 new stories shows "3".
				if (!feed.isLoaded()){
					badge.setText("-");
				} else {
					badge.setText(Integer.toString(Story.countNbNewStories(feed.getFeedId())));
				}
				
			}			
        }

		return feedLineView;
	}

	public TextView getBadge() {
		return badge;
	}

	public void setBadge(TextView badge) {
		this.badge = badge;
	}

}
