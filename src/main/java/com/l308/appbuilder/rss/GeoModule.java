package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.ModuleImpl;

/**
 * The georss:point of an item, "latitude longitude".
 */
public class GeoModule extends ModuleImpl {

	private static final long serialVersionUID = 1L;

	public static final String URI = "http://www.georss.org/georss";

	private String content;

	public GeoModule() {
		super(GeoModule.class, URI);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Class getInterface() {
		return GeoModule.class;
	}

	public void copyFrom(Object obj) {
		setContent(((GeoModule) obj).getContent());
	}
}
