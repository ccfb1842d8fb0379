/*
 * Shows one feed's geolocated stories as markers in a SupportMapFragment. onCreate reads the tab
 * and feed indexes and the hosting flags from the intent, gets the GoogleMap, and selects the
 * feed. loadData opens a modal progress dialog and starts a thread that only fills the feed and
 * posts MSG_OK. All map work then happens in mHandler on the main thread: it clears old markers,
 * adds one marker per geolocated story while tracking their bounding box, and moves the camera to
 * that box. Tapping a marker's info window starts a route intent to its position.
 */
package com.l308.appbuilder.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;
import com.l308.appbuilder.utils.AppBuilderAnimationUtils;
import com.l308.appbuilder.utils.FeedListActivityContext;
import com.l308.appbuilder.utils.IntentFactory;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;

public class AppbuilderMapActivityV2 extends FragmentActivity implements IRefresh {
	public static final int MSG_OK = 0;
	public static final int MSG_ERR = 1;
	/**
	 * Stays null until the fragment returns a map. setUpMapIfNeeded tries in onCreate and again on
	 * each resume.
	 */
	private GoogleMap mMap;
	private ProgressBar progressBar;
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
		super.onResume();
		Control.handleRefreshVisibility(this);
		setUpMapIfNeeded();
	}

	@Override
	public void onPause() {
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
			// Bundle.getInt yields 0 for a missing key. Without extras, both indexes default to 0.
			tabIndex = getIntent().getExtras().getInt("tab");
			feedIndex = getIntent().getExtras().getInt("feed");
			isInMore = getIntent().getExtras().getBoolean("more");
			isInFeedGroup = getIntent().getExtras().getBoolean("feedGroup");
		} else {
			tabIndex = 0;
			feedIndex = 0;
		}

		// The layout must hold a SupportMapFragment with id mapview_view, because setUpMapIfNeeded
		// casts the fragment it finds.
		setContentView(R.layout.mapview_layout_v2);
		setUpMapIfNeeded();

		// Both indexes must be in range, or List.get throws.
		setFeed(application.getTabs().get(tabIndex).getFeeds().get(feedIndex));
		loadData();
	}

	private void loadData() {
		this.progressDialog = ProgressDialog.show(getContext(), getResources().getText(R.string.loading_title), getResources().getText(
				R.string.loading_content), true);
		// Each call, including every refresh, starts its own thread.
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

			// The thread touches no map objects. It only signals the main-thread handler, which
			// draws the markers.
			Message msg = getmHandler().obtainMessage(MSG_OK, null);
			getmHandler().sendMessage(msg);
		}
	};

	/**
	 * Created during activity construction without a Looper argument, so handleMessage runs on the
	 * main thread, where GoogleMap must be used.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_OK:
				progressDialog.dismiss();
				// A reload replaces the markers shown.
				mMap.clear();

				// The first story with a geoloc seeds the bounds.
				int first = 0;
				while (first < getFeed().getStories().size() && getFeed().getStories().get(first).getGeoloc() == null) first++;
				// When no story has a geoloc, no marker is added and the camera stays where it
				// was. The info-window listener is still set.
				if (first < getFeed().getStories().size()) {
					// Seeding min and max from a real point keeps the box from including a default
					// 0,0. A geoloc must be "lat lon" split by one space.
					String[] geolocPointsInit = getFeed().getStories().get(first).getGeoloc().split(" ");
					double minLat = Double.valueOf(geolocPointsInit[0]);
					double maxLat = Double.valueOf(geolocPointsInit[0]);
					double minLon = Double.valueOf(geolocPointsInit[1]);
					double maxLon = Double.valueOf(geolocPointsInit[1]);

					// The loop visits the seed story again. That adds its marker and leaves the
					// extremes unchanged.
					for (Story mapPoint : getFeed().getStories()) {
						if (mapPoint.getGeoloc() != null) {
							String[] geolocPoints = mapPoint.getGeoloc().split(" ");
							// Example: geolocs "48.85 2.35" and "45.76 4.83" give latitudes 45.76
							// to 48.85 and longitudes 2.35 to 4.83.
							maxLat = Math.max(Double.valueOf(geolocPoints[0]), maxLat);
							minLat = Math.min(Double.valueOf(geolocPoints[0]), minLat);
							maxLon = Math.max(Double.valueOf(geolocPoints[1]), maxLon);
							minLon = Math.min(Double.valueOf(geolocPoints[1]), minLon);
							LatLng latLng = new LatLng(Double.valueOf(geolocPoints[0]), Double.valueOf(geolocPoints[1]));
							mMap.addMarker(new MarkerOptions().position(latLng).title(mapPoint.getTitle()).snippet(mapPoint.getShortContent())
									.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
						}
					}

					LatLngBounds latLonBound = null;
					if (getFeed().getStories().size() > 0) {
						// Padding by 2 degrees on every side gives even a single story a box with
						// area. The example above becomes 43.76..50.85 by 0.35..6.83.
						latLonBound = new LatLngBounds(new LatLng(minLat - 2, minLon - 2), new LatLng(maxLat + 2, maxLon + 2));
					} else {
						latLonBound = new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
					}
					// The 50 is pixel padding kept between the box and the map's edges.
					mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLonBound, 50));
				}

				// Each MSG_OK sets this listener again, replacing the previous one.
				mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick(Marker marker) {
						// Opens directions to the tapped marker.
						startActivity(IntentFactory.createRouteIntent(marker.getPosition().latitude, marker.getPosition().longitude));
					}
				});
				break;
			// Shows msg.obj, cast to String, only while the dialog is still open.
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
		boolean quit = false;
		ActivityGroup group = null;
		// The feed group is checked before "more", the reverse of the order getContext uses.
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
			// Outside any group, back shows the quit dialog instead of finishing.
			OnBackAlert.getDialog(this);
		}
	}

	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview_view)).getMap();
		}
	}

	/**
	 * Always true, so the refresh button shows whenever this screen is current.
	 */
	public boolean refreshIsVisible() {
		return true;
	}

	public void handleRefresh() {
		// Unlike the MapView screen, this reloads without checking whether the map is on screen.
		loadData();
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
