/*
 * Builds a story row with an optional image, the title and a date and summary line, styled by the
 * feed's fonts. The image is the non-empty thumbnail, else image media chosen by an enctype
 * starting with "image", else a play icon for "audio" media, else it is hidden. Images are fetched
 * through an ImageLoader created with size 48.
 */
package com.l308.appbuilder.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.ImageLoader;

import java.util.List;

public class StoriesAdapter extends ArrayAdapter<Story>{

	private List<Story> 	stories;
	private Feed			feed;
	private Activity		activity;
	public ImageLoader 		imageLoader;
	private static final int IMAGE_SIZE = 48;
	
	public StoriesAdapter(Activity activity, Context context, int textViewResourceId, Feed feed, List<Story> stories) {
		super(context, textViewResourceId, stories);
		this.stories	= stories;
		this.feed	= feed;
		this.imageLoader=new ImageLoader(context,IMAGE_SIZE);
		this.activity	= activity;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View storyLineView = v;
		
		if (storyLineView == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			storyLineView = vi.inflate(R.layout.story_line_layout, null);
		}

		Story story = stories.get(position);
		
		if (story!= null) {
			// No null check here, so the row layout must contain this view.
			ImageView imgView 			= (ImageView)storyLineView.findViewById(R.id.story_line_img_view);
			if (story.getThumbnailUrl() != null && !story.getThumbnailUrl().equals("")){
				imgView.setVisibility(View.VISIBLE);
				imgView.setTag(story.getThumbnailUrl());
				imageLoader.DisplayImage(story.getThumbnailUrl(), activity, imgView);
			} else if (story.getMediaUrl() != null && !story.getMediaUrl().equals("") && story.getEnctype() != null && story.getEnctype().startsWith("image")) {
				imgView.setVisibility(View.VISIBLE);
				imgView.setTag(story.getMediaUrl());
				imageLoader.DisplayImage(story.getMediaUrl(), activity, imgView);
			} else if (story.getMediaUrl() != null && !story.getMediaUrl().equals("") && story.getEnctype() != null && story.getEnctype().startsWith("audio")) {
				imgView.setVisibility(View.VISIBLE);
				// Audio rows show a fixed play icon and are not tagged with a URL.
				imgView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.play_1));
			}else {
				imgView.setVisibility(View.GONE);
			}
        	
			
			TextView title 					= (TextView)storyLineView.findViewById(R.id.story_line_title_view);
			if(title != null) {
				// The title is parsed as HTML, so entities and tags in it are rendered.
				title.setText(Html.fromHtml(story.getTitle()));
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,feed.getStoriesFont().getSize());
				// Without a colour the title keeps the layout's colour.
				if(feed.getStoriesFont().getHtmlColor()!=null) title.setTextColor(Color.parseColor(feed.getStoriesFont().getHtmlColor()));
			}
			/* Description */
			TextView description 			= (TextView)storyLineView.findViewById(R.id.story_line_description_view);
			if(description != null) {
				// The separator is added only when both date and summary are non-empty: date "Mon"
				// and summary "abc" give "Mon - abc", date alone gives "Mon".
				String s = story.getDate()==null?"":story.getDate();
				if(s.equals("")== false && story.getShortContent()!=null && !story.getShortContent().equals("") )
					s=s+" - ";
				// Both parts use the date font's colour, or white without a date font; the summary
				// goes into the HTML as is, so its markup is rendered.
				description.setText(Html.fromHtml("<font color=\"" + (feed.getStoriesDateFont()==null ? "#FFFFFF" :  feed.getStoriesDateFont().getHtmlColor()) + "\">" + (s==null?"":s) + "</font><font color=\""
										+ (feed.getStoriesDateFont()==null ? "#FFFFFF" :  feed.getStoriesDateFont().getHtmlColor()) + "\">" + (story.getShortContent()==null?"":story.getShortContent())  + "</font>"));				
				// Without a date font the size is left as the layout sets it.
				if (feed.getStoriesDateFont() != null) description.setTextSize(TypedValue.COMPLEX_UNIT_DIP,feed.getStoriesDateFont().getSize());
			}
		}
		
		return storyLineView;
	}

	
}
