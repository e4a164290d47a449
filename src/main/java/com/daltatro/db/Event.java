/*
 * Stores security event records (title, message and a time string) in a SQLite table, and reads,
 * deletes or drops them. Each operation opens a fresh DatabaseHelper and database and closes both
 * in finally. Of the constructors, only the four-argument one issues CREATE TABLE IF NOT EXISTS
 * and fixes the fields that insert later writes as one row. The read and delete methods depend on
 * the context field, set by a constructor or by Del(Context); with a null context they return null
 * or false. SQL errors are swallowed, so callers learn the outcome only from return values.
 */
package com.daltatro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.daltatro.bean.EventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 安防事件  
 * 对安防事件进行增删查改等 
 */
public class Event
{
	static final String TableName="EventInfo";
	/**
	 * Column order matters: GetEventList reads cursor index 0 as title, 1 as message and 2 as
	 * time.
	 */
	static final String[] TableColumn = new String[]{"Title","Msg","Time"};
	private String title;
	private String message;
	private String time;
	private Context context;
	
    
    /**
     * Leaves context null, so GetEventList, delEvent and Del(String) return their failure values
     * until Del(Context) supplies one.
     */
    public Event(){}
    
    public Event(Context context_){
        this.context = context_;
    }
    
    /**
     * 
     * @param context_
     * @param t 标题
     * @param m 消息
     * @param tm 时间
     */
    public Event(Context context_,String t,String m,String tm )
    {
        context = context_;
        title = t;
        message = m;
        time=tm;
        if(context!=null){
            SQLiteDatabase db=null;
            DatabaseHelper dh=null;
            try
            {
                // The CREATE statement runs only when a context was given, and a failing statement
                // is ignored, so construction never throws from here.
                dh=new DatabaseHelper(this.context, null);
                db = dh.getWritableDatabase();
                db.execSQL("CREATE TABLE IF NOT EXISTS "+TableName+" (Id INTEGER PRIMARY KEY AUTOINCREMENT,Title VARCHAR,Msg VARCHAR,Time VARCHAR)");
            }
            catch (SQLException e){}
            finally
            {
                if(db!=null)
                    db.close();
                if(dh!=null)
                    dh.close();
            }
        }
    }
    
    /**
     * 增加消息事件
     */
    public void insert(){
        SQLiteDatabase db=null;
        DatabaseHelper dh=null;
        try
        {
            // Null fields are stored as SQL NULL; the row id returned by db.insert (-1 on failure)
            // is discarded, so the caller cannot tell whether the row was stored.
            ContentValues cv = new ContentValues();
            cv.put("Title", this.title);
            cv.put("Msg", this.message);
            cv.put("Time", this.time);
            dh = new DatabaseHelper(this.context,null);
            db = dh.getWritableDatabase();
            db.insert(TableName,null, cv);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
        	if(db!=null)
            db.close();
            if(dh!=null)
            dh.close(); 
        }
    }
    
    /**
     * 获取当前消息列表
     * @param context
     * @return Event列表集合
     */
    private List<EventInfo> GetEventList(Context context)
    {
        // Stays null when context is null, which separates "no context" from "no rows" (an empty
        // list).
        List<EventInfo> result = null;
        SQLiteDatabase db=null;
        DatabaseHelper dh=null;
        if(context != null)
        {
            result = new ArrayList<EventInfo>();
            try
            {
                dh=new DatabaseHelper(context, null);
                db = dh.getWritableDatabase();
                // Id is autoincrement, so descending id puts the newest event first.
                Cursor cursor = db.query(TableName, TableColumn, null, null, null,null, "id desc");
                if(cursor.getCount()>0){
                    while (cursor.moveToNext())
                    {
                        EventInfo ei = new EventInfo();
                        ei.setTitle(cursor.getString(0));
                        ei.setMessage(cursor.getString(1));
                        ei.setTime(cursor.getString(2));
                        result.add(ei);
                    }
                }
                cursor.close();
            }
            catch (SQLException e){
                // A failure mid-read drops the rows already collected, so the caller gets an empty
                // list rather than a partial one.
                result.clear();
            }
            finally
            {
                if(db!=null)
                    db.close();
                if(dh!=null)
                    dh.close();
            }
        }
        return result;
    }
    
    /**
     * 获取当前消息列表
     * @return Event列表集合
     */
    public List<EventInfo> GetEventList(){
        return this.GetEventList(this.context);
    }
    
    
    /**
     * 清空所有的安防事件
     * @param context
     * @return 删除结果
     */
    public boolean Del(Context context){
    	// The passed context replaces the stored one for all later calls on this object.
    	this.context=context;
    	// Drops the whole table, not just its rows.
    	return Del(TableName);
    }

    /**
     * 删除表中安防事件
     * @param time
     * @return 删除结果
     */
    public boolean delEvent(String time)
    {
        boolean result = false;
        SQLiteDatabase db=null;
        DatabaseHelper dh=null;
        // A null or blank time returns false without opening the database.
        if(this.context != null && time != null && time.trim().length()>0)
        {
            try
            {
                dh=new DatabaseHelper(this.context, null);
                db = dh.getWritableDatabase();
                Cursor cursor = db.query(TableName,TableColumn, "Time=?", new String[]{time.trim()},null, null, null);
                int row =0;
                // Deletes only when exactly one row has this Time; if two events share the same
                // time string, nothing is deleted and the result is false.
                if(cursor.getCount()==1){
                    cursor.moveToFirst();
                    row=db.delete(TableName, "Time=?", new String[]{time.trim()});
                    if(row>0){
                        result = true;
                    }
                }
                    cursor.close();
            }
            catch (SQLException e){}
            finally
            {
                if(db!=null)
                    db.close();
                if(dh!=null)
                    dh.close();
            }
        }
        return result;
    }
    
    /**
     * 删除表
     * @param name
     * @return 
     */
    public boolean Del(String name)
    {
        boolean result = false;
        SQLiteDatabase db=null;
        DatabaseHelper dh=null;
        if(this.context != null)
        {
            try
            {
                dh = new DatabaseHelper(this.context, null);
                db = dh.getWritableDatabase();
                // The result is true whenever the statement ran without SQLException; dropping a
                // table that does not exist throws, so that case yields false.
                db.execSQL("drop table "+name);
                result=true;
            }
            catch (SQLException e){}
            finally
            {
                if(db!=null)
                    db.close();
                if(dh!=null)
                    dh.close();
            }
        }
        return result;
    }
    
}
