/*
 * Shows the application's contact info as HTML in a transparent WebView placed over the app's
 * bundled background image. The WebView stays hidden while a progress bar tracks loading, and
 * appears only once progress reaches 100. Back slides the screen out of the "more" group when it
 * was opened there, and otherwise asks whether to quit.
 */
package com.l308.appbuilder.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.utils.AppBuilderAnimationUtils;
import com.l308.appbuilder.utils.FileUtils;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;

public class CreditsActivity extends AppbuilderActivity {

	/**
	 * setLayerType exists only from API 11, and the call is guarded by the SDK check below.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must run first. It sets the "more" flag that getContext uses when the background
		// image is loaded below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits_layout);

		final WebView credits = (WebView) findViewById(R.id.credits_webview_view);
		// Hidden so no partly loaded page is shown. The progress callback reveals it at 100.
		credits.setVisibility(View.INVISIBLE);
		final ProgressBar pd = (ProgressBar) findViewById(R.id.credits_progress_bar_view);
		credits.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The bar comes back only when a new load reports below 100 after an earlier load
				// hid it.
				if (progress < 100 && pd.getVisibility() == ProgressBar.GONE) {
					pd.setVisibility(ProgressBar.VISIBLE);
				}
				pd.setProgress(progress);
				if (progress == 100) {
					pd.setVisibility(ProgressBar.GONE);
					credits.setVisibility(View.VISIBLE);
				}
			}
		});
		// ARGB 0x00000000 is fully transparent, so the background drawable shows through the page.
		credits.setBackgroundColor(0x00000000);		
		if (Build.VERSION.SDK_INT >= 11) {
	       	 credits.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	   	}
		// The image file name is derived from the application's id and read from the bundle.
		credits.setBackgroundDrawable(FileUtils
				.loadFileFromBundle(
						com.l308.appbuilder.model.Application.getApplicationBackgroundImageName(Control.getApplication().getAppId()),
						getContext()));
		
		// Passing true also clears the disk cache, not just the in-memory one.
		credits.clearCache(true);
		StringBuffer content = new StringBuffer();
		content.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		content.append("<html><body style=\"background-color: transparent;\">");
		// The contact info is inserted as is, so any markup it holds is rendered.
		content.append(getModelApplication().getContactInfo());
		content.append("</body></html>");
		credits.loadDataWithBaseURL(null, content.toString(), "text/html", "UTF-8", null);

		// The base onCreate already read this flag from the same extras.
		if (getIntent().getExtras() != null) {
			this.setInMore(getIntent().getExtras().getBoolean("more"));
		}

	}

	@Override
	public void onBackPressed() {
		// Only the "more" flag counts here. The group listener gets -1 where the map screens pass
		// a tab index.
		if (isInMore()) {
			getWindow().getDecorView().startAnimation(AppBuilderAnimationUtils.outToRightAnimation());
			getWindow().getDecorView().getAnimation()
					.setAnimationListener(AppBuilderAnimationUtils.getGroupAnimationListener(MoreActivityContext.getContext(), -1, -1, true));
		} else {
			OnBackAlert.getDialog(this);
		}

	}

}
