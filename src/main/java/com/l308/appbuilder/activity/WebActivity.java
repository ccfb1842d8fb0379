/*
 * Shows one feed's URL in a WebView inside a tab. A blocking progress dialog covers the start of
 * loading, and a progress bar reveals the page once it reaches 100. onCreate reads the tab and
 * feed indices, looks up the Feed in the application model, configures the view in createWebView,
 * then calls loadData. loadData shows the dialog and posts the loader to mHandler; the loader
 * starts loadUrl and sends MSG_OK, which dismisses the dialog. File inputs in the page go through
 * openFileChooser, which keeps the callback in mUploadMessage until onActivityResult hands back
 * the picked Uri or null.
 */
package com.l308.appbuilder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Feed;
import com.l308.appbuilder.utils.AppBuilderAnimationUtils;
import com.l308.appbuilder.utils.FeedListActivityContext;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;

public class WebActivity extends AppbuilderActivity {
	/**
	 * Request code for the image chooser; onActivityResult ignores results carrying any other
	 * code.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Message codes handled by mHandler: MSG_OK dismisses the dialog, MSG_ERR replaces its text
	 * with the String in msg.obj.
	 */
	public static final int MSG_OK = 0;
	public static final int MSG_ERR = 1;
	private WebView 		webView;
	private int 			tabIndex;
	private int 			feedIndex;
	private Feed 			feed;

