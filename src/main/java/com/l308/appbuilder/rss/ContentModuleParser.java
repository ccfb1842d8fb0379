package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.Module;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.ModuleParser;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Reads content:encoded; an item without it gets no module.
 */
public class ContentModuleParser implements ModuleParser {

	private static final Namespace NS = Namespace.getNamespace(ContentModule.URI);

	public String getNamespaceUri() {
		return ContentModule.URI;
	}

	public Module parse(Element element) {
		Element encoded = element.getChild("encoded", NS);
		if (encoded == null) {
			return null;
		}
		ContentModule module = new ContentModule();
		module.setContent(encoded.getText());
		return module;
	}
}
