package com.gg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database. It creates the Device table that com.gg.db.Device reads and writes;
 * the other tables are created by the store classes themselves.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "gg.db";
	private static final int VERSION = 1;

	public DatabaseHelper(Context context, CursorFactory factory) {
		super(context, DB_NAME, factory, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS Device (Did VARCHAR, UserName VARCHAR, Password VARCHAR,"
				+ " WanPassword VARCHAR, Name VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
