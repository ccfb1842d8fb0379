/*
 * Runs WebServices against the replacement server, after freshApp in each test. It covers
 * configuration downloads, image storage and feed loading into the story table. Feeds are picked
 * by index from the application that Control loads. Stories are then looked up by xml id and feed
 * id.
 */
package com.l308.appbuilder.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.host.AppHost;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.model.Story;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

	private Context app;
	private WebServices services = WebServices.getInstance();

	@Before
	public void setUp() throws Exception {
		app = AppHost.freshApp();
	}

	@Test
	public void configurationsComeOnlyWhenNewer() throws Exception {
		String base = AppHost.server().getBaseUrl();
		// The settings written by freshApp carry a date after the epoch and the server's image
		// service URL.
		assertTrue(SystemParameters.getInstance().getDate().after(new Date(0)));
		assertEquals(base + "/image", SystemParameters.getInstance().getImageServiceUrl());
		// Passing the current date as the known one gives false, since the server has nothing
		// newer.
		assertFalse(services.getSystemConfigurationFile(base + "/configuration", new Date()));

		// A null argument loads the bundled configuration, and the loader then reports that a new
		// configuration was loaded.
		Application bundled = Control.getConfigurationLoader().loadConfiguration(null);
		assertEquals("Harbour Town News", bundled.getAppName());
		assertTrue(Control.getConfigurationLoader().isHasLoadedNewConfiguration());
		// The bundled configuration is already current, so this call gives false.
		assertFalse(services.getApplicationConfigurationFile(bundled, null));

		// An unknown token gives false and writes no file for application 0. The demo token gives
		// true, and the file read back under 0 holds application 777.
		assertFalse(services.getApplicationConfigurationFile(null, "unknown"));
		assertFalse(app.getFileStreamPath(Application.getApplicationConfigFileName("0")).exists());
		assertTrue(services.getApplicationConfigurationFile(null, "demo-token"));
		assertEquals("777", Control.getConfigurationLoader().readLocalFile("0").getAppId());
	}

	@Test
	public void imagesAreStoredUnderTheNamesTheAppGivesThem() throws Exception {
		// The boolean flags choose which images are fetched. Here they yield a logo, a feed icon
		// and a header, but no splash.
		services.getApplicationImage("19198", false, true, false, false);
		services.getFeedImage("19198", 2L, false, false, true);
		services.getApplicationImage("19198", true, false, true, false);

		assertTrue(FileUtils.fileExistsOnDisk("app_logo_19198.png"));
		assertTrue(FileUtils.fileExistsOnDisk("feed_icon_2.png"));
		assertTrue(FileUtils.fileExistsOnDisk("app_header_19198.png"));
		assertFalse(FileUtils.fileExistsOnDisk("app_splash_19198.png"));
		// The header is read back from the stored file at its 70-pixel height, while a file that
		// was never stored gives null.
		assertEquals(70, FileUtils.loadFileFromBundle("app_header_19198.png", app).getIntrinsicHeight());
		assertNull(FileUtils.loadFileFromBundle("app_splash_19198.png", app));
		// The icon URL is the image service address with appId and a name of the form icon_
		// followed by the id and .png.
		assertEquals(AppHost.server().getBaseUrl() + "/image?appId=777&name=icon_777.png", WebServices.getApplicationIconUrl("777"));
	}

	@Test
	public void feedModulesFillTheStories() throws Exception {
		// Feed indices 0, 3 and 2 are news, places and photos, and their stories are stored under
		// feed ids 1, 4 and 3.
		Feed news = Control.getApplication().getFeeds().get(0);
		news.loadFromWeb(null, false);
		Story festival = Story.getStory("news-festival", 1);
		// The full content becomes the summary. Media and thumbnail URLs point at the image
		// service by name, and the enclosure's type is kept.
		assertTrue(festival.getSummary().startsWith("<p>The harbour festival opens on the quay"));
		assertTrue(festival.getMediaUrl().endsWith("name=photo_1.png"));
		assertEquals("image/png", festival.getEnctype());
		assertTrue(Story.getStory("news-ferry", 1).getThumbnailUrl().endsWith("name=photo_2.png"));

		Feed places = Control.getApplication().getFeeds().get(3);
		places.loadFromWeb(null, false);
		// A place's coordinates are stored as latitude and longitude separated by a space.
		assertEquals("48.5 -4.5", Story.getStory("place-lighthouse", 4).getGeoloc());

		Feed photos = Control.getApplication().getFeeds().get(2);
		photos.loadFromWeb(null, false);
		List<Story> stories = photos.getStories();
		// All three photo items come back from getStories, and each photo's media and thumbnail
		// name the same image.
		assertEquals(3, stories.size());
		Story boats = Story.getStory("photo-1", 3);
		assertTrue(boats.getMediaUrl().endsWith("name=photo_1.png"));
		assertTrue(boats.getThumbnailUrl().endsWith("name=photo_1.png"));
	}
}
