package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.ModuleImpl;

/**
 * The Media RSS content of an item: its url and type, and its thumbnail's url.
 */
public class MediaModule extends ModuleImpl {

	private static final long serialVersionUID = 1L;

	public static final String URI = "http://search.yahoo.com/mrss/";

	private String url;
	private String thumbnailUrl;
	private String enctype;

	public MediaModule() {
		super(MediaModule.class, URI);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getEnctype() {
		return enctype;
	}

	public void setEnctype(String enctype) {
		this.enctype = enctype;
	}

	public Class getInterface() {
		return MediaModule.class;
	}

	public void copyFrom(Object obj) {
		MediaModule other = (MediaModule) obj;
		setUrl(other.getUrl());
		setThumbnailUrl(other.getThumbnailUrl());
		setEnctype(other.getEnctype());
	}
}
