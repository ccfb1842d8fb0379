/*
 * Builds a row for each TokenApplication. The icon is fetched through an ImageLoader created with
 * size 48, from a URL that WebServices builds from the app id. The app name is shown at the feeds
 * font size, in black.
 */
package com.l308.appbuilder.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.TokenApplication;
import com.l308.appbuilder.utils.ImageLoader;
import com.l308.appbuilder.utils.WebServices;

import java.util.List;

public class TokenApplicationAdapter extends ArrayAdapter<TokenApplication>{

	private List<TokenApplication> 	tokens;
	private ImageLoader 			imageLoader;
	private Activity 				activity;
	private static final int 		IMAGE_SIZE = 48;
	
	public TokenApplicationAdapter(Context context, int textViewResourceId, List<TokenApplication> tokens, Activity activity) {
		super(context, textViewResourceId, tokens);
		this.tokens	= tokens;
		this.activity=activity;
		// One loader per adapter, shared by all rows it builds.
		this.imageLoader=new ImageLoader(context,IMAGE_SIZE);
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View storyLineView = v;
		
		if (storyLineView == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			storyLineView = vi.inflate(R.layout.token_line_layout, null);
		}

		// A null entry returns the row unchanged, possibly with a recycled row's old content.
		TokenApplication token = tokens.get(position);
		
		if (token!= null) {
			ImageView imgView 			= (ImageView)storyLineView.findViewById(R.id.token_line_appicon_view);
			if (imgView != null){
				// Made visible on every bind, since a recycled row could have it hidden.
				imgView.setVisibility(View.VISIBLE);
				// The tag and the requested URL are built from the same app id, so they match.
				imgView.setTag(WebServices.getApplicationIconUrl(token.getAppId()));
				imageLoader.DisplayImage(WebServices.getApplicationIconUrl(token.getAppId()), activity, imgView);
			}
        	
			
			TextView title 					= (TextView)storyLineView.findViewById(R.id.token_line_title_view);
			if(title != null) {
				title.setText(token.getAppName());
				// Only the size follows the feeds font; the colour is always black.
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Control.getApplication().getFeedsFont().getSize());
				title.setTextColor(Color.BLACK);
			}

		}
		
		return storyLineView;
	}

	
}
