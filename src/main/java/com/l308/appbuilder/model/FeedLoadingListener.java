package com.l308.appbuilder.model;

/**
 * Told when a feed starts and ends loading, and when it has removed its stored stories.
 */
public interface FeedLoadingListener {

	void feedStartedLoading();

	void feedEndedLoading();

	void feedDidRemoveDatas();

}
