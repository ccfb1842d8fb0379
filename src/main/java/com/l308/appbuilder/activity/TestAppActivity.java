package com.l308.appbuilder.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.adapter.TokenApplicationAdapter;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.TokenApplication;
import com.l308.appbuilder.utils.WebServices;

import java.io.FileNotFoundException;

/**
 * Test tab: a token, typed or picked among those used before, restarts the app as the token's
 * application, flagged as a test build.
 */
public class TestAppActivity extends AppbuilderActivity {

	public static final int MSG_OK = 0;
	public static final int MSG_ERR = 1;

	private Spinner spinner;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_layout);
		spinner = (Spinner) findViewById(R.id.test_spinner_view);
		TokenApplicationAdapter adapter = new TokenApplicationAdapter(this, R.layout.token_line_layout, TokenApplication.getAll(), this);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	/**
	 * The test button: the typed token, or else the one picked in the spinner, is checked with the
	 * configuration service on a worker thread.
	 */
	public void testApplication(View view) {
		String typed = ((EditText) findViewById(R.id.test_appKey_view)).getText().toString().trim();
		TokenApplication picked = (TokenApplication) spinner.getSelectedItem();
		final String token = typed.length() > 0 ? typed : picked != null ? picked.getTokenString() : "";
		if (token.length() == 0) {
			showIncorrectToken();
			return;
		}
		progressDialog = ProgressDialog.show(getContext(), getResources().getText(R.string.loading_title),
				getResources().getText(R.string.loading_content), true);
		new Thread(new Runnable() {
			public void run() {
				Message msg = mHandler.obtainMessage(MSG_ERR, null);
				if (WebServices.getInstance().getApplicationConfigurationFile(null, token)) {
					try {
						Application application = Control.getConfigurationLoader().readLocalFile("0");
						new TokenApplication(token, application.getAppId(), application.getAppName()).save();
						msg = mHandler.obtainMessage(MSG_OK, token);
					} catch (FileNotFoundException e) {
						// stays MSG_ERR
					}
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			if (msg.what == MSG_OK) {
				// The splash loads the token's application; the current tabs are closed.
				Intent intent = new Intent().setClass(TestAppActivity.this, SplashActivity.class);
				intent.putExtra("appToken", (String) msg.obj);
				startActivity(intent);
				Activity host = getParent() != null ? getParent() : TestAppActivity.this;
				host.finish();
			} else {
				showIncorrectToken();
			}
		}
	};

	private void showIncorrectToken() {
		new AlertDialog.Builder(getContext())
				.setMessage(R.string.test_dialog_incorrect_token_msg)
				.setPositiveButton(R.string.test_dialog_incorrect_token_button, null)
				.show();
	}
}
