package com.l308.appbuilder.utils;

import android.util.Log;

import com.l308.appbuilder.model.AppBuilderFont;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.InputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads XML property lists: dict becomes a Map, array a List, string a String, integer a Long,
 * real a Double, true and false a Boolean, date a Date.
 */
public class PlistReader {

	private static final String TAG = PlistReader.class.getName();

	/**
	 * Returns the top-level dictionary, or null when the stream is not a readable property list.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> readPlist(InputStream inputStream) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// The property list DTD is never fetched
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Element plist = builder.parse(inputStream).getDocumentElement();
			Element root = firstElement(plist.getFirstChild());
			return root == null ? null : (Map<String, Object>) readValue(root);
		} catch (Exception e) {
			Log.e(TAG, "Unreadable property list", e);
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
			}
		}
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private Object readValue(Element element) throws Exception {
		String tag = element.getTagName();
		String text = element.getTextContent().trim();
		if ("dict".equals(tag)) {
			Map<String, Object> dict = new LinkedHashMap<String, Object>();
			for (Element key = firstElement(element.getFirstChild()); key != null;) {
				Element value = firstElement(key.getNextSibling());
				dict.put(key.getTextContent(), value == null ? null : readValue(value));
				key = value == null ? null : firstElement(value.getNextSibling());
			}
			return dict;
		} else if ("array".equals(tag)) {
			List<Object> array = new ArrayList<Object>();
			for (Element item = firstElement(element.getFirstChild()); item != null; item = firstElement(item.getNextSibling())) {
				array.add(readValue(item));
			}
			return array;
		} else if ("integer".equals(tag)) {
			return Long.valueOf(text);
		} else if ("real".equals(tag)) {
			return Double.valueOf(text);
		} else if ("true".equals(tag) || "false".equals(tag)) {
			return Boolean.valueOf(tag);
		} else if ("date".equals(tag)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			return format.parse(text);
		}
		// string, and any other element, is kept as its text
		return element.getTextContent();
	}

	public static String getString(Map<String, Object> dict, String key, String defaultValue) {
		Object value = dict.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public static boolean getBoolean(Map<String, Object> dict, String key, boolean defaultValue) {
		Object value = dict.get(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
	}

	/**
	 * A value that is not a number gives the default.
	 */
	public static int getInteger(Map<String, Object> dict, String key, int defaultValue) {
		Long value = getLong(dict, key, null);
		return value == null ? defaultValue : value.intValue();
	}

	public static Long getLong(Map<String, Object> dict, String key, Long defaultValue) {
		Object value = dict.get(key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return value == null ? defaultValue : Long.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	@SuppressWarnings("unchecked")
	public static AppBuilderFont getFont(Map<String, Object> dict, String key, AppBuilderFont defaultValue) {
		Object value = dict.get(key);
		return value instanceof Map ? new AppBuilderFont((Map<String, Object>) value) : defaultValue;
	}
}
