package com.daltatro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

/**
 * Opens the app's database, the one com.gg.db uses; the tables are created by the store classes.
 */
public class DatabaseHelper extends com.gg.db.DatabaseHelper {

	public DatabaseHelper(Context context, CursorFactory factory) {
		super(context, factory);
	}
}
