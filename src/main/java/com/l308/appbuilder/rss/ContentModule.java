package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.ModuleImpl;

/**
 * The content:encoded text of an item.
 */
public class ContentModule extends ModuleImpl {

	private static final long serialVersionUID = 1L;

	public static final String URI = "http://purl.org/rss/1.0/modules/content/";

	private String content;

	public ContentModule() {
		super(ContentModule.class, URI);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Class getInterface() {
		return ContentModule.class;
	}

	public void copyFrom(Object obj) {
		setContent(((ContentModule) obj).getContent());
	}
}
