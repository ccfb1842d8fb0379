package com.l308.appbuilder.utils;

import android.content.Context;

public class ContextManager {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		ContextManager.context = context;
	}

}
