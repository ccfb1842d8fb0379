package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.Module;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.ModuleParser;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Reads the first media:content and media:thumbnail of an item, directly or in its media:group.
 * An item with neither gets no module.
 */
public class MediaModuleParser implements ModuleParser {

	private static final Namespace NS = Namespace.getNamespace(MediaModule.URI);

	public String getNamespaceUri() {
		return MediaModule.URI;
	}

	public Module parse(Element element) {
		Element group = element.getChild("group", NS);
		Element parent = group != null ? group : element;
		Element content = parent.getChild("content", NS);
		Element thumbnail = parent.getChild("thumbnail", NS);
		if (content == null && thumbnail == null) {
			return null;
		}
		MediaModule module = new MediaModule();
		if (content != null) {
			module.setUrl(content.getAttributeValue("url"));
			module.setEnctype(content.getAttributeValue("type"));
		}
		if (thumbnail != null) {
			module.setThumbnailUrl(thumbnail.getAttributeValue("url"));
		}
		return module;
	}
}
