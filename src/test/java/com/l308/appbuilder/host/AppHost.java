/*
 * Builds the shared test setup: one replacement server per JVM, started on first use, an app state
 * emptied of files, tables and loaded configuration, and a launch path from splash to main
 * activity. Tests call freshApp first, which writes a settings file that points at server().
 * launch then runs the splash and builds MainActivity from the intent the splash started. The wait
 * helpers pump the main looper in a polling loop so that handler posts run while other threads
 * finish, and they fail after 30 seconds.
 */
package com.l308.appbuilder.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.activity.MainActivity;
import com.l308.appbuilder.activity.SplashActivity;
import com.l308.appbuilder.server.ReplacementServer;
import com.l308.appbuilder.utils.ContextManager;
import com.l308.appbuilder.utils.DatabaseUtils;
import com.l308.appbuilder.utils.SystemParameters;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/**
 * Host part shared by the tests and the start: the replacement server, the app's service setting
 * pointing at it, a clean app state, and the launch from the splash to the tabs.
 */
public final class AppHost {

	/**
	 * Created once and reused by every later test in the same JVM; nothing here stops it.
	 */
	private static ReplacementServer server;

	private AppHost() {
	}

	/**
	 * Synchronized so that two callers can't both see null and start two servers.
	 */
	public static synchronized ReplacementServer server() throws Exception {
		if (server == null) {
			server = new ReplacementServer(new File("stubs/server/data"), 0);
			server.start();
		}
		return server;
	}

	/**
	 * A fresh app: no stored files, empty tables, nothing loaded, and the service setting pointing
	 * at the replacement server.
	 */
	public static Context freshApp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ContextManager.setContext(app);
		for (String name : app.fileList()) {
			app.deleteFile(name);
		}
		// fileList covers only the files directory, so the database tables are emptied separately,
		// row by row, and the schema stays.
		for (String table : new String[] {"story", "feed", "token"}) {
			DatabaseUtils.getInstance().getWritableDatabase().delete(table, null, null);
		}
		// Clearing these static fields and the parameter dictionary keeps configuration loaded by
		// an earlier test in this JVM from leaking into the next one.
		ReflectionHelpers.setStaticField(Control.class, "application", null);
		ReflectionHelpers.setStaticField(Control.class, "configurationLoader", null);
		Object parameters = ReflectionHelpers.getStaticField(SystemParameters.class, "singleton");
		ReflectionHelpers.setField(parameters, "dictionary", null);
		// Screens check the title bar's refresh button, which MainActivity hands to Control.
		Control.setRefresh(new ImageButton(app));
		// Written after the loop above has deleted every file, so the only stored file left is
		// this settings file, which carries the started server's address.
		OutputStream settings = app.openFileOutput(SystemParameters.getFileName(), Context.MODE_PRIVATE);
		settings.write(server().settingsPlist().getBytes("UTF-8"));
		settings.close();
		return app;
	}

	/**
	 * Runs the main looper until the condition holds, while worker threads do their part.
	 */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// The deadline is checked only after the condition, so a condition that already holds
		// returns even once the time has passed.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Queued main-looper tasks run first, so handler callbacks have updated whatever the
			// condition reads.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The short sleep lets other threads make progress between polls.
			Thread.sleep(20);
		}
	}

	/**
	 * Waits until the last loading dialog is dismissed: the screen's handler has then shown what
	 * its worker loaded.
	 */
	public static void waitForLoad() throws InterruptedException {
		// Also passes when no dialog was ever shown, since then the latest dialog is null.
		waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Waits for an alert dialog with the message of the given string resource.
	 */
	public static void waitForDialog(int message) throws InterruptedException {
		// The resource is resolved once, outside the polled lambda.
		final String text = RuntimeEnvironment.getApplication().getString(message);
		// String.valueOf turns a null message into text instead of throwing inside the lambda.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	/**
	 * Launches the splash as the launcher does, with the given extras, and goes on, as Android
	 * would, to the activity it starts.
	 */
	public static ActivityController<MainActivity> launch(Intent launch) throws InterruptedException {
		final Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The splash's next activity may be started only after queued work runs, so the looper is
		// pumped until an intent is waiting.
		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// peek only looked at the intent; this call takes it off the queue.
		Intent main = shadowOf(splash).getNextStartedActivity();
		// Robolectric does not start the next activity by itself, so MainActivity is built here
		// from the splash's own intent, extras included.
		return Robolectric.buildActivity(MainActivity.class, main).setup();
	}
}
