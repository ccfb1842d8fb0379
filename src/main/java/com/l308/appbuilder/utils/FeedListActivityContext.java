/*
 * Holds one FeedListActivityGroup in a static field so other code can reach it. The field is null
 * until setContext is called.
 */
package com.l308.appbuilder.utils;

import com.l308.appbuilder.activity.FeedListActivityGroup;

public class FeedListActivityContext { 
	
	private static FeedListActivityGroup context;
	
	public static FeedListActivityGroup getContext() {
		return context;
	}
	
	public static void setContext(FeedListActivityGroup context) {
		FeedListActivityContext.context = context;
	}

}
