/*
 * Builds the main tabbed screen. It sets up a custom title bar with the application logo and a
 * refresh button, and a background made by stacking the header image above the background image.
 * It then creates one tab for each configured tab that IntentFactory can turn into an intent,
 * followed by fixed favourite, search, credits and feedback tabs and, when enabled, a test tab.
 * The first four entries become direct tabs, and the rest go into a single "more" tab handled by
 * MoreActivityGroup. Tab titles are white, except the selected tab's title, which is black, and
 * this colouring is applied again on every tab change.
 */
package com.l308.appbuilder.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.Tab;
import com.l308.appbuilder.model.TabIntent;
import com.l308.appbuilder.utils.ContextManager;
import com.l308.appbuilder.utils.FileUtils;
import com.l308.appbuilder.utils.IntentFactory;
import com.l308.appbuilder.utils.IntentType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity {
				
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Set the window feature to display a custom window title
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
        //Set the context
        ContextManager.setContext(getApplicationContext());
                
        //Set the main layout
        setContentView(R.layout.main_layout);
        
        //Set the tab host background
        Bitmap background, header;
        // The images stored for the app id are tried first. If either file fails to open or close
        // with an IOException, both images fall back to the bundled drawables, even if the
        // background had already been read.
        try {
			InputStream in = openFileInput(Application.getApplicationBackgroundImageName(Control.getApplication().getAppId()));
			background = BitmapFactory.decodeStream(in);
			in.close();
			in = openFileInput(Application.getApplicationHeaderImageName(Control.getApplication().getAppId()));
			header = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			background = BitmapFactory.decodeResource(getResources(), R.drawable.app_background);
			header = BitmapFactory.decodeResource(getResources(), R.drawable.app_header);
		}		
		// The composite has the background's width and the two heights summed. For example, a
		// 320x400 background and a 320x60 header give a 320x460 bitmap, with the header at y=0 and
		// the background starting at y=60.
		Bitmap myImage = Bitmap.createBitmap(background.getWidth(), background.getHeight() + header.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(myImage);
        canvas.drawBitmap(header, 0, 0, null);
        canvas.drawBitmap(background, 0, header.getHeight(), null);		
		BitmapDrawable bitmapDrawable = new BitmapDrawable(myImage);
        getTabHost().setBackgroundDrawable(bitmapDrawable);
                
        //Update the Custom Window Title
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title_layout);
                
        // The title bar views can be found only after setFeatureInt has inflated the custom title
        // layout.
        ImageView icon = (ImageView)findViewById(R.id.window_title_header_icon_view);
        
        Drawable d = FileUtils.loadFileFromBundle(Application.getApplicationLogoImageName(Control.getApplication().getAppId()), this);
				
		// The bundled icon stands in for a logo that is not stored or cannot be decoded.
		if (d == null)
			d = getResources().getDrawable(R.drawable.icon);
		
		icon.setImageDrawable(d);																		        
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
        ImageButton refresh = (ImageButton)findViewById(R.id.window_title_refresh_button_view);
        
        // The button is handed to Control before its click listener is attached, and each tap
        // calls Control.handleRefresh.
        Control.setRefresh(refresh);
        
        refresh.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {				
				Control.handleRefresh();                                
            }
			
		});                

        //Tabs configuration
        
        List<Tab> tabs = Control.getApplication().getTabs();
                       
        // Each configured tab is stored with its index into the application's tab list. Tabs for
        // which IntentFactory returns null are skipped, so a tab's index and its position in this
        // list can differ.
        List<TabIntent> tabIntents = new ArrayList<TabIntent>();
        
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++){                                
                Intent intent = IntentFactory.createIntent(this, Control.getApplication(), i);
                if (intent != null) {
                	tabIntents.add(new TabIntent(i, intent));
                }
            }
        }

        // The fixed extra tabs are appended after the configured ones in this order, and any whose
        // intent comes back null are dropped.
        List<IntentType> intentTypes = new ArrayList<IntentType>();
        
        intentTypes.add(IntentType.FEED_FAVORITE);
        intentTypes.add(IntentType.FEED_SEARCH);

        intentTypes.add(IntentType.CREDITS);

        intentTypes.add(IntentType.FEEDBACK);
        
        boolean didAddTest = false;
        
	      //Take care of the application token
	      Bundle bundle = getIntent().getExtras();
	      
	      // A test tab is offered for app id "40", or when the launch extras carry an appToken,
	      // which SplashActivity forwards.
	      if (Control.getApplication().getAppId().equals("40") || (bundle != null && bundle.getString("appToken")!= null)) {

		    intentTypes.add(IntentType.TEST);
		    
		    didAddTest = true;

	      }			
        
		for (IntentType intentType : intentTypes) {
			Intent intent = IntentFactory.createIntent(this, Control.getApplication(), intentType);
			if (intent != null) {
                tabIntents.add(new TabIntent(intentType, intent));
			}			
		}
		
		//If the test tab was added, put it just after the first tab
		if (didAddTest) {
			// The last entry is moved to position 1. For example, [A, B, Fav, Search, Credits,
			// Feedback, Test] becomes [A, Test, B, Fav, Search, Credits, Feedback].
			TabIntent test = tabIntents.remove(tabIntents.size() - 1);
			tabIntents.add(1, test);
		}
		
        int i;
        
    	TabHost.TabSpec tabSpec;
    	
        // At most four entries become direct tabs, so with three entries all three are added and
        // no "more" tab follows.
        for (i = 0; i < 4 && i < tabIntents.size(); i++) {
        	addTabIntent(tabIntents.get(i));
        }
        
        //If there are more than four tabs we add a more tab which holds the rest of the tabs
        if (tabIntents.size() > 4) {
        	ArrayList<TabIntent> moreTabs = new ArrayList<TabIntent>();
        	// Entries from index 4 onward are passed in the "elements" extra that
        	// MoreActivityGroup reads. For example, seven entries give four direct tabs plus a
        	// "more" tab listing three.
        	for (i = 4; i < tabIntents.size(); i++) {
        		moreTabs.add(tabIntents.get(i));
        	}
        	if (moreTabs.size() > 0) {
        		
        		Intent intent = new Intent().setClass(this, MoreActivityGroup.class);
        		
        		intent.putExtra("elements", moreTabs);
        		
        		tabSpec = getTabHost().newTabSpec(getResources().getString(R.string.tab_name_more)).setIndicator(getResources().getString(R.string.tab_name_more), 
        			getResources().getDrawable(R.drawable.tab_more)).setContent(intent);                		
        				
        		getTabHost().addTab(tabSpec);
        				            	
        	}
        }

        //Set the tab title colors
        TabHost tabhost = getTabHost();  
        	    
	    // Every title is painted white first, and then the current tab's title is overwritten with
	    // black.
	    for(i = 0; i < tabhost.getTabWidget().getChildCount(); i++)      
	    {
	        TextView tv = (TextView) tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
	        tv.setTextColor(Color.parseColor("#ffffff"));
	    }
	    // get the title of the current tab
	    TextView tv = (TextView) tabhost.getCurrentTabView().findViewById(android.R.id.title); //for Selected Tab
	    tv.setTextColor(Color.parseColor("#000000"));
	    
	    getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			// The colouring is repeated on each change because the tab widget does not restyle
			// titles itself, and without it the black title would stay on the previously selected
			// tab.
			public void onTabChanged(String tabId) {
				
				TabHost tabhost = getTabHost();  
	    	    
			    for(int i = 0; i < tabhost.getTabWidget().getChildCount(); i++)      
			    {
			        TextView tv = (TextView) tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
			        tv.setTextColor(Color.parseColor("#ffffff"));
			    }
			    // get the title of the current tab
			    TextView tv = (TextView) tabhost.getCurrentTabView().findViewById(android.R.id.title); //for Selected Tab
			    tv.setTextColor(Color.parseColor("#000000"));		        
			    
			}
	    	
	    });	    	    
	    	    
    }
	
	/**
	 * Turns one entry into a tab, and a null entry adds nothing. An entry with a tab index takes
	 * its name and icon from the configured tab, and an entry without one takes both from its
	 * IntentType's resources.
	 */
	private void addTabIntent(TabIntent tabIntent) {
		
		TabHost.TabSpec tabSpec;
		
		if (tabIntent != null) {
			
			Drawable d = null;
			
			String name = "";
			
 			if (tabIntent.getTab() != null) {
 				
 				// getTab() is the index stored when the configured tabs were read, used here to
 				// look up the same Tab again.
 				Tab tab = Control.getApplication().getTabs().get(tabIntent.getTab());
 				
 				name = tab.getName();
 				
 				if (tab.hasLocalisedName()) {

 					 // A localised tab replaces both the configured icon and the configured name
 					 // with the resources of the matching IntentType.
 					 IntentType intentType = IntentType.getIntentWithLocalizedName(tab.getLocalizedName());
 					 
 					 d = getResources().getDrawable(intentType.getTabImageId());
 					 
 					 name = getResources().getString(intentType.getTabNameId());
 					 
 				} else {
 					
 					// getIdentifier returns 0 when no drawable has this name, and in that case the
 					// HOME tab icon is used below.
 					int iconId = getResources().getIdentifier(tab.getIconName(), "drawable", getPackageName());
 					if (iconId != 0) d = getResources().getDrawable(iconId);
 					
 				}
 				
 				if (d == null) {
 					d = getResources().getDrawable(IntentType.HOME.getTabImageId());
 				}
 				
	 	        d.setBounds(40, 40, 40, 40);
	 	        
 				tabSpec = getTabHost().newTabSpec(name).setIndicator(name, d).setContent(tabIntent.getIntent());           
		                
 			} else {
 					
 		        d = getResources().getDrawable(tabIntent.getIntentType().getTabImageId());
		        d.setBounds(40, 40, 40, 40);
	                           
		        // The same resource string serves as both the tab tag and the indicator label.
		        tabSpec = getTabHost().newTabSpec(getResources().getString(tabIntent.getIntentType().getTabNameId())).setIndicator(getResources().getString(tabIntent.getIntentType().getTabNameId()), d).setContent(tabIntent.getIntent()); 
	            		                
 			}
 			
 			getTabHost().addTab(tabSpec);
 	            	
		}   	
	}
	
}
