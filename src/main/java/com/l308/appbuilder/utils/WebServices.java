/*
 * Sends all of the app's HTTP traffic through the private request helper. Configuration and image
 * fetches go through download, which writes a 200 body to a file and reports whether it did. Feed
 * reads parse the body with ROME, and feedback is posted as a URL-encoded form. Service base URLs
 * are read from the SystemParameters singleton at call time, except the system configuration URL,
 * which is passed in. Every status other than 200, including the 304 for nothing newer, comes back
 * from request as null, so callers treat it as nothing written rather than as an error.
 */
package com.l308.appbuilder.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndFeed;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.SyndFeedInput;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.XmlReader;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.Feed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Calls to the configuration, image and contact services, and feed downloads.
 * <ul>
 * <li>configuration: GET {configuration}/system?date=D and GET {configuration}/application?appId=A&amp;date=D
 * answer 200 with a property list when theirs is newer than the date D (milliseconds), else 304;
 * GET {configuration}/application?token=T answers the token's application, or 404.</li>
 * <li>images: GET {image}?appId=A&amp;name=N answers the image stored under the file name N.</li>
 * <li>contact: POST {contact} with the form fields appId, email and message.</li>
 * </ul>
 */
public class WebServices {

	private static final String TAG = WebServices.class.getName();
	/**
	 * Created eagerly when the class loads. The class has no instance fields, so every caller
	 * shares this one object and no call can change another's state.
	 */
	private static final WebServices singleton = new WebServices();
	/**
	 * In milliseconds, applied both to connecting and to each read, so a stalled server ends a
	 * request after 15 s in either phase.
	 */
	private static final int TIMEOUT = 15000;

	public static WebServices getInstance() {
		return singleton;
	}

	/**
	 * Takes the service url as given, since it is called while SystemParameters is still reading
	 * its own file. Returns whether a newer system configuration was written.
	 */
	public boolean getSystemConfigurationFile(String serviceUrl, Date date) {
		// getTime sends milliseconds since the epoch, so a date of 1000 ms gives a URL ending in
		// /system?date=1000. A 304 answer writes nothing, leaves the existing file as it was and
		// returns false.
		return download(serviceUrl + "/system?date=" + date.getTime(), SystemParameters.getFileName());
	}

	/**
	 * Without a token, asks for a newer configuration of the application and stores it under its
	 * id. With a token, asks for the token's application and stores it under id "0". Returns
	 * whether a configuration was written.
	 */
	public boolean getApplicationConfigurationFile(Application application, String appToken) {
		// The query separator is already appended here, so each branch only adds its own
		// parameters.
		String url = SystemParameters.getInstance().getConfigurationFileServiceUrl() + "/application?";
		if (appToken != null) {
			// The token takes precedence: application is never read on this path and may be null.
			// The result is always stored under id "0", not under the application id the server
			// answers with.
			return download(url + "token=" + encode(appToken), Application.getApplicationConfigFileName("0"));
		}
		// Precondition: getAppDate must not be null, because getTime is called on it before any
		// request is made. The id is URL-encoded, while the date is sent as plain digits.
		return download(url + "appId=" + encode(application.getAppId()) + "&date=" + application.getAppDate().getTime(),
				Application.getApplicationConfigFileName(application.getAppId()));
	}

	/**
	 * With every flag false, fetches the background image; otherwise the header, logo, splash or
	 * icon, the first flag set.
	 */
	public void getApplicationImage(String appId, boolean header, boolean logo, boolean splash, boolean icon) {
		String name;
		// Flags are checked in the order header, logo, splash, icon. With both logo and icon true,
		// only the logo is fetched.
		if (header) {
			name = Application.getApplicationHeaderImageName(appId);
		} else if (logo) {
			name = Application.getApplicationLogoImageName(appId);
		} else if (splash) {
			name = Application.getApplicationSplashImageName(appId);
		} else if (icon) {
			name = Application.getApplicationIconImageName(appId);
		} else {
			name = Application.getApplicationBackgroundImageName(appId);
		}
		// The same name is sent to the image service and used as the local file name. The boolean
		// from download is dropped, so a failed fetch leaves any earlier file in place.
		download(getImageUrl(appId, name), name);
	}

