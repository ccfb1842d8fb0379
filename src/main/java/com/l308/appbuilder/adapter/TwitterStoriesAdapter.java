/*
 * Binds each Story of a Feed to a list row in a fixed blue, 13dp text style with a row image. The
 * constructor gives feed.getStories() to ArrayAdapter as its backing list. getView then indexes
 * feed.getStories() directly by position rather than calling getItem, so it relies on that list
 * matching what the adapter holds.
 */
package com.l308.appbuilder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class TwitterStoriesAdapter extends ArrayAdapter<Story> {

    private Context context;
    private Feed feed;

    public TwitterStoriesAdapter(final Context context, final int textViewResourceId,
                                 final Feed feed) {
        super(context, textViewResourceId, feed.getStories());
        this.context = context;
        this.feed = feed;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View v = convertView;

        // Only inflate when no recycled row is passed in, since a recycled view already has the
        // layout.
        if (v == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.story_line_twitter_layout, null);
        }

        final ImageView imageView = (ImageView) v.findViewById(R.id.story_line_twitter_img_view);
        // The row image is set on every call, so recycled rows get it too.
        final Drawable bg = context.getResources().getDrawable(R.drawable.twitter_row);
        imageView.setImageDrawable(bg);

        final Story story = feed.getStories().get(position);

        // For a null story the text is left untouched, so a recycled row keeps its old text.
        if (story != null) {
            final TextView label = (TextView) v.findViewById(R.id.story_line_twitter_description_view);

            if (label != null) {
                // Null short content becomes an empty string before Html.fromHtml parses it.
                label.setText(Html.fromHtml(story.getShortContent() == null ? "" : story.getShortContent()));
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
                label.setTextColor(Color.parseColor("#305EF3"));
            }
        }

        return v;
    }
}
