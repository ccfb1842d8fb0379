package com.l308.appbuilder.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.adapter.StoriesAdapter;
import com.l308.appbuilder.adapter.TwitterStoriesAdapter;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.AppBuilderAnimationUtils;

import java.util.List;

/**
 * RSS feed screen: child 0 of the flipper lists the stories, child 1 shows one story's page with
 * its favourite, share and browser buttons.
 */
public class StandardFeedFlipperActivity extends FlipperActivity {

	/**
	 * The listed stories. Favorite and search screens set it before super.onCreate.
	 */
	protected List<Story> stories;

	@Override
	protected int getLayoutId() {
		return R.layout.feed_flipper_layout;
	}

	@Override
	protected int getFlipperLayoutId() {
		return R.id.flipper_view;
	}

	@Override
	protected int getLinearLayoutId() {
		return R.id.feed_flipper_layout;
	}

	@Override
	protected View createStoriesView() {
		return this.findViewById(R.id.list_stories_view);
	}

	@Override
	protected View createDetailView() {
		return this.findViewById(R.id.story_webview_view);
	}

	/**
	 * Lists the feed's stories, a Twitter feed with its own rows; the empty label shows when there
	 * are none.
	 */
	@Override
	protected void configureStoriesList() {
		this.stories = getFeed().getStories();
		findViewById(R.id.list_stories_label_view).setVisibility(stories.size() > 0 ? View.GONE : View.VISIBLE);
		if (getFeed().isTwitter()) {
			setListStoriesAdapter(new TwitterStoriesAdapter(getFlipper().getContext(), R.layout.story_line_twitter_layout, getFeed()));
		} else {
			setListStoriesAdapter(new StoriesAdapter(this, getFlipper().getContext(), R.layout.story_line_layout, getFeed(), stories));
		}
		((ListView) getListStories()).setAdapter(getListStoriesAdapter());
	}

	@Override
	protected void configureStoriesListListener() {
		((ListView) getListStories()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showStory(stories.get(position));
			}
		});
	}

	@Override
	protected Animation.AnimationListener getFeedListAnimationListener() {
		return new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				configureStoriesList();
				Control.handleRefreshVisibility(StandardFeedFlipperActivity.this);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		};
	}

	/**
	 * Opens the story's page and marks the story read.
	 */
	private void showStory(final Story story) {
		story.setIsNew(false);

		final WebView webView = (WebView) getDetailView();
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.story_progress_bar_view);
		webView.setVisibility(View.VISIBLE);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
				progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webView.loadDataWithBaseURL(null, story.getHtmlContent(getFeed(), this), "text/html", "UTF-8", null);

		final ImageButton favorite = (ImageButton) findViewById(R.id.story_favorites_button_view);
		favorite.setImageResource(story.isFavorite() ? R.drawable.favorites_remove : R.drawable.favorites_add);
		favorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				story.setIsFavorite(!story.isFavorite());
				favorite.setImageResource(story.isFavorite() ? R.drawable.favorites_remove : R.drawable.favorites_add);
				new AlertDialog.Builder(getContext())
						.setMessage(story.isFavorite() ? R.string.favorites_add_dialog_msg : R.string.favorites_remove_dialog_msg)
						.setPositiveButton(R.string.favorites_dialog_button, null)
						.show();
			}
		});

		findViewById(R.id.story_export_button_view).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, story.getTitle());
				share.putExtra(Intent.EXTRA_TEXT, story.hasLink() ? story.getTitle() + " " + story.getUrl() : story.getTitle());
				startActivity(Intent.createChooser(share, story.getTitle()));
			}
		});

		View browser = findViewById(R.id.story_web_button_view);
		browser.setVisibility(story.hasLink() ? View.VISIBLE : View.GONE);
		browser.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(story.getUrl())));
			}
		});

		getFlipper().setInAnimation(AppBuilderAnimationUtils.inFromRightAnimation());
		getFlipper().setOutAnimation(AppBuilderAnimationUtils.outToLeftAnimation());
		getFlipper().showNext();
		Control.handleRefreshVisibility(this);
	}
}
