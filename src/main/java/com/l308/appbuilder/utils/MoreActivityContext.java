package com.l308.appbuilder.utils;

import com.l308.appbuilder.activity.MoreActivityGroup;

public class MoreActivityContext {

	private static MoreActivityGroup context;

	public static MoreActivityGroup getContext() {
		return context;
	}

	public static void setContext(MoreActivityGroup context) {
		MoreActivityContext.context = context;
	}

}
