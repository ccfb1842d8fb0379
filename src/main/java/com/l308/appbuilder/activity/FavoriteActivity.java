/*
 * Shows the user's saved favorite stories in the flipper's story list, reading
 * Story.getFavorites() at creation, in configureStoriesList, and again after each resume. After a
 * resume, a worker thread re-reads the favorites and posts message 0 to mHandlerRefresh, which
 * rebuilds the StoriesAdapter on the main thread and shows or hides the empty-list label.
 */
package com.l308.appbuilder.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.l308.appbuilder.adapter.StoriesAdapter;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Story;

public class FavoriteActivity extends StandardFeedFlipperActivity{	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The stories field is filled before super.onCreate runs, so it already holds favorites
		// during base setup.
		this.stories = Story.getFavorites();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
		new Thread(refresh).start();
	}
	
	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			FavoriteActivity.this.stories = Story.getFavorites();
			Message msg = mHandlerRefresh.obtainMessage(0, null);
            mHandlerRefresh.sendMessage(msg);
		}
	};
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views; it reads the favorites again rather than relying on the worker's result.
	 */
	final Handler mHandlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
	            case 0: {
	            	stories = Story.getFavorites();
					setListStoriesAdapter(new StoriesAdapter(FavoriteActivity.this, getFlipper().getContext(), R.layout.story_line_layout, getFeed(), stories));
			        ((ListView)getListStories()).setAdapter(getListStoriesAdapter());
			        getListStoriesAdapter().notifyDataSetChanged();
	            	
			        TextView tv = (TextView)findViewById(R.id.list_stories_label_view);
					// The label is visible only when there are no favorites: 0 stories shows it
					// and 3 hide it.
					if (stories.size() > 0){
						tv.setVisibility(View.GONE);
					}else{
						tv.setVisibility(View.VISIBLE);
					}	
	            break;
	            }
            }
        }
    };

	@Override
	protected void configureStoriesList() {
		this.stories = Story.getFavorites();
		
		TextView tv = (TextView)findViewById(R.id.list_stories_label_view);
		if (stories.size() > 0){
			tv.setVisibility(View.GONE);
		}else{
			tv.setVisibility(View.VISIBLE);
		}
		
		setListStoriesAdapter(new StoriesAdapter(this, getFlipper().getContext(), R.layout.story_line_layout, getFeed(), stories));
        ((ListView)getListStories()).setAdapter(getListStoriesAdapter());
	}
}
