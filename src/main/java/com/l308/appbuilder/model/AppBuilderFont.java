package com.l308.appbuilder.model;

import com.l308.appbuilder.utils.PlistReader;

import java.util.Map;

/**
 * A font entry of the configuration: its family name, its colour as "#RRGGBB" and its size.
 */
public class AppBuilderFont {

	public static final AppBuilderFont defaultFont = new AppBuilderFont("Helvetica", "#000000", 14);

	private final String name;
	private final String htmlColor;
	private final int size;

	public AppBuilderFont(String name, String htmlColor, int size) {
		this.name = name;
		this.htmlColor = htmlColor;
		this.size = size;
	}

	/**
	 * Reads "name", "color" and "size" from a font dictionary; a missing key keeps the default
	 * font's value. A colour given without its "#" gets one.
	 */
	public AppBuilderFont(Map<String, Object> font) {
		this.name = PlistReader.getString(font, "name", defaultFont.getName());
		String color = PlistReader.getString(font, "color", defaultFont.getHtmlColor());
		this.htmlColor = color.startsWith("#") ? color : "#" + color;
		this.size = PlistReader.getInteger(font, "size", defaultFont.getSize());
	}

	public String getName() {
		return name;
	}

	public String getHtmlColor() {
		return htmlColor;
	}

	public int getSize() {
		return size;
	}
}
