/*
 * Keeps a short history of events per device (title, content, time and an SD-card file path) in
 * the "EventInfo5" SQLite table. The six-argument constructor both stores an event's fields and
 * creates the table if needed; insert() then writes those fields and trims the table to the 30
 * newest rows. Events are read back newest first through GetEventList, and Del drops the whole
 * table. Each call opens and closes its own DatabaseHelper and database.
 */
package com.gg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.gg.bean.EventInfo;

import java.util.ArrayList;
import java.util.List;

public class Event {
	static final String TableName="EventInfo5";
	static final String[] TableColumn = { "Devid", "Title", "Content",
		"Time", "SdFile"};
	
	private Context context;
	private String devid;
	private String title;
	private String message;
	private String time;
	private String sdFile;
	
	public Event(){
		
	}
	
	/**
	 * Stores only the context and does not create the table, so it suits reading or dropping an
	 * existing table.
	 */
	public Event(Context context){
		this.context = context;
	}
	public Event(Context context,String Devid,String Title,String Content,String Time,String SdFile)	{
		
		this.context = context;
		this.devid = Devid;
		this.title = Title;
		this.message = Content;
		this.time =Time ;
		this.sdFile=SdFile;
		if(this.context != null){
			SQLiteDatabase db = null;
			DatabaseHelper dbo = null;
			try {
				dbo = new DatabaseHelper(context, null);
				db = dbo.getWritableDatabase();
				StringBuilder sqlstring = new StringBuilder();
				// Id is an INTEGER PRIMARY KEY, which in SQLite is the rowid, so higher ids and
				// rowids mean later inserts.
				sqlstring.append("CREATE TABLE IF NOT EXISTS EventInfo5");
				sqlstring.append(" (");
				sqlstring.append("Id INTEGER PRIMARY KEY AUTOINCREMENT,");
				sqlstring.append("Devid VARCHAR,");
				sqlstring.append("Title VARCHAR,");
				sqlstring.append("Content VARCHAR,");
				sqlstring.append("Time VARCHAR,");
				sqlstring.append("SdFile VARCHAR");
				sqlstring.append(")");
				
				db.execSQL(sqlstring.toString());
			} catch(SQLException e) {
			} finally {
				if(db != null){
					db.close();
				}
				if(dbo != null){
					dbo.close();
				}
			}
		}
		
	}

	public void insert(){
		SQLiteDatabase db = null;
		DatabaseHelper dbo = null;
		try {
			ContentValues initalValues = new ContentValues();
			initalValues.put("Devid", devid);
			initalValues.put("Title", title);
			initalValues.put("Content", message);
			initalValues.put("Time", time);
			initalValues.put("SdFile", sdFile);
			dbo = new DatabaseHelper(context, null);
			db = dbo.getWritableDatabase();
			db.insert(TableName, null, initalValues);
			
			// 记录超过30条时，按超出的条数删除最早的记录
			Cursor cursor = db.query(TableName, TableColumn, null, null, null,
					null, "id desc");
			// The count is taken after the new row is inserted, so the row just added is included.
			int RowCount = cursor.getCount();
			cursor.close();
			if (RowCount > 0) {
				// Each pass removes the row with the smallest rowid, the oldest one; with 33 rows
				// the loop runs three times and leaves 30, and with 30 or fewer rows it does not
				// run.
				for (int i = 0; i < RowCount - 30; i++) {
					db.execSQL("delete from " + TableName + " where rowid=(select min(rowid) from " + TableName + ")");
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {

			if(db != null){
				db.close();
			}
			if(dbo != null){
				dbo.close();
			}
		}
	}
	private List<EventInfo> GetEventList(Context context) {
		
		if(context != null){

			ArrayList<EventInfo>  EventList = new ArrayList<EventInfo>();
			
			SQLiteDatabase db = null;
			DatabaseHelper dbo = null;

			try {
				
				dbo = new DatabaseHelper(context, null);
				db = dbo.getWritableDatabase();

				Cursor cursor = db.query(TableName, TableColumn,null, null, null,
						null, "id desc");
				int count= cursor.getCount();
				if(count>0){
				// Indices follow TableColumn: 0 device ID, 1 title, 2 content, 3 time, 4 SD file
				// path.
				while(cursor.moveToNext()){
						EventInfo item=new EventInfo();
						item.setDevid(cursor.getString(0));
						item.setTitle(cursor.getString(1));
						item.setMessage(cursor.getString(2));
						item.setTime(cursor.getString(3));
						item.setSdFile(cursor.getString(4));
						EventList.add(item);	
					}
				}
				cursor.close();
			} catch(SQLException e) {
				// An SQLException yields an empty list, while a missing context yields null.
				EventList.clear();
			}finally {
				if(db != null){
					db.close();
				}
				if(dbo != null){
					dbo.close();
				}
			}
			return EventList;
		}
		return null;
	}

	public List<EventInfo> GetEventList() {
		return this.GetEventList(this.context);
	}	
	/**
	 * Sets the context and then drops this class's own table, EventInfo5.
	 */
	public boolean Del(Context context) {
		this.context = context;
		return Del(TableName);
	}
	/**
	 * The parameter hides the class constant and names the table to drop. Returns true when the
	 * table was dropped, false otherwise.
	 */
	public boolean Del(String TableName) {
		if(context != null){
			SQLiteDatabase db = null;
			DatabaseHelper dbo = null;
			try {
				dbo = new DatabaseHelper(context, null);
				db = dbo.getWritableDatabase();
				// The finally block still closes the database and helper after either return below
				// has been chosen.
				db.execSQL("drop table "+TableName);
				return true;
			} catch(SQLException e) {
				return false;
			}finally {
				if(db != null){
					db.close();
				}
				if(dbo != null){
					dbo.close();
				}
			}
		}
		return false;
	
	}

}
