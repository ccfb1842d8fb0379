/*
 * Lazily loads app-wide settings from a plist dictionary, with built-in defaults for every key.
 * The first getInstance call reads the stored file if one exists. It then asks WebServices for a
 * newer file, passing the URL and date taken from that dictionary. When the service reports
 * success, the file is read again. All getters go through getProperty, so they return defaults
 * until a dictionary has been loaded.
 */
package com.l308.appbuilder.utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SystemParameters {
	
	private static final String DOMAIN = "mobilebuild.example";
	private static final SystemParameters singleton;
	/**
	 * The stored "date" value must use day/month/year order, for example "25/12/2012".
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
	
	static {
		singleton = new SystemParameters();
	}

	private Map<String, Object> dictionary;
	
	/**
	 * Loading happens only while dictionary is null. If no file is stored and the download fails,
	 * the dictionary stays null and the next call tries again. Until then, the service is called
	 * with the default URL and the epoch date.
	 */
	public static SystemParameters getInstance() {
		if(singleton.dictionary == null) {
			try {
				InputStream iPlistStream = null;
				PlistReader plistReader;
				if(FileUtils.fileExistsOnDisk(getFileName())) {
					iPlistStream = ContextManager.getContext().openFileInput(getFileName());   
					plistReader = new PlistReader();
					singleton.dictionary = plistReader.readPlist(iPlistStream);
				}
				if (WebServices.getInstance().getSystemConfigurationFile(
						singleton.getConfigurationFileServiceUrl(), singleton.getDate())) {
					iPlistStream = ContextManager.getContext().openFileInput(getFileName());
					plistReader = new PlistReader();
					singleton.dictionary = plistReader.readPlist(iPlistStream);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return singleton;
	}
	
	public static String getFileName() {
		return "appBuilder-configuration.plist";
	}


	/**
	 * A missing key yields "01/01/1970". A value that fails to parse gives new Date(0). Either way
	 * the result is the epoch, which is passed to getSystemConfigurationFile.
	 */
	public Date getDate(){
		String dateAsString = getProperty("date", "01/01/1970");
		Date date;
		try {
			date = DATE_FORMAT.parse(dateAsString);
		} catch (ParseException e) {
			date = new Date(0);
		}
		return date;
	} 
	
	public String getConfigurationFileServiceUrl() {
		return getProperty("configurationWebServiceUrl", 
				"http://ws." + DOMAIN + "/configuration");
	}
	
	public String getImageServiceUrl() {
		return getProperty("imageWebServiceUrl", 
				"http://ws." + DOMAIN + "/image");
	}
	
	public String getRuntimeFileServiceUrl() {
		return getProperty("fileWebServiceUrl", 
				"http://ws." + DOMAIN + "/file");
	}

	public String getContactServiceUrl() {
		return getProperty("contactWebServiceUrl", 
				"http://ws." + DOMAIN + "/contact");
	}
	public String get3GTwitterServiceUrl(){
		return getProperty("twitterUrl", 
				"http://ws." + DOMAIN + "/twitter");		
	}
	
	public String getAtomFlickrName() {
		return getProperty("atomFlickrName", "Flickr");
	}
	
	public String getRssFlickrName() {
		return getProperty("rssFlickrName", "flickr");
	}
	
	public String getRssYouTubeName() {
		return getProperty("rssYouTubeName", "YouTube");
	}
	
	public String getPicasaName() {
		return getProperty("rssPicasaName", "Picasaweb");
	}
	
	/**
	 * Returns the default when no dictionary is loaded or the key is absent. A present value is
	 * cast to String, so plist entries read here must be strings.
	 */
	private String getProperty(String key, String defaultValue) {
		String value = defaultValue;
		if(this.dictionary != null && this.dictionary.containsKey(key)) {
			value = (String) this.dictionary.get(key);					
		}
		return value;
	}
	
	
}
