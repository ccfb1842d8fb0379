package com.l308.appbuilder.activity;

/**
 * A screen that the title bar's refresh button can reload.
 */
public interface IRefresh {

	boolean refreshIsVisible();

	void handleRefresh();

}
