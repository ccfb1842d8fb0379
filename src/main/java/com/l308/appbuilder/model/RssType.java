package com.l308.appbuilder.model;

/**
 * Kinds of RSS source. The code is what is stored in the story table's rss_type column.
 */
public enum RssType {
	STANDARD("standard"),
	FLICKR("flickr"),
	PICASA("picasa"),
	YOUTUBE("youtube");

	private final String code;

	/**
	 * Exact match on the code. A null or unknown code returns null.
	 */
	public static RssType getType(String code) {
		if (code != null) {
			for (RssType type : RssType.values()) {
				if (code.equals(type.getCode())) {
					return type;
				}
			}
		}
		return null;
	}

	private RssType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
