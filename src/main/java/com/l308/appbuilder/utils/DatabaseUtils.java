/*
 * Owns the local SQLite database "appBuilder": stories with their feed, read and favorite flags,
 * feed metadata, a user preference row, and app tokens. One instance is created in a static
 * initializer using ContextManager's context. That context must therefore be set before this class
 * is first used. The schema is at version 2, and version 1 databases are upgraded by adding the
 * story_order column.
 */
package com.l308.appbuilder.utils;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseUtils extends SQLiteOpenHelper{
    
    private static final String DATABASE_NAME = "appBuilder";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, so every new
     * schema change needs a matching branch there.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Already includes story_order, so fresh installs at version 2 never need
     * DATABASE_TABLE_UPDATE_1.
     */
    private static final String DATABASE_TABLE_CREATE_1 =
      "CREATE TABLE story ( " +
      			"id INTEGER PRIMARY KEY," +
      			"feed_id INTEGER, " +
      			"title VARCHAR(500), " +
      			"summary TEXT, " +
      			"url VARCHAR(500)," +
      			"date DATE, " +
      			"mediaUrl VARCHAR(500)," +
      			"thumbnailUrl VARCHAR(500), "+
      			"xml_id VARCHAR(500), "+
      			"enctype VARCHAR(50),"+
      			"shortContent VARCHAR(500)," +
      			"is_new BOOLEAN," +
      			"is_favorite BOOLEAN," +
      			"rss_type VARCHAR(50)," +
      			"feed_url VARCHAR(500)," +
      			"dontClicOnImage BOOLEAN," +
      			"loadDirectlyInBrowser BOOLEAN," +
      			"geoloc VARCHAR(100), " +
      			"hasImageInContent BOOLEAN, " +
      			"story_order INTEGER " +
      			");";
    
    /**
     * Indexes on url, date and xml_id; these are the story columns the indexes support lookups and
     * ordering on.
     */
    private static final String DATABASE_TABLE_CREATE_2 = 
    	"CREATE INDEX url_index on story(url);";
    
    private static final String DATABASE_TABLE_CREATE_3 = 
    	"CREATE INDEX date_index on story(date);";
    
    private static final String DATABASE_TABLE_CREATE_4 = 
    	"CREATE INDEX xml_id_index on story(xml_id);";
    
    private static final String DATABASE_TABLE_CREATE_5 =
        "CREATE TABLE feed ( " +
        			"id INTEGER PRIMARY KEY," +
        			"name VARCHAR(500),date VARCHAR(500), " +
        			"dataLength INTEGER);";
    
    private static final String DATABASE_TABLE_CREATE_6 =
    	"CREATE TABLE user ( " +
    			"id INTEGER PRIMARY KEY, " +
    			"load_on_startup INTEGER);";
    
    private static final String DATABASE_TABLE_CREATE_7 =
		"CREATE TABLE token ( " + 
				"id INTEGER PRIMARY KEY," +
				"tokenString VARCHAR(25)," +
				"appId VARCHAR(25)," +
				"appName VARCHAR(500));";

    private static final String DATABASE_TABLE_UPDATE_1 =
    		"ALTER TABLE story ADD COLUMN story_order INTEGER;";
    
    /**
     * Built once when the class loads; getInstance only returns it.
     */
    private static final DatabaseUtils singleton;
    

    
    public static synchronized DatabaseUtils getInstance() {
    	return singleton;
    }
    
    static {
    	singleton = new DatabaseUtils();
    }
    
    private  DatabaseUtils() {
    	super(ContextManager.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_TABLE_CREATE_1);
		db.execSQL(DATABASE_TABLE_CREATE_2);
		db.execSQL(DATABASE_TABLE_CREATE_3);
		db.execSQL(DATABASE_TABLE_CREATE_4);
		db.execSQL(DATABASE_TABLE_CREATE_5);
		db.execSQL(DATABASE_TABLE_CREATE_6);
		db.execSQL(DATABASE_TABLE_CREATE_7);
		
	} 

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 gets a change. The SQLException is swallowed, so an existing story_order
		// column does not abort the upgrade.
		if(oldVersion == 1) {
			try{
				db.execSQL(DATABASE_TABLE_UPDATE_1);
			} catch(SQLException e) {}
		}
	}
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
