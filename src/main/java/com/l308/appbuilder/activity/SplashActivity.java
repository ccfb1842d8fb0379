/*
 * Splash screen that shows a splash image and loads the application before the main screen opens.
 * When the launch extras carry an appToken, the stored splash image is shown; otherwise the
 * bundled one is. A worker thread runs Control.loadApplication and Control.loadImages and posts
 * three messages to a Handler, which moves the progress bar to 30, 90 and 100. On the last message
 * it starts MainActivity with the same extras and finishes itself.
 */
package com.l308.appbuilder.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.utils.ContextManager;
import com.l308.appbuilder.utils.FileUtils;

public class SplashActivity extends Activity {
	
	public static final int LOAD_APP = 0;
	
	public static final int LOAD_IMGS = 1;
	
	public static final int LOAD_END = 2;
		
	private ProgressBar progressBar;
	
	/**
	 * Only ever 0, 30, 90 or 100, and it is written solely inside handleMessage.
	 */
	private int progress = 0;
	
	//Application token passed in the launch extras
	private String appToken = null;
	
	/**
	 * Kept so the launch extras, including any appToken, can be forwarded to MainActivity.
	 */
	Bundle bundle = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		//Read the launch extras
		bundle = getIntent().getExtras();
		
		if (bundle != null) {
			appToken = bundle.getString("appToken");
		}
		
		super.onCreate(savedInstanceState);
				
		//Set the context
        ContextManager.setContext(getApplicationContext());
		
		//Set the layout
		this.setContentView(R.layout.splash_layout);
		
		ImageView imageView =  (ImageView)this.findViewById(R.id.splash_image_view);				
		
		// An appToken switches the splash to the stored image. FileUtils may return null here, in
		// which case the view is left without a background.
		if (appToken != null) {
			
			Drawable d = FileUtils.loadFileFromBundle(Application.getApplicationSplashImageName("0"), this);
			imageView.setBackgroundDrawable(d);

		} else {
			
			imageView.setBackgroundResource(R.drawable.splash);

		}
				
		//Get the progress bar
		progressBar = (ProgressBar)this.findViewById(R.id.splash_progressbar_view);
		
		this.loadApplication(appToken);
		
	}
	
	public void loadApplication(String appToken) {
		
	    // Loading runs off the UI thread so the splash stays responsive, and the worker reads the
	    // appToken field set in onCreate.
	    new Thread(new Runnable() {
	    	
	    	public void run() {
	    		  
	    		//Set the progress bar
	    		Message msg = mHandler.obtainMessage(LOAD_APP, null);
	    		// Each stage is announced before its work starts, so the bar shows 30 while the
	    		// application loads and 90 while images load.
	    		mHandler.sendMessage(msg);            
	    		
	    		Control.loadApplication(SplashActivity.this.appToken);
	    		
	    		//Set the progress bar
	    		msg = mHandler.obtainMessage(LOAD_IMGS, null);
	    		mHandler.sendMessage(msg);
	    		
	    		Control.loadImages();
	    		
	    		//Set the progress bar
	    		msg = mHandler.obtainMessage(LOAD_END, null);
	    		mHandler.sendMessage(msg);	            
	    		
	    	}
	    }).start();
	    
	}
	
	//Create runnable for posting
    final Handler mHandler = new Handler() {

		// The Handler is created during field initialisation on the UI thread, so these progress
		// bar and activity calls run there rather than on the worker.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_APP:
					progress = 30;
			        progressBar.setProgress(progress);
			        break;
			        
				case LOAD_IMGS:
					progress = 90;
			        progressBar.setProgress(progress);
			        break;
			        
				case LOAD_END:
					progress = 100;
			        progressBar.setProgress(progress);
			        
			        //As soon as the splash is finished call the main activity
			        Intent mainIntent = new Intent().setClass(progressBar.getContext(), MainActivity.class);			        
			        // Forwarding the extras lets MainActivity see the appToken and add its test
			        // tab.
			        if (bundle != null) mainIntent.putExtras(bundle);
					startActivity(mainIntent);
			        // The splash is finished right after MainActivity starts, so it is not left
			        // behind it in the back stack.
			        finishFromChild(SplashActivity.this);
			        break;			        
			}
			
		}
	}; 
	
}
