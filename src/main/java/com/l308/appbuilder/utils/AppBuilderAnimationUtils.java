/*
 * Provides the sliding and fading animations for switching screens, plus a listener that swaps an
 * activity group's content once an animation ends. The four translate animations move a view by
 * one full parent width along the horizontal axis. All animations last 500 ms and speed up as they
 * run. The listener from getGroupAnimationListener waits for the outgoing animation to finish,
 * then either rebuilds the group's list view (going back) or starts the chosen child activity
 * inside the group and shows its window (going forward).
 */
package com.l308.appbuilder.utils;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.l308.appbuilder.Control;
import com.l308.appbuilder.activity.FeedListActivityGroup;
import com.l308.appbuilder.activity.FlipperActivity;
import com.l308.appbuilder.activity.MoreActivityGroup;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.Tab;
import com.l308.appbuilder.model.TabIntent;

public class AppBuilderAnimationUtils {
	
	/**
	 * Starts one parent width to the right (x factor +1.0) and ends at its own position (0.0); y
	 * stays at 0 throughout.
	 */
	public static Animation inFromRightAnimation() {
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * Moves from its own position to one parent width to the left (-1.0), so the view leaves the
	 * screen toward the left.
	 */
	public static Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * Mirror of inFromRightAnimation: enters from one parent width to the left.
	 */
	public static Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	public static Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
	
	/**
	 * Opacity goes from fully transparent (0) to fully opaque (1).
	 */
	public static Animation fadeInAnimation() {
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(500);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		return fadeIn;
	}
	
	/**
	 * The content swap runs in onAnimationEnd, so the old view stays visible until the outgoing
	 * animation finishes. back selects between redrawing the group's list and opening the entry at
	 * position. tabIndex is only read on the forward path for a FeedListActivityGroup.
	 */
	public static Animation.AnimationListener getGroupAnimationListener(final ActivityGroup ag, 
			final int tabIndex, final int position, final boolean back){
		return new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

				// Going back rebuilds the group's own list view. Any group that is not a
				// FeedListActivityGroup is cast to MoreActivityGroup here.
				if(back) {
					if(ag instanceof FeedListActivityGroup) {  
						((FeedListActivityGroup)ag).buildView(true);
					} else {
							((MoreActivityGroup)ag).buildView(true);
					}
					// Called after buildView so the refresh control matches the view that was just
					// rebuilt.
					Control.handleRefreshVisibility(ag);
				} 
				else {
					// From a feed list, position is a feed index inside tab tabIndex. The
					// "feedGroup" and "more" extras tell the started activity how it was reached.
					if(ag instanceof FeedListActivityGroup) {  
						Intent intent = IntentFactory.createIntent(ag, Control.getApplication(), tabIndex, position);
						intent.putExtra("feedGroup",true);
						intent.putExtra("more", ((FeedListActivityGroup) ag).isInMore());
						// The id names the child in the local activity manager, for example tab 2,
						// feed 3 gives "applicationActivity2f3". That id keeps each feed's
						// activity distinct within the group.
						View view = ag.getLocalActivityManager().startActivity("applicationActivity" + tabIndex + "f" + position, intent).getDecorView();    
						view.startAnimation(fadeInAnimation());
						ag.setContentView(view);
					} else if(ag instanceof MoreActivityGroup) {
						// In the "more" list an entry either has no tab number (a built-in screen
						// picked by its IntentType) or refers to a configured tab by index.
						TabIntent tabIntent = ((MoreActivityGroup)ag).getMoreAdapter().getTabIntent(position);
						if(tabIntent.getTab() == null) {
							Intent intent = IntentFactory.createIntent(ag, Control.getApplication(), tabIntent.getIntentType());
							intent.putExtra("more", true);
							// A built-in screen's child activity is keyed by its localized tab
							// name.
							View view = ag.getLocalActivityManager().startActivity(ag.getResources().getString(tabIntent.getIntentType().getTabNameId()), intent).getDecorView();    
							ag.setContentView(view);
						}
						else {
							Intent intent = 
								IntentFactory.createIntent(
										ag,
										Control.getApplication(), 
										tabIntent.getTab().intValue());
							intent.putExtra("more", true);
							Application application = Control.getApplication();
							Tab tab = application.getTabs().get(tabIntent.getTab().intValue());
							String name = tab.getName();
							// Tabs with a localized name use the resource string of the matching
							// IntentType, so the activity id matches the label shown for that tab.
							if(tab.hasLocalisedName()) {
								name = ag.getResources().getString(
										IntentType.getIntentWithLocalizedName(
												tab.getLocalizedName()).getTabNameId());
							}
							View view = ag.getLocalActivityManager().startActivity(name, intent).getDecorView();    
							ag.setContentView(view);
						}
						
					}
					
					// Runs after setContentView for every forward path, so a flipper screen loads
					// its data once it is on display.
					if(ag.getCurrentActivity() instanceof FlipperActivity) {
						((FlipperActivity)ag.getCurrentActivity()).loadData();
					}
					
				}

			}
		};
	}
}
