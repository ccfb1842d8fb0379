/*
 * Grid adapter for a feed's story images. Each cell is a 140 by 140 center-cropped ImageView
 * filled through an ImageLoader created with size 48. getItem returns null and getItemId returns 0
 * for every position, so callers must use positions into the feed's story list.
 */
package com.l308.appbuilder.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.ImageLoader;

public class ImageAdapter extends BaseAdapter {
    private Activity		activity;
	private Context 		context;
	private Feed 			feedImage;
	private static final int IMAGE_SIZE = 48;
	private ImageLoader imageLoader;
    
    public ImageAdapter(Activity activity, Context context, Feed feedImage) {
    	this.activity		= activity;
        this.context = context;
        this.feedImage = feedImage;
        imageLoader=new ImageLoader(context,IMAGE_SIZE);
    }
 
    /**
     * The count follows the feed's story list, so it has to stay in step with the stories shown.
     */
    public int getCount() {
        return feedImage.getStories().size();
    }
 
    public Object getItem(int position) {
        return null;
    }
 
    public long getItemId(int position) {
        return 0;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null story returns the recycled view unchanged, which may be null.
        Story story = feedImage.getStories().get(position);
        if (story != null) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(context);
                // Size, scale and padding are set only on new views; recycled ones keep them.
                imageView.setLayoutParams(new AbsListView.LayoutParams(140, 140));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(1, 1, 1, 1);
            } else {
                imageView = (ImageView) convertView;
            }
            // Prefers the thumbnail, then the media URL. With neither, the cell is cleared.
            if(story.getThumbnailUrl()!=null){
	            imageView.setTag(story.getThumbnailUrl());
	            imageLoader.DisplayImage(story.getThumbnailUrl(), activity, imageView);
            } else if (story.getMediaUrl()!=null) {
	            imageView.setTag(story.getMediaUrl());
	            imageLoader.DisplayImage(story.getMediaUrl(), activity, imageView);
            } else {
	            // Clearing the tag as well as the image means a recycled cell shows nothing for
	            // this story.
	            imageView.setTag(null);
	            imageView.setImageDrawable(null);
            }
            return imageView;
        }
        
        return convertView;        
    }
    
}