	/**
	 * Fetches the feed's icon, or its default image; a header alone has no image of its own.
	 */
	public void getFeedImage(String appId, Long feedId, boolean header, boolean defaultImage, boolean icon) {
		// icon wins over defaultImage, and header is never consulted. With only header true, name
		// stays null and nothing is requested; for feed 7 with only defaultImage set, the name is
		// feed_default_7.png.
		String name = icon ? Feed.getFeedIconeImageName(feedId) : defaultImage ? "feed_default_" + feedId + ".png" : null;
		if (name != null) {
			download(getImageUrl(appId, name), name);
		}
	}

	public static String getApplicationIconUrl(String appId) {
		// Only builds the URL; nothing is downloaded.
		return getImageUrl(appId, Application.getApplicationIconImageName(appId));
	}

	private static String getImageUrl(String appId, String name) {
		// Both values are URL-encoded, so a name containing a space or an ampersand stays a single
		// parameter. A null appId is sent as an empty value.
		return SystemParameters.getInstance().getImageServiceUrl() + "?appId=" + encode(appId) + "&name=" + encode(name);
	}

	/**
	 * The parsed feed, or null when it can't be downloaded or read.
	 */
	public SyndFeed getFeedFromUrl(String url) {
		try {
			byte[] body = request(url, null);
			// A non-200 answer yields a null body, which returns null without parsing. The raw
			// bytes go to ROME's XmlReader so it can detect the encoding from the document itself.
			return body == null ? null : new SyndFeedInput().build(new XmlReader(new ByteArrayInputStream(body)));
		} catch (Exception e) {
			// Exception rather than IOException is caught, so parse failures from
			// SyndFeedInput.build also end as null instead of propagating.
			Log.e(TAG, "Feed not read: " + url, e);
			return null;
		}
	}

	public boolean isNetworkReachable() {
		ConnectivityManager manager = (ConnectivityManager) ContextManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null active network and a network that is present but not connected both count as
		// unreachable. No request is sent.
		return info != null && info.isConnected();
	}

	public boolean sendFeedBack(String appId, String email, String message) {
		// Each field is encoded in UTF-8, matching the charset declared in request's Content-Type.
		// A null email or message is sent as an empty field.
		String form = "appId=" + encode(appId) + "&email=" + encode(email) + "&message=" + encode(message);
		try {
			// Only a 200 answer counts as sent; any other status makes request return null, so
			// this returns false.
			return request(SystemParameters.getInstance().getContactServiceUrl(), form) != null;
		} catch (IOException e) {
			Log.e(TAG, "Feedback not sent", e);
			return false;
		}
	}

	private boolean download(String url, String fileName) {
		try {
			byte[] body = request(url, null);
			// The file is written only after a 200. A 304 or 404 returns false and keeps whatever
			// file already existed.
			if (body != null) {
				FileUtils.write(body, fileName);
				return true;
			}
		} catch (IOException e) {
			// A failure is logged and returns false, the same as a non-200 answer, so callers
			// cannot tell the two cases apart.
			Log.e(TAG, "Not downloaded: " + url, e);
		}
		return false;
	}

	/**
	 * The body of a 200 answer, or null for any other status. A form, when given, is POSTed.
	 */
	private static byte[] request(String url, String form) throws IOException {
		// openConnection does not connect yet. That lets the timeouts below take effect before the
		// output stream or getResponseCode opens the connection.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// A non-null form turns the request into a POST through setDoOutput and the output
			// stream. Without a form it stays a GET.
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Only exactly 200 counts. A 304 Not Modified, a 404 for an unknown token and any
			// other 2xx status all return null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The whole body is read here, before the finally block disconnects.
			return FileUtils.readAll(connection.getInputStream());
		} finally {
			// Runs on every path, including the early null return and any thrown exception.
			connection.disconnect();
		}
	}

	private static String encode(String value) {
		try {
			// null becomes an empty string, so a missing value is sent as "name=". UTF-8 is always
			// supported in Java, so the catch exists only to satisfy the checked
			// UnsupportedEncodingException.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (IOException e) {
			return value;
		}
	}
}
