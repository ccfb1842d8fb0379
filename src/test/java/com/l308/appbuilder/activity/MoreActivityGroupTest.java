/*
 * Launches the app, switches to the fifth tab and works through the screens it hosts. The first
 * test checks the four rows in order, opens Credits inside the group and returns with back. The
 * second sends feedback and checks, against the record kept by the AppHost server, that only a
 * message with both a text and a valid address is posted, carrying the app id, address and text as
 * typed.
 */
package com.l308.appbuilder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.host.AppHost;
import com.l308.appbuilder.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityGroupTest {

	private MoreActivityGroup more;

	@Before
	public void setUp() throws Exception {
		AppHost.freshApp();
		MainActivity main = AppHost.launch(new Intent()).get();
		// Index 4 is the More tab.
		main.getTabHost().setCurrentTab(4);
		more = (MoreActivityGroup) main.getCurrentActivity();
	}

	/**
	 * The child activity starts asynchronously, so this waits until the group's current child has
	 * the requested type. The cast that follows therefore cannot fail.
	 */
	private <T> T open(int row, final Class<T> type) throws Exception {
		((ListView) more.findViewById(R.id.more_list_feeds_view)).performItemClick(null, row, 0);
		AppHost.waitUntil(() -> type.isInstance(more.getCurrentActivity()));
		return type.cast(more.getCurrentActivity());
	}

	@Test
	public void moreListsTheRestAndARowOpensInsideItWithBackReturning() throws Exception {
		ListView list = (ListView) more.findViewById(R.id.more_list_feeds_view);
		String[] titles = {"Favorites", "Search", "Credits", "Feedback"};
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.more_line_title_view);
			assertEquals(titles[i], title.getText().toString());
		}

		CreditsActivity credits = open(2, CreditsActivity.class);
		WebView page = (WebView) credits.findViewById(R.id.credits_webview_view);
		// The credits page carries the app name as a heading, and the WebView has a background
		// set.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>Harbour Town News</h3>"));
		assertNotNull(page.getBackground());

		credits.onBackPressed();
		AppHost.waitUntil(() -> more.findViewById(R.id.more_list_feeds_view).isShown());
	}

	@Test
	public void feedbackReachesTheContactServiceOnlyWithAGoodAddress() throws Exception {
		FeedBackActivity feedback = open(3, FeedBackActivity.class);
		ReplacementServer server = AppHost.server();
		// The existing feedback count is recorded first, so later checks compare against this
		// baseline instead of assuming the server is empty.
		int received = server.getFeedbacks().size();
		EditText email = (EditText) feedback.findViewById(R.id.feedback_email_view);
		EditText message = (EditText) feedback.findViewById(R.id.feedback_message_view);

		email.setText("reader@mail.example");
		feedback.findViewById(R.id.feedback_sendButton_view).performClick();
		// With an address but no message, no dialog appears. The later count of baseline plus one
		// shows that nothing was posted by this click.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		message.setText("Great festival coverage");
		feedback.findViewById(R.id.feedback_sendButton_view).performClick();
		// The confirmation dialog marks the end of the post. The fields are then read back from
		// the server already decoded.
		AppHost.waitForDialog(R.string.feedback_alert_text);
		assertEquals(received + 1, server.getFeedbacks().size());
		Map<String, String> sent = server.getFeedbacks().get(received);
		assertEquals("19198", sent.get("appId"));
		assertEquals("reader@mail.example", sent.get("email"));
		assertEquals("Great festival coverage", sent.get("message"));

		email.setText("not an address");
		feedback.findViewById(R.id.feedback_sendButton_view).performClick();
		AppHost.waitForDialog(R.string.feedback_email_error_text);
		// A malformed address brings the e-mail error dialog. The count stays at baseline plus
		// one, so no second post happened.
		assertEquals(received + 1, server.getFeedbacks().size());
	}
}
