/*
 * Stand-in for the v1 maps library (its renderer is not rebuilt here): an overlay of items whose span and centre
 * follow the items taken in by populate().
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private volatile List<Item> items = new ArrayList<Item>();

	/**
	 * Ignores the drawable, which the library keeps as the default marker for items.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		List<Item> populated = new ArrayList<Item>();
		for (int i = 0; i < size(); i++) {
			populated.add(createItem(i));
		}
		items = populated;
	}

	public Item getItem(int position) {
		return items.get(position);
	}

	/** Called when an item is tapped; true when the tap was handled. */
	protected boolean onTap(int index) {
		return false;
	}

	public int getLatSpanE6() {
		int[] box = box();
		return box[1] - box[0];
	}

	public int getLonSpanE6() {
		int[] box = box();
		return box[3] - box[2];
	}

	/** The centre of the items' bounding box; (0, 0) without items. */
	public GeoPoint getCenter() {
		int[] box = box();
		return new GeoPoint((box[0] + box[1]) / 2, (box[2] + box[3]) / 2);
	}

	private int[] box() {
		List<Item> current = items;
		if (current.isEmpty()) {
			return new int[4];
		}
		int[] box = {Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE};
		for (Item item : current) {
			box[0] = Math.min(box[0], item.getPoint().getLatitudeE6());
			box[1] = Math.max(box[1], item.getPoint().getLatitudeE6());
			box[2] = Math.min(box[2], item.getPoint().getLongitudeE6());
			box[3] = Math.max(box[3], item.getPoint().getLongitudeE6());
		}
		return box;
	}
}
