/*
 * Shows one feed's geolocated stories as pins on a MapView. onCreate reads the tab and feed
 * indexes and the hosting flags from the intent, then picks the feed from the application's tabs.
 * loadData opens a modal progress dialog and starts a thread that fills the feed. That thread then
 * rebuilds the overlay on the UI thread, posts MSG_OK so mHandler closes the dialog, and fits the
 * camera to the pins. The refresh button reruns loadData. Back either slides the screen out of its
 * hosting group or asks whether to quit.
 */
package com.l308.appbuilder.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.map.AppBuilderItemizedOverlay;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.AppBuilderAnimationUtils;
import com.l308.appbuilder.utils.FeedListActivityContext;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;

import java.util.List;

public class AppbuilderMapActivity extends MapActivity implements IRefresh {
	private MapView mapView;
	/**
	 * mHandler closes the dialog on MSG_OK. On MSG_ERR it shows msg.obj, cast to String, as the
	 * dialog's message.
	 */
	public static final int MSG_OK = 0;
	public static final int MSG_ERR = 1;
	private ProgressBar progressBar;
	/**
	 * These index the application's tabs and that tab's feeds. Both are 0 when the intent has no
	 * extras.
	 */
	private int tabIndex;
	private int feedIndex;
	private Application application;
	private boolean isInMore;
	private Feed feed;
	private boolean isInFeedGroup;

	protected Context getContext() {
		Context context = null;
		if (isInMore) {
			context = MoreActivityContext.getContext();
		} else if (isInFeedGroup) {
			context = FeedListActivityContext.getContext();
		} else {
			context = this;
		}
		return context;
	}

	@Override
	public void onResume() {
		Control.handleRefreshVisibility(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// progressDialog is first set by loadData in onCreate, so it exists by the time the
		// activity pauses.
		this.progressDialog.dismiss();
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Control.handleRefreshVisibility(this);
		super.onWindowFocusChanged(hasFocus);
	}

	private int myProgress = 0;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.application = Control.getApplication();
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Bundle.getInt yields 0 for a missing key, so a partial set of extras still selects
			// tab 0 or feed 0.
			tabIndex = getIntent().getExtras().getInt("tab");
			feedIndex = getIntent().getExtras().getInt("feed");
			isInMore = getIntent().getExtras().getBoolean("more");
			isInFeedGroup = getIntent().getExtras().getBoolean("feedGroup");
		} else {
			tabIndex = 0;
			feedIndex = 0;
		}

		setContentView(R.layout.mapview_layout);
		mapView = (MapView) findViewById(R.id.mapview_view);
		mapView.setBuiltInZoomControls(true);

		// Both indexes must be in range, or List.get throws and creation fails.
		setFeed(application.getTabs().get(tabIndex).getFeeds().get(feedIndex));
		loadData();
	}

	private void loadData() {
		this.progressDialog = ProgressDialog.show(getContext(), getResources().getText(R.string.loading_title), getResources().getText(
				R.string.loading_content), true);
		// Each call starts its own thread, including every refresh.
		new Thread(this.loader).start();
	}

	private final Runnable loader = new Runnable() {
		public void run() {
			// A feed not yet loaded is fetched from the web. One already loaded is read again from
			// the database.
			if (!getFeed().isLoaded()) {
				getFeed().loadFromWeb(null, false);
			} else {
				getFeed().loadFromDb();
			}

			// The map may only be touched from the main thread.
			runOnUiThread(new Runnable() {
				public void run() {
					List<Overlay> mapOverlays = mapView.getOverlays();
					// One overlay holds all the pins; a reload replaces the one shown.
					mapOverlays.clear();
					// All pins share this one drawable.
					Drawable drawable = mapView.getResources().getDrawable(R.drawable.pin);
					AppBuilderItemizedOverlay itemizedoverlay = new AppBuilderItemizedOverlay(drawable, getContext());

					// Stories with no geoloc are skipped. A geoloc must be "lat lon" split by one
					// space, latitude first; otherwise parsing throws on the UI thread.
					for (Story mapPoint : getFeed().getStories()) {
						if (mapPoint.getGeoloc() != null) {
							String[] geolocPoints = mapPoint.getGeoloc().split(" ");
							// This map API takes integer microdegrees, e.g. 48.8566 * 1E6 = 48856600,
							// truncated by the int cast.
							GeoPoint point = new GeoPoint((int) (Double.parseDouble(geolocPoints[0]) * 1E6),
									(int) (Double.parseDouble(geolocPoints[1]) * 1E6));
							// The story's title and short content become the pin's title and
							// snippet.
							OverlayItem overlayitem = new OverlayItem(point, mapPoint.getTitle(), mapPoint.getShortContent());
							itemizedoverlay.addOverlay(overlayitem);
						}
					}
					mapOverlays.add(itemizedoverlay);

					mapView.postInvalidate();
					// mHandler belongs to the main thread, so the dialog closes after this
					// runnable returns.
					Message msg = getmHandler().obtainMessage(MSG_OK, null);
					getmHandler().sendMessage(msg);

					MapController controller = mapView.getController();
					// The span and center come from the overlay just built, so the camera fits
					// this load's pins.
					controller.zoomToSpan(itemizedoverlay.getLatSpanE6(), itemizedoverlay.getLonSpanE6());
					controller.setCenter(itemizedoverlay.getCenter());
				}
			});
		}
	};

	/**
	 * Created without a Looper argument during activity construction, so it runs its messages on
	 * the main thread.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_OK:
				progressDialog.dismiss();
				break;
			case MSG_ERR:
				if (progressDialog.isShowing()) {
					progressDialog.setMessage((String) msg.obj);
				}
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Here the feed group is checked before "more", the reverse of the order getContext uses.
		boolean quit = false;
		ActivityGroup group = null;
		if (isInFeedGroup()) {
			group = FeedListActivityContext.getContext();
		} else if (isInMore()) {
			group = MoreActivityContext.getContext();
		}
		if (group != null) {
			// Slides the window out to the right. The listener gets the group and tabIndex and
			// acts when the animation ends.
			getWindow().getDecorView().startAnimation(AppBuilderAnimationUtils.outToRightAnimation());
			getWindow().getDecorView().getAnimation()
					.setAnimationListener(AppBuilderAnimationUtils.getGroupAnimationListener(group, tabIndex, -1, true));
		} else {
			quit = true;
		}

		Control.handleRefreshVisibility(this);
		if (quit) {
			// Outside any group, back does not finish the activity; it shows the quit dialog.
			OnBackAlert.getDialog(this);
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Always true, so the refresh button shows whenever this screen is current.
	 */
	public boolean refreshIsVisible() {
		return true;
	}

	public void handleRefresh() {
		// A refresh tap reloads only while the map is on screen.
		if (mapView.isShown()) {
			loadData();
		}
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public int getMyProgress() {
		return myProgress;
	}

	public void setMyProgress(int myProgress) {
		this.myProgress = myProgress;
	}

	public boolean isInMore() {
		return isInMore;
	}

	public void setInMore(boolean isInMore) {
		this.isInMore = isInMore;
	}

	public Feed getFeed() {
		return feed;
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public int getFeedIndex() {
		return feedIndex;
	}

	public void setFeedIndex(int feedIndex) {
		this.feedIndex = feedIndex;
	}

	public boolean isInFeedGroup() {
		return isInFeedGroup;
	}

	public void setInFeedGroup(boolean isInFeedGroup) {
		this.isInFeedGroup = isInFeedGroup;
	}

	public Handler getmHandler() {
		return mHandler;
	}

}
