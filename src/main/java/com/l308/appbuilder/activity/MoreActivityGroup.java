/*
 * Lists the overflow tabs that MainActivity places under its "more" tab, using the TabIntent list
 * from the launching intent's "elements" extra and MoreAdapter. Tapping a row slides the whole
 * window out to the left and hands the tapped position to an animation listener from
 * AppBuilderAnimationUtils. The group registers itself with MoreActivityContext, and refreshes
 * ContextManager and the refresh visibility on each resume. The back key is forwarded to the
 * current child activity, and a quit dialog is shown when the list itself was visible.
 */
package com.l308.appbuilder.activity;

import android.app.ActivityGroup;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.adapter.MoreAdapter;
import com.l308.appbuilder.app19198.R;
import com.l308.appbuilder.model.TabIntent;
import com.l308.appbuilder.utils.AppBuilderAnimationUtils;
import com.l308.appbuilder.utils.ContextManager;
import com.l308.appbuilder.utils.MoreActivityContext;
import com.l308.appbuilder.utils.OnBackAlert;

import java.util.ArrayList;

public class MoreActivityGroup extends ActivityGroup {
	
	/**
	 * Replaced on every buildView call, and read by onBackPressed to tell whether the list is the
	 * visible screen.
	 */
	private ListView listMore;
	
	private MoreAdapter moreAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
						
		super.onCreate(savedInstanceState);

		//Set the context
        ContextManager.setContext(getApplicationContext());				
		
		buildView(false);
		
		//Set the more activity context
		MoreActivityContext.setContext(this);		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
        //Set the context
        ContextManager.setContext(getApplicationContext());
        
        MoreActivityContext.setContext(this);

        Control.handleRefreshVisibility(this);        
	}

	/**
	 * Resets the content view to a fresh list, so calling it again discards any child view shown
	 * in its place.
	 */
	public void buildView(boolean animate) {

		setContentView(R.layout.more_layout);
		
		listMore = (ListView) findViewById(R.id.more_list_feeds_view); 
		
		listMore.setBackgroundColor(Color.WHITE);
		
		// Expects the launching intent to carry the "elements" extra that MainActivity puts in its
		// "more" tab intent.
		ArrayList<TabIntent> elements = (ArrayList<TabIntent>)this.getIntent().getExtras().get("elements");
		
		moreAdapter = new MoreAdapter(this, R.layout.more_line_layout, elements);
		
		listMore.setAdapter(moreAdapter);
		
		listMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		 	//We select an item from the list
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

            	//Animate
            	getWindow().getDecorView().startAnimation(AppBuilderAnimationUtils.outToLeftAnimation());
            	
            	//Animation listener
    			Animation.AnimationListener listener = AppBuilderAnimationUtils.getGroupAnimationListener(MoreActivityGroup.this, -1, position, false);
    			
    			//Set the listener
    			getWindow().getDecorView().getAnimation().setAnimationListener(listener);
    			
            }
        });
						
	}
    
	@Override
    public void onBackPressed() {
		
    	// The list's visibility is read before the child handles back, so the decision to show the
    	// quit dialog reflects the screen as it was when back was pressed.
    	boolean quit = listMore.isShown();
        
    	if (this.getLocalActivityManager() != null && this.getLocalActivityManager().getCurrentActivity() != null)
    		this.getLocalActivityManager().getCurrentActivity().onBackPressed();
    	
    	Control.handleRefreshVisibility(this);
    	
    	if (quit)
    		OnBackAlert.getDialog(this);
    	
    }

	public MoreAdapter getMoreAdapter() {
		return moreAdapter;
	}

	public void setMoreAdapter(MoreAdapter moreAdapter) {
		this.moreAdapter = moreAdapter;
	}
	
}
