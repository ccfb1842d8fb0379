/*
 * Covers the screen that switches the app to a test build chosen by token. A token the server
 * knows makes the screen finish and restart through SplashActivity with the token as an extra.
 * Launching that intent loads the token's application, marked as a test, with a Test tab second,
 * and saves the token for the picker. A saved token is used when none is typed, without saving a
 * duplicate. An empty or unknown token is refused with a dialog, and nothing is started or saved.
 */
package com.l308.appbuilder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.host.AppHost;
import com.l308.appbuilder.model.TokenApplication;
import com.l308.appbuilder.utils.IntentFactory;
import com.l308.appbuilder.utils.IntentType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TestAppActivityTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.freshApp();
	}

	/**
	 * A new screen is built on each call, so a later call shows tokens saved since the earlier one
	 * in its spinner.
	 */
	private TestAppActivity open() {
		return Robolectric.buildActivity(TestAppActivity.class, IntentFactory.createIntent(app, Control.getApplication(), IntentType.TEST)).setup().get();
	}

	@Test
	public void aKnownTokenRestartsTheAppAsItsTestBuild() throws Exception {
		final TestAppActivity test = open();
		((EditText) test.findViewById(R.id.test_appKey_view)).setText("demo-token");
		// null is passed in place of the clicked view.
		test.testApplication(null);
		// The token check completes asynchronously, so the test polls until the restart intent
		// exists.
		AppHost.waitUntil(() -> shadowOf(test).peekNextStartedActivity() != null);
		Intent restart = shadowOf(test).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("demo-token", restart.getStringExtra("appToken"));
		assertTrue(test.isFinishing());

		MainActivity main = AppHost.launch(restart).get();
		assertEquals("Token Demo App", Control.getApplication().getAppName());
		assertTrue(Control.getApplication().isTest());
		TextView second = (TextView) main.getTabHost().getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title);
		assertEquals("Test", second.getText().toString());

		Spinner saved = (Spinner) open().findViewById(R.id.test_spinner_view);
		// Exactly one saved entry, holding the name and id the server gave for the token.
		assertEquals(1, saved.getCount());
		assertEquals("Token Demo App", ((TokenApplication) saved.getItemAtPosition(0)).getAppName());
		assertEquals("777", ((TokenApplication) saved.getItemAtPosition(0)).getAppId());
	}

	@Test
	public void aPickedTokenIsUsedWhenNoneIsTyped() throws Exception {
		new TokenApplication("demo-token", "777", "Token Demo App").save();
		final TestAppActivity test = open();
		test.testApplication(null);
		AppHost.waitUntil(() -> shadowOf(test).peekNextStartedActivity() != null);
		assertEquals("demo-token", shadowOf(test).getNextStartedActivity().getStringExtra("appToken"));
		// Using the picked token again does not add a second saved entry.
		assertEquals(1, TokenApplication.getAll().size());
	}

	@Test
	public void anUnknownOrMissingTokenIsRefused() throws Exception {
		TestAppActivity test = open();
		test.testApplication(null);
		AppHost.waitForDialog(R.string.test_dialog_incorrect_token_msg);

		// Clearing the recorded dialogs makes the second wait need a new refusal, not the one
		// shown for the empty token.
		ShadowAlertDialog.reset();
		((EditText) test.findViewById(R.id.test_appKey_view)).setText("no-such-token");
		test.testApplication(null);
		AppHost.waitForDialog(R.string.test_dialog_incorrect_token_msg);
		assertEquals(null, shadowOf(test).getNextStartedActivity());
		assertEquals(0, TokenApplication.getAll().size());
	}
}
