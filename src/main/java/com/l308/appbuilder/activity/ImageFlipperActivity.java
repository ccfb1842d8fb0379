/*
 * Shows a feed's stories as an image grid inside the flipper screen that FlipperActivity manages,
 * and supplies that base class with this screen's layout, flipper and container ids. Tapping a
 * grid cell fills a Gallery with the same feed, opens it at the tapped position and flips forward
 * with a right-to-left slide. The grid adapter is rebuilt from getFeed() both in
 * configureStoriesList and when the feed list animation ends, so the grid always reflects the
 * current feed. Control.handleRefreshVisibility runs after each rebuild and after each flip.
 */
package com.l308.appbuilder.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.Toast;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.adapter.GalleryAdapter;
import com.l308.appbuilder.adapter.ImageAdapter;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.utils.AppBuilderAnimationUtils;

public class ImageFlipperActivity extends FlipperActivity {
				
	@Override
	protected int getLayoutId() {		
		return R.layout.image_flipper_layout;
	}

	@Override
	protected int getFlipperLayoutId() {
		return R.id.image_flipper_view;
	}
	
	@Override
	protected int getLinearLayoutId() {
		return R.id.image_flipper_layout;
	}

	@Override
	protected View createStoriesView() {
		// The grid found in the layout serves as the stories list, and the other methods cast
		// getListStories() to GridView on that basis.
		return this.findViewById(R.id.image_grid_view);
	}

	@Override
	protected View createDetailView() {
		// No separate detail view is built here, because the detail content is the gallery that
		// the grid's click listener fills.
		return null;
	}

	@Override
	protected Animation.AnimationListener getFeedListAnimationListener() {
		return new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				// The adapter is replaced only once the animation has finished, so the grid shows
				// the feed as it stands at that moment.
				setListStoriesAdapter(new ImageAdapter(ImageFlipperActivity.this, getFlipper().getContext(), getFeed()));
				((GridView)getListStories()).setAdapter(getListStoriesAdapter());				
				Control.handleRefreshVisibility(ImageFlipperActivity.this);
			}
				
			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
				
		};
	}

	@Override
	protected void configureStoriesList() {
		setListStoriesAdapter(new ImageAdapter(this, getFlipper().getContext(), getFeed()));
		((GridView)getListStories()).setAdapter(getListStoriesAdapter());				
	}
		
	protected void configureStoriesListListener() {
		((GridView)getListStories()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {				
				
				// A new GalleryAdapter over the whole feed is made on every tap, so gallery
				// positions line up with grid positions and setSelection(position) opens on the
				// tapped image.
				Gallery g = (Gallery) findViewById(R.id.image_gallery_view);					
				
				g.setAdapter(new GalleryAdapter(g.getContext(), getFeed(), ImageFlipperActivity.this));
				
				g.setSelection(position);
				g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					public void onItemClick(AdapterView parent, View v, int position, long id) {
												
						// The gallery position indexes the feed's stories directly, so tapping the
						// third image shows the title of stories index 2.
						Toast.makeText(ImageFlipperActivity.this, getFeed().getStories().get(position).getTitle(), Toast.LENGTH_SHORT).show();
						
					}
					
				});		
				registerForContextMenu(g);
					
				// Both animations are set before showNext so that this flip slides in from the
				// right and out to the left.
				getFlipper().setInAnimation(AppBuilderAnimationUtils.inFromRightAnimation());
				getFlipper().setOutAnimation(AppBuilderAnimationUtils.outToLeftAnimation());
				getFlipper().showNext();													
				
				Control.handleRefreshVisibility(ImageFlipperActivity.this);				
			}
			
		});
	}
	
}
