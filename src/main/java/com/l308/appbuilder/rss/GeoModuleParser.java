package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.Module;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.ModuleParser;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Reads georss:point, its white space folded to the single space between latitude and longitude.
 */
public class GeoModuleParser implements ModuleParser {

	private static final Namespace NS = Namespace.getNamespace(GeoModule.URI);

	public String getNamespaceUri() {
		return GeoModule.URI;
	}

	public Module parse(Element element) {
		Element point = element.getChild("point", NS);
		if (point == null) {
			return null;
		}
		GeoModule module = new GeoModule();
		module.setContent(point.getTextNormalize());
		return module;
	}
}
