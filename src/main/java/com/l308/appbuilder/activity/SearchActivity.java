/*
 * Search screen built on StandardFeedFlipperActivity, in which each edit of the search field
 * reruns Story.search and replaces the list adapter with the results. An empty query gives an
 * empty list without searching. A label in the layout is shown whenever there are no results and
 * hidden otherwise.
 */
package com.l308.appbuilder.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.l308.appbuilder.adapter.StoriesAdapter;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Story;

import java.util.ArrayList;

public class SearchActivity extends StandardFeedFlipperActivity {
				
	@Override
	protected int getLayoutId() {
		return R.layout.search_flipper_layout;
	}
	
	@Override
	protected int getFlipperLayoutId() {
		return R.id.search_flipper_view;
	}

	@Override
	protected int getLinearLayoutId() {
		return R.id.search_flipper_layout;
	}
	
	@Override
	protected View createStoriesView() {
		return this.findViewById(R.id.search_list_stories_view);
	}
	
	/**
	 * stories is set to an empty list before super.onCreate, so the value configureStoriesList
	 * hands to the adapter during setup is never null.
	 */
	public void onCreate(Bundle savedInstanceState) {
		
		//Init the list of stories
		stories = new ArrayList<Story>();
		
		//Create the activity
		super.onCreate(savedInstanceState);
		
		//Get the search text view
		EditText editText = (EditText)this.findViewById(R.id.search_text_view);
		
		//Add a change listener on it
		editText.addTextChangedListener(new TextWatcher() {
		    
			public void afterTextChanged(Editable s) {
		    }
		
			  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			  }
		
			//When the text change
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Clearing the field empties the list without calling Story.search, which leaves
				// the label visible.
				if (s.length() == 0) {
					stories = new ArrayList<Story>();
				} else {
					stories = Story.search(s.toString());
				}
				
				TextView tv = (TextView)findViewById(R.id.search_label_view);
				
				// The label tracks result count on each edit; zero results, including an empty
				// query, make it visible.
				if (stories.size() > 0) {
					tv.setVisibility(View.GONE);
				} else {
					tv.setVisibility(View.VISIBLE);
				}
				
				//Sets the new stories list
				setListStoriesAdapter(new StoriesAdapter(SearchActivity.this, getFlipper().getContext(), R.layout.story_line_layout, SearchActivity.this.getFeed(), stories));
				((ListView)SearchActivity.this.getListStories()).setAdapter(SearchActivity.this.getListStoriesAdapter());
				// A new adapter is made for every change, so the list always shows the latest
				// result set rather than a mutated one.
				SearchActivity.this.getListStoriesAdapter().notifyDataSetChanged();
			}	    
			
		});
		
	}
	
	@Override
	protected void configureStoriesList() {
		
		//Sets the adapter of the stories list
		setListStoriesAdapter(new StoriesAdapter(this, getFlipper().getContext(), R.layout.story_line_layout, getFeed(), stories));
		((ListView)getListStories()).setAdapter(getListStoriesAdapter());
		
	}
	
}
