/*
 * Adapts a feed's stories to a Gallery, one view per story, with images fetched through an
 * ImageLoader created with size 256. Item and id are both the position, so callers work with
 * positions into the feed's story list.
 */
package com.l308.appbuilder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.ImageLoader;

public class GalleryAdapter extends BaseAdapter {
	
	private Context		context;
	int					mGalleryItemBackground;
	private Feed		feedImage;
	private static final int IMAGE_SIZE = 256;
	private ImageLoader imageLoader;
	private Activity	activity;
	
    public GalleryAdapter(Context c, Feed feed, Activity activity) {
        context 					= c;
        // Reads the first attribute of the Gallery1 styleable as the item background, 0 if unset;
        // the TypedArray must be recycled once read.
        TypedArray a 				= context.obtainStyledAttributes(R.styleable.Gallery1);
        mGalleryItemBackground 		= a.getResourceId(0, 0);
        a.recycle();
    
        feedImage 					= feed;
        imageLoader 				= new ImageLoader(c,IMAGE_SIZE);
        this.activity				= activity;
    }

    public int getCount() {
        return feedImage.getStories().size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        Story story = feedImage.getStories().get(position);
        // A null story returns the recycled view unchanged, which may be null.
        if (story != null) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(context);
                // The background is set only on new views; recycled views already carry it.
                imageView.setBackgroundResource(mGalleryItemBackground);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
            // Tags the view with the URL it should now show before the loader is asked for it.
            imageView.setTag(story.getMediaUrl());
            if (story.getMediaUrl() != null) imageLoader.DisplayImage(story.getMediaUrl(), activity, imageView);
            return imageView;
        }
        
        return convertView;
    }	

}
