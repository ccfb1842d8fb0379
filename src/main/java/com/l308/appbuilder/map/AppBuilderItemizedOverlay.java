package com.l308.appbuilder.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.utils.IntentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The pins of a map feed. A tapped pin shows its title and snippet and offers the route to it.
 */
public class AppBuilderItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private final List<OverlayItem> overlays = new ArrayList<OverlayItem>();
	private final Context context;

	public AppBuilderItemizedOverlay(Drawable defaultMarker, Context context) {
		super(defaultMarker);
		this.context = context;
	}

	public void addOverlay(OverlayItem overlay) {
		overlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlays.get(i);
	}

	@Override
	public int size() {
		return overlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		final OverlayItem item = overlays.get(index);
		new AlertDialog.Builder(context)
				.setTitle(item.getTitle())
				.setMessage(item.getSnippet())
				.setPositiveButton(R.string.map_point_route, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Directions to the pin, in microdegrees converted back to degrees.
						GeoPoint point = item.getPoint();
						context.startActivity(IntentFactory.createRouteIntent(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6));
					}
				})
				.setNegativeButton(R.string.map_point_cancel, null)
				.show();
		return true;
	}
}
