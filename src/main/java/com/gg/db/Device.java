/*
 * Stores and reads per-account device records in the "Device" SQLite table, with one row per
 * device ID and account name holding a password, a WAN password and a display name. Each method
 * opens its own DatabaseHelper and writable database and closes both in a finally block, so no
 * connection outlives a call. Nearly every method needs the context field, which the Context
 * constructors set or Get(Context, String) sets; without one, most methods return their empty
 * default. Reads rely on TableColumn's order to map cursor indices to fields.
 */
package com.gg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.gg.bean.DevInfo;

import java.util.ArrayList;

public class Device {
	
	static final String TableName="Device";
	/**
	 * Cursor reads below use positions in this array: 0 Did, 1 UserName, 2 Password, 3
	 * WanPassword, 4 Name; reordering it changes what every getString index returns.
	 */
	static final String[] TableColumn = { "Did", "UserName", "Password", "WanPassword", "Name" };
	
	private String Did;
	private String UserName;
	/**
	 * Null for instances made with the no-arg constructor, in which case the guarded methods
	 * return false, null or "" without opening the database.
	 */
	private Context context;
	
	public Device(){
		
	}
	
	/**
	 * Besides storing the context, this runs a CREATE TABLE IF NOT EXISTS for the JPDevice table;
	 * an SQLException from that step is swallowed, so construction never fails on it.
	 */
	public Device(Context context){
		this.context = context;
		if(this.context != null){
			SQLiteDatabase db = null;
			DatabaseHelper dbo = null;
			try {
				dbo = new DatabaseHelper(context, null);
				db = dbo.getWritableDatabase();
				StringBuilder sql = new StringBuilder();
				sql.append("CREATE TABLE IF NOT EXISTS JPDevice");
				sql.append(" (");
				sql.append("Devid VARCHAR,");
				sql.append("UserName VARCHAR");
				sql.append(");");
				db.execSQL(sql.toString());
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
	/**
	 * Null arguments become empty strings and the rest are trimmed, so getUserName never returns
	 * null for objects built this way.
	 */
	public Device(Context context,String UserName,String Did){
		this.context = context;
		this.UserName = (UserName == null ? "" : UserName.trim());
		this.Did = (Did == null ? "" : Did.trim());
	}
	public String getUserName() {
		return UserName;
	}

	public void setUserName(String name) {
		this.UserName = name;
	}
	
	/**
	 * Only UserName, Name and Did are written; Password and WanPassword stay unset until updatePwd
	 * or updateWanpwd fills them. Any exception is printed and dropped, so callers cannot tell
	 * whether the row was stored.
	 */
	public void insert(DevInfo devinfo){
		System.out.println("insert");
		SQLiteDatabase db = null;
		DatabaseHelper dbo = null;

		try {
			ContentValues initalValues = new ContentValues();
			initalValues.put("UserName", devinfo.getUserName());
			initalValues.put("Name", devinfo.getName());
			initalValues.put("Did", devinfo.getDevid());
			dbo = new DatabaseHelper(context, null);
			db = dbo.getWritableDatabase();
			db.insert(TableName, null, initalValues);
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
	public boolean delAllDevice(String Account) {

		boolean result = false;
		// A null, empty or all-whitespace account returns false without touching the database; the
		// trimmed account is what gets matched.
		if (this.context != null && Account != null && ((Account = Account.trim()).length() > 0)) {
			
			Cursor cursor = null;
			SQLiteDatabase db = null;
			DatabaseHelper dbo = null;
			try {
				dbo = new DatabaseHelper(context, null);
				db = dbo.getWritableDatabase();
				cursor = db.query(TableName, TableColumn,
						"UserName=?", new String[] { Account },
						null, null, null);
				int RowCount = cursor.getCount();

				System.out.println("delete All RowCount=" + RowCount);
				// The delete runs only when the query found at least one row, and true means it
				// removed at least one row.
				if (RowCount != 0) {
					cursor.moveToFirst();
					if (db.delete(TableName, "UserName=?", new String[] { Account }) > 0) {
						result = true;
					}
				}

				cursor.close();
				cursor = null;

			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
					db = null;
				}
				if (dbo != null) {
					dbo.close();
					dbo = null;
				}
			}
		}
		return result;
	}
	public boolean del(String account, String id){
		boolean ret = false;
		// String.valueOf turns a null account into the text "null", which is then matched
		// literally.
		if(this.context != null && id != null && ((id = id.trim()).length() > 0)){
			SQLiteDatabase db = null;
			DatabaseHelper dbo = null;
			Cursor cursor = null;
			try {
				dbo = new DatabaseHelper(context, null);
				db = dbo.getWritableDatabase();
				cursor = db.query(TableName, 
						TableColumn, 
						"Did=? and UserName=?", 
						new String[] { id, String.valueOf(account) }, 
						null, 
						null, 
						null);
				int RowCount = cursor.getCount();
				
				System.out.println("delete RowCount=" + RowCount);
				// Deletes only when exactly one row matches both ID and account; for example, two
				// duplicate rows give a count of 2, nothing is deleted and false is returned.
				if(RowCount == 1) {
					cursor.moveToFirst();
					if(db.delete(TableName, "Did=? and UserName=?", new String[] { id, String.valueOf(account) }) > 0){
						ret = true;
					}
				}

				cursor.close();
				cursor = null;
				
			} catch(SQLException e) {
				e.printStackTrace();
			} finally {
				if(db != null){
					db.close();
					db = null;
				}
				if(dbo != null){
					dbo.close();
					dbo = null;
				}
			}
		}
		return ret;
	}
	
	public void updatePwd(String id, String pwd){
		SQLiteDatabase db = null;
		DatabaseHelper dbo = null;
		try {
			dbo = new DatabaseHelper(context, null);
			db = dbo.getWritableDatabase();
			// The transaction is marked successful only when the update changed at least one row,
			// so endTransaction commits only then and otherwise rolls back.
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("Password", pwd);
			// Every row with this device ID gets the new password, whatever its account.
			int RowCount = db.update(TableName, values, "Did=?", new String[] { String.valueOf(id) });
			if (RowCount > 0) {
				db.setTransactionSuccessful();
			}
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
				db = null;
			}
			if(dbo != null){
				dbo.close();
				dbo = null;
			}
		}
	}
	public void updateWanpwd(String Id, String Wanpwd){

		SQLiteDatabase db = null;
		DatabaseHelper dbo = null;
		try {
			dbo = new DatabaseHelper(context, null);
			db = dbo.getWritableDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("WanPassword", Wanpwd);
			// Same flow as updatePwd, but it writes the WanPassword column.
			int RowCount = db.update(TableName, values, "Did=?", new String[] { String.valueOf(Id) });
			if (RowCount > 0) {
				db.setTransactionSuccessful();
			}
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
				db = null;
			}
			if(dbo != null){
				dbo.close();
				dbo = null;
			}
		}

	}
	/**
	 * Returns null when no context is set and an empty list when no row matches or the query
	 * throws SQLException, so callers must handle both.
	 */
	public ArrayList<DevInfo> GetDevList(String Account){
		if(this.context != null){
			ArrayList<DevInfo>  DevList = new ArrayList<DevInfo>();
			SQLiteDatabase db = null;
			DatabaseHelper dbo = null;
			Cursor cursor = null;
			try {
				dbo = new DatabaseHelper(context, null);
				db = dbo.getWritableDatabase();
				cursor = db.query(TableName, 
						TableColumn, 
						"UserName=?", 
						new String[] { String.valueOf(Account) }, 
						null, 
						null, 
						null);
				int RowCount = cursor.getCount();
				System.out.println("RowCount=" + RowCount);
				if(RowCount > 0){
				while(cursor.moveToNext()){
					DevInfo item=new DevInfo();
					// Indices follow TableColumn, so column 0 is the device ID and column 2 the
					// password.
					item.setDevid(cursor.getString(0));
					item.setUserName(cursor.getString(1));
					item.setPassword(cursor.getString(2));
					item.setWanPassword(cursor.getString(3));
					item.setName(cursor.getString(4));
					DevList.add(item);
				}
				}
				cursor.close();
			} catch(SQLException e) {
				DevList.clear();
			} finally {
				if(db != null){
					db.close();
				}
				if(dbo != null){
					dbo.close();
				}
			}
			return DevList;
		}
		return null;
	}
	/**
	 * Replaces the stored context before the lookup, so later calls on this instance also use the
	 * new one.
	 */
	public Device Get(Context context,String Devid) {
		this.context = context;
		return Get(Devid);
	}
	public String GetPassword(String Id) {
		if (context != null && Id!=null&&((Id=Id.trim()).length()>0)) {

			String result="";
			Cursor cursor = null;
			SQLiteDatabase db = null;
			DatabaseHelper dbo = null;
			try {
				dbo = new DatabaseHelper(context, null);
				db = dbo.getWritableDatabase();
				cursor = db.query(TableName, TableColumn, "Did=?",
						new String[] { Id }, null, null, null);
				int RowCount = cursor.getCount();
				// Index 2 is Password; zero or several rows with this ID leave the result as "".
				if (RowCount == 1) {
					cursor.moveToFirst();
					result= cursor.getString(2);
				}
				cursor.close();
				cursor = null;

			} catch (SQLException e) {
				result="";
			} finally {
				if (db != null) {
					db.close();
				}
				if (dbo != null) {
					dbo.close();
				}
			}
			return result;
		}
		return "";
	}
	
	public Device Get(String Devid){
		// The default result is a Device built only from the context, which also runs the JPDevice
		// CREATE TABLE step when the context is set; it is returned unchanged for a blank
		// argument, a non-unique match or an SQLException.
		Device result = new Device(context);
		if (context != null && Devid != null
				&& ((Devid = Devid.trim()).length() > 0)) {

			Cursor cursor = null;
			SQLiteDatabase db = null;
			DatabaseHelper dbo = null;
			try {
				dbo = new DatabaseHelper(context, null);
				db = dbo.getWritableDatabase();
				cursor = db.query(TableName, TableColumn, "UserName=?",
						new String[] { Devid }, null, null, null);
				int RowCount = cursor.getCount();
				// A Device with fields filled is built only when exactly one row matches; the
				// second constructor trims both values and turns nulls into "".
				if (RowCount == 1) {
					cursor.moveToFirst();
					result = new Device(context,cursor.getString(1),cursor.getString(0) );
				}
				cursor.close();
				cursor = null;
			} catch (SQLException e) {
				result = new Device(context);
			} finally {
				if (db != null) {
					db.close();
				}
				if (dbo != null) {
					dbo.close();
				}
			}
		}
		return result;
	}
}