	/**
	 * The page's pending upload callback, set in openFileChooser and cleared once answered; a
	 * second chooser before a result overwrites the first.
	 */
	private ValueCallback<Uri> mUploadMessage;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// With no extras both indices default to 0, so the first feed of the first tab is shown.
		if (this.getIntent()!=null && this.getIntent().getExtras()!=null){
			tabIndex 			= this.getIntent().getExtras().getInt("tab");
			feedIndex 			= this.getIntent().getExtras().getInt("feed");			
		} else {
			tabIndex 			= 0;
			feedIndex 			= 0;
		}
		LayoutInflater factory 	= LayoutInflater.from(getContext());
		View myView 			= factory.inflate(R.layout.webview_layout, null);
		webView 				= (WebView) myView.findViewById(R.id.webview_view);
		this.setContentView(myView);	
		// An index past the end of either list makes get throw, so the extras must name an
		// existing tab and feed.
		feed = getModelApplication().getTabs().get(tabIndex).getFeeds().get(feedIndex);
		createWebView();
		loadData();
	}
	
	@Override
	public void onResume() { 
		super.onResume();
		// Makes every tab widget of the parent MainActivity unfocusable so key focus stays in the
		// WebView; the cast needs the parent to be a MainActivity.
		for (int i=0; i < ((MainActivity)((Activity)getContext()).getParent()).getTabHost().getTabWidget().getChildCount(); i++){
			((MainActivity)((Activity)getContext()).getParent()).getTabHost().getTabWidget().getChildAt(i).setFocusable(false);
		}
		if (webView!=null){		
			webView.setFocusable(true);
			webView.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
			webView.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
			webView.requestFocus(View.FOCUS_DOWN);
	        // Replaces the listener set in createWebView with an identical one; returning false
	        // lets the WebView still handle the touch, so inputs in the page get focus and
	        // scrolling works.
	        webView.setOnTouchListener(new View.OnTouchListener() {
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {
	                    case MotionEvent.ACTION_DOWN:
	                    case MotionEvent.ACTION_UP:
	                        if (!v.hasFocus()) {
	                            v.requestFocus();
	                        }
	                        break;
	                }
	                return false;
	            }
	        });			
		}
		
	}
	
	@Override
	public void onBackPressed() {
	    ActivityGroup group = null;
	    boolean show = false;
	    // The More group is checked first, so it wins if both checks hold.
	    if (isInMore()) {
	    	group = MoreActivityContext.getContext();
	    } else if (isInFeedGroup()) {
	    	group = FeedListActivityContext.getContext();
	    }	
	    if (group != null) {
	        // Slides the window out; the listener hands control back to the group once the
	        // animation ends.
	        this.getWindow().getDecorView().startAnimation(AppBuilderAnimationUtils.outToRightAnimation());
	        this.getWindow().getDecorView().getAnimation().setAnimationListener(AppBuilderAnimationUtils.getGroupAnimationListener(group,tabIndex,-1,true));
	    } else {
	    	show = true;
	    }
	    // Runs in both branches, before any exit dialog is shown.
	    Control.handleRefreshVisibility(this);
	    if (show) OnBackAlert.getDialog(this);
	}
	
	/**
	 * The view starts invisible and only becomes visible when the chrome client sees progress 100,
	 * which avoids showing a half-drawn page.
	 */
	@SuppressLint("SetJavaScriptEnabled") private void createWebView() {		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVisibility(View.INVISIBLE);
		webView.setFocusable(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		final ProgressBar pd = (ProgressBar) this.findViewById(R.id.web_view_progress_bar);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Re-shows the bar only if a finished load had hidden it, so each new load shows
				// progress again.
				if (progress < 100 && pd.getVisibility() == ProgressBar.GONE) {
					pd.setVisibility(ProgressBar.VISIBLE);
				}
				pd.setProgress(progress);
				// At 100 the bar hides and the page fades in; later loads reaching 100 replay the
				// fade.
				if (progress == 100) {
					pd.setVisibility(ProgressBar.GONE);
					webView.startAnimation(AppBuilderAnimationUtils.fadeInAnimation());
					webView.setVisibility(View.VISIBLE);
				}
			}
			
			
			// WebChromeClient does not declare this method, so the compiler sees no caller; the
			// platform WebView calls it by name when a file input is tapped.
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg){
			    mUploadMessage = uploadMsg;
			    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			    i.addCategory(Intent.CATEGORY_DEFAULT);
			    // Only images are offered; the chooser result returns through onActivityResult
			    // under FILECHOOSER_RESULTCODE.
			    i.setType("image/*");
			    ((Activity)getContext()).startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
			}			
		});

		webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    if (requestCode == FILECHOOSER_RESULTCODE) {
	        if (null == mUploadMessage) return;
	        // A cancelled pick or missing intent still answers with null, so the page's file input
	        // can be used again.
	        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
	        mUploadMessage.onReceiveValue(result);
	        // Clearing it makes a later stray result return early at the null check.
	        mUploadMessage = null;
	    }
	}
	
	/**
	 * Posted by loadData to the UI thread, the only one that may call the WebView. It re-resolves
	 * the feed if needed, then posts MSG_OK so the dialog is dismissed on the handler's thread.
	 */
	private Runnable loader = new Runnable() {
		public void run() {	
			if (webView!=null){
				webView.stopLoading();
				// Blanks any earlier page before the new URL loads.
				webView.clearView();
				// Re-resolves the feed from the model when the field is still null; with no URL
				// nothing is loaded.
				if (feed == null)
					feed = getModelApplication().getTabs().get(tabIndex).getFeeds().get(feedIndex);
				if (feed != null && feed.getUrl() != null) webView.loadUrl(feed.getUrl());
			}
			// MSG_OK is sent even when nothing was loaded, so the dialog is dismissed in every
			// case; loadUrl returns before the page arrives, so the dialog goes away once loading
			// starts and the progress bar covers the rest.
			if (mHandler != null){
	            Message msg = mHandler.obtainMessage(MSG_OK, null);
	            mHandler.sendMessage(msg);				
			}
		}
	};
	
	/**
	 * Created with the activity on the main thread, so it and the runnables it is given run on the
	 * UI thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	        switch (msg.what) {
                case MSG_OK:
                	progressDialog.dismiss();
                    break;
	            case MSG_ERR:
             		// msg.obj must be a String, or the cast throws.
             		if (progressDialog.isShowing()){
	   					progressDialog.setMessage((String) msg.obj);
					}
	                break;
	        }
	    }	
	};	
	
	/**
	 * Set by loadData; it must exist before mHandler handles MSG_OK.
	 */
	private ProgressDialog 		progressDialog;	
	
	private void loadData(){
		// The dialog has to exist before the loader runs, because the loader's MSG_OK dismisses
		// it.
		progressDialog = ProgressDialog.show(getContext(), getResources().getText(R.string.loading_title), getResources().getText(R.string.loading_content), true);
		// post queues the loader instead of running it now, letting onCreate return first and the
		// dialog appear.
		mHandler.post(loader);		
	}
	
}
