package com.l308.appbuilder.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.l308.appbuilder.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A test token that the configuration service knew, with the application it opens. Rows of the
 * "token" table.
 */
public class TokenApplication {

	private static final String TABLE_NAME = "token";
	private static final String TOKEN_COL = "tokenString";
	private static final String APP_ID_COL = "appId";
	private static final String APP_NAME_COL = "appName";

	private final String tokenString;
	private final String appId;
	private final String appName;

	public TokenApplication(String tokenString, String appId, String appName) {
		this.tokenString = tokenString;
		this.appId = appId;
		this.appName = appName;
	}

	/**
	 * Every saved token, the most recently saved first.
	 */
	public static List<TokenApplication> getAll() {
		SQLiteDatabase db = DatabaseUtils.getInstance().getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[] {TOKEN_COL, APP_ID_COL, APP_NAME_COL}, null, null, null, null, "id desc");
		List<TokenApplication> tokens = new ArrayList<TokenApplication>();
		while (cursor.moveToNext()) {
			tokens.add(new TokenApplication(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		return tokens;
	}

	/**
	 * Replaces the row of the same token, if any, so a token is listed once.
	 */
	public void save() {
		SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();
		db.delete(TABLE_NAME, TOKEN_COL + "=?", new String[] {tokenString});
		ContentValues values = new ContentValues();
		values.put(TOKEN_COL, tokenString);
		values.put(APP_ID_COL, appId);
		values.put(APP_NAME_COL, appName);
		db.insert(TABLE_NAME, null, values);
	}

	public String getTokenString() {
		return tokenString;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	/**
	 * The spinner's drop-down rows show the application's name.
	 */
	@Override
	public String toString() {
		return appName;
	}
}
