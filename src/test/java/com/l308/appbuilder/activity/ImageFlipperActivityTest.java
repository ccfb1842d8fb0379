/*
 * Opens the photo screen for the second tab's first feed and waits for its three photos. It checks
 * that a grid thumbnail is decoded scaled down. It then checks that tapping a thumbnail flips to
 * the gallery at the same position, and that tapping the gallery item shows that photo's caption
 * in a toast.
 */
package com.l308.appbuilder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.host.AppHost;
import com.l308.appbuilder.utils.IntentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageFlipperActivityTest {

	@Test
	public void thumbnailsOpenTheGalleryAtTheTappedPhoto() throws Exception {
		Context app = AppHost.freshApp();
		final ImageFlipperActivity photos = Robolectric.buildActivity(ImageFlipperActivity.class,
				IntentFactory.createIntent(app, Control.getApplication(), 1, 0)).setup().get();
		AppHost.waitUntil(() -> photos.getListStoriesAdapter().getCount() == 3);
		GridView grid = (GridView) photos.getListStories();
		// a 160x120 photo asked for at 48 is decoded at half size
		final ImageView thumbnail = (ImageView) grid.getAdapter().getView(1, null, grid);
		// Decoding finishes later, so the drawable is polled until it is a bitmap of the halved
		// width, 160 / 2 = 80.
		AppHost.waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 80);

		grid.performItemClick(null, 1, 0);
		Gallery gallery = (Gallery) photos.findViewById(R.id.image_gallery_view);
		assertEquals(1, photos.getFlipper().getDisplayedChild());
		// The gallery opens on the tapped position 1, not on the first photo.
		assertEquals(1, gallery.getSelectedItemPosition());
		gallery.performItemClick(null, 1, 0);
		assertEquals("The quay", ShadowToast.getTextOfLatestToast());
		// Position 1 is the second story, and its thumbnail URL ends with photo_2.png.
		assertTrue(photos.getFeed().getStories().get(1).getThumbnailUrl().endsWith("photo_2.png"));
	}
}
