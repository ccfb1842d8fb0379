/*
 * Starts the app the same way the tests do, with freshApp and then launch, but checks nothing. It
 * prints the app's name and each tab's title, then renders the main window into a PNG file.
 * Because it shares those steps with the tests, it shows the same screens they see.
 */
package com.l308.appbuilder.host;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (mvn -q -Pstart test): the replacement server on 127.0.0.1, the app's service setting
 * pointing at it, and the app launched from its splash until its tabs show. Prints the app's name
 * and tab titles and writes target/app-start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.freshApp();
		MainActivity main = AppHost.launch(new Intent()).get();
		// A condition that already holds still idles the main looper once, so posted work is done
		// before the tabs are read.
		AppHost.waitUntil(() -> true);

		System.out.println("App: " + Control.getApplication().getAppName());
		TabWidget tabs = main.getTabHost().getTabWidget();
		// Tabs are numbered from 1 in the output. The cast expects each tab indicator to hold a
		// TextView under the platform's title id.
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("Tab " + (i + 1) + ": " + ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
		}

		View screen = main.getWindow().getDecorView();
		// The size comes from the laid-out decor view. A width or height of zero would make
		// createBitmap throw. Native graphics mode lets the canvas draw real pixels.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/app-start.png");
		FileOutputStream out = new FileOutputStream(file);
		// The quality of 100 has no effect on PNG, which is lossless.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + file.getAbsolutePath());
	}
}
