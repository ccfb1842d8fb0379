/*
 * Opens a feed as a v1 map screen and as a v2 map screen against the replacement server's three
 * geotagged stories. It checks the pins, the fitted view and the route opened from a pin. The v1
 * test reads overlays, spans and center from the MapView. The v2 test reads the markers and last
 * camera move kept by the stubbed GoogleMap. Both end by checking the started activity, whose data
 * must be the directions URL to the tapped story.
 */
package com.l308.appbuilder.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.maps.MapView;
import com.l308.appbuilder.Control;
import com.l308.appbuilder.activity.AppbuilderMapActivity;
import com.l308.appbuilder.activity.AppbuilderMapActivityV2;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.host.AppHost;
import com.l308.appbuilder.utils.DatabaseUtils;
import com.l308.appbuilder.utils.IntentFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MapFeedTest {

	/**
	 * The lighthouse's coordinates, 48.5 and -4.5, as a directions URL; both map versions must
	 * build this same one.
	 */
	private static final String ROUTE = "http://maps.google.com/maps?daddr=48.5,-4.5";

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.freshApp();
	}

	@Test
	public void v1PinsTheGeotaggedStoriesAndAPinOffersItsRoute() throws Exception {
		Intent intent = IntentFactory.createIntent(app, Control.getApplication(), 2, 0);
		AppbuilderMapActivity map = Robolectric.buildActivity(AppbuilderMapActivity.class, intent).setup().get();
		final MapView view = (MapView) map.findViewById(R.id.mapview_view);
		AppHost.waitUntil(() -> view.getMapCenter() != null);

		// Exactly one overlay both before and after the refresh, so a reload must replace the pins
		// rather than add a second overlay.
		assertEquals(1, view.getOverlays().size());
		map.handleRefresh();
		AppHost.waitForLoad();
		assertEquals(1, view.getOverlays().size());
		AppBuilderItemizedOverlay pins = (AppBuilderItemizedOverlay) view.getOverlays().get(0);
		assertEquals(3, pins.size());
		// Spans and center are in microdegrees. A span of 500000 is 0.5 degrees, and a center of
		// 48.25, -4.25 means the pins reach from 48.0 to 48.5 in latitude and from -4.5 to -4.0 in
		// longitude.
		assertEquals(500000, view.getLatitudeSpan());
		assertEquals(500000, view.getLongitudeSpan());
		assertEquals(48250000, view.getMapCenter().getLatitudeE6());
		assertEquals(-4250000, view.getMapCenter().getLongitudeE6());

		// Tapping pin 0 shows an alert titled with the lighthouse story; its positive button
		// starts the route.
		pins.onTap(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Lighthouse", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled so that any work posted by the click has run before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ROUTE, shadowOf(map).getNextStartedActivity().getDataString());
	}

	@Test
	public void v2MarksTheGeotaggedStoriesAndAnInfoWindowOffersItsRoute() throws Exception {
		Control.getApplication().setMapApiV2(true);
		Intent intent = IntentFactory.createIntent(app, Control.getApplication(), 2, 0);
		AppbuilderMapActivityV2 map = Robolectric.buildActivity(AppbuilderMapActivityV2.class, intent).setup().get();
		// The stub's getMap never gives null, so the map is read at once and the test waits for a
		// camera move instead.
		final GoogleMap google = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapview_view)).getMap();
		AppHost.waitUntil(() -> google.getCamera() != null);

		assertEquals(3, google.getMarkers().size());
		Marker lighthouse = google.getMarkers().get(0);
		assertEquals("Lighthouse", lighthouse.getTitle());
		assertEquals("The old lighthouse", lighthouse.getSnippet());
		// These bounds are the pins' extent widened by 2 degrees each way. Latitudes 48.0 to 48.5
		// give 46.0 to 50.5, and longitudes -4.5 to -4.0 give -6.5 to -2.0.
		assertEquals(46.0, google.getCamera().bounds.southwest.latitude, 1e-9);
		assertEquals(-6.5, google.getCamera().bounds.southwest.longitude, 1e-9);
		assertEquals(50.5, google.getCamera().bounds.northeast.latitude, 1e-9);
		assertEquals(-2.0, google.getCamera().bounds.northeast.longitude, 1e-9);

		// The stub keeps the listener, so the test calls it directly, as a tap on the info window
		// would.
		google.getOnInfoWindowClickListener().onInfoWindowClick(lighthouse);
		assertEquals(ROUTE, shadowOf(map).getNextStartedActivity().getDataString());

		// A reload where the first story has lost its place shows the other two alone.
		DatabaseUtils.getInstance().getWritableDatabase().execSQL("UPDATE story SET geoloc = NULL WHERE xml_id = 'place-lighthouse'");
		map.handleRefresh();
		AppHost.waitForLoad();
		// The reload still reads all three stories, but only stories with a geoloc get a marker: 3
		// stories give 2 markers.
		assertEquals(3, map.getFeed().getStories().size());
		assertEquals(2, google.getMarkers().size());
		// Without the lighthouse at 48.5, the northernmost story left is at 48.25, so the bound
		// becomes 48.25 + 2 = 50.25.
		assertEquals(50.25, google.getCamera().bounds.northeast.latitude, 1e-9);
	}
}
