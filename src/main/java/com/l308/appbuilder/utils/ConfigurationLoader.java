/*
 * Builds the Application model from plist configuration files and fetches the images it names.
 * loadConfiguration must run first: it loads the bundled or stored configuration, asks WebServices
 * for a newer one, and records in hasLoadedNewConfiguration whether one arrived. getImages reads
 * that flag to decide whether the background and header images need downloading again. The splash
 * and icon fetches only need an app id.
 */
package com.l308.appbuilder.utils;

import android.util.Log;

import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.Feed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ConfigurationLoader {

	private static final String TAG = ConfigurationLoader.class.getName();
	private static final String CONFIGURATION_FILE_NAME = "configuration.plist";
	/**
	 * Set by loadConfiguration and read by getImages. It is false until a download succeeds.
	 */
	private boolean hasLoadedNewConfiguration = false;
	
	public ConfigurationLoader(){
		
	}
	
	/**
	 * With a null token, the bundled configuration is read first and passed to the web service.
	 * With a token, application stays null for that call, and a successful download is read back
	 * under app id "0". On IOException the error is logged and the current value of application is
	 * returned, which may be null.
	 */
	public Application loadConfiguration(String appToken) {
		Application application = null;
		try {
			// Get the existing version of the configuration file
			if(appToken == null)
				application = getLocalApplication();
			if(WebServices.getInstance().getApplicationConfigurationFile(application, appToken)) {
				this.hasLoadedNewConfiguration = true;
				application = readLocalFile(appToken == null ? application.getAppId() : "0");
			}
			else 
				this.hasLoadedNewConfiguration = false;

		} catch (IOException e) {
			Log.e(TAG, "", e);
		}
		return application;
	}
	
	/**
	 * Copies each image the configuration declares, using the same file name for source and
	 * destination and false as the third FileUtils.copy argument. A failure only prints the stack
	 * trace, so the images after the failing one are skipped.
	 */
	public void copyImages(Application application) {
		// Copy all the application images
		try {
			if(application.isHasBackgroundImage())
				FileUtils.copy(Application.getApplicationBackgroundImageName(application.getAppId()), 
						Application.getApplicationBackgroundImageName(application.getAppId()), false);
			if(application.isHasHeaderImage())
				FileUtils.copy(Application.getApplicationHeaderImageName(application.getAppId()), 
						Application.getApplicationHeaderImageName(application.getAppId()), false);
			if(application.isHasLogo())
				FileUtils.copy(Application.getApplicationLogoImageName(application.getAppId()),
						Application.getApplicationLogoImageName(application.getAppId()), false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	} 
	
	
	/**
	 * The four booleans passed to getApplicationImage select header, logo, splash and icon in that
	 * order; all false asks for the background. The background and header are fetched only after a
	 * new configuration. The logo and every feed image are requested on each call.
	 */
	public void getImages(Application application) {
		if(hasLoadedNewConfiguration) {
			if(application.isHasBackgroundImage())
				WebServices.getInstance().getApplicationImage(application.getAppId(),
						false, false, false, false);
			if(application.isHasHeaderImage())
				WebServices.getInstance().getApplicationImage(application.getAppId(),
						true, false, false, false);
		}
		if(application.isHasLogo())
			WebServices.getInstance().getApplicationImage(application.getAppId(),
					false, true, false, false);
		if(application.getFeeds() != null) {
			for(Feed feed : application.getFeeds()) {
				WebServices.getInstance().getFeedImage(application.getAppId(), feed.getFeedId(), 
						false, false, true);
			}
		}
	}
	public void getSplash(String appId){
		WebServices.getInstance().getApplicationImage(appId,
				false, false, true, false);
	}
	
	public void getIcon(String appId){
		WebServices.getInstance().getApplicationImage(appId,
				false, false, false, true);
	}
	
	/**
	 * Parses the configuration bundled in the assets to learn the app id, then tries to copy that
	 * asset into the per-app config file name.
	 */
	private Application getLocalApplication() throws IOException {
		InputStream iPlistStream = ContextManager.getContext().getAssets().open(CONFIGURATION_FILE_NAME);
		PlistReader plistReader = new PlistReader();
		Map<String, Object> plist = plistReader.readPlist(iPlistStream);    
		Application application = new Application(plist);
		if(!FileUtils.copy(CONFIGURATION_FILE_NAME, 
				Application.getApplicationConfigFileName(application.getAppId()), false)) 
			//if nothing was copied, read the local config file instead of the asset
			application = readLocalFile(application.getAppId());
		return application;
	}
	
	/**
	 * Throws FileNotFoundException when no config file has been stored for appId.
	 */
	public Application readLocalFile(String appId)  throws FileNotFoundException{
			InputStream iPlistStream = ContextManager.getContext()
				.openFileInput(Application.getApplicationConfigFileName(appId));
		PlistReader plistReader = new PlistReader();
		Map<String, Object> plist = plistReader.readPlist(iPlistStream);    
		Application application = new Application(plist);
		return application;
	}


	public boolean isHasLoadedNewConfiguration() {
		return hasLoadedNewConfiguration;
	}


	public void setHasLoadedNewConfiguration(boolean hasLoadedNewConfiguration) {
		this.hasLoadedNewConfiguration = hasLoadedNewConfiguration;
	}
	
}
