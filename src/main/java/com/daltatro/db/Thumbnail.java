/*
 * Keeps one thumbnail image per device id in a SQLite table, stored as PNG bytes next to a
 * timestamp string. Set scales the caller's bitmap to 640x480, draws a border, compresses it, then
 * updates or inserts the row inside a transaction. Get reads a row back into a new Thumbnail,
 * decoding the image and parsing the date. Del and Clear remove one row or all rows. Device ids
 * are trimmed and lower-cased before every query, so lookups ignore case and surrounding spaces.
 * Overloads without a Context use the instance's context (and, when argument-free, its DevId and
 * bitmap), so setContext and the setters must run before them.
 */
package com.daltatro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Thumbnail
{
    private static final String tag="Thumbnail";
    /**
     * Used as the table name by every statement in this class.
     */
    private String TableName="Thumbnail";
    
    private String DevId;
    private Date Date;
    private Bitmap Data;
    /**
     * Set writes the Date column with this pattern and Get parses it back with it; dots separate
     * hour, minute and second, so stored text in any other shape makes Get hit ParseException.
     */
    private DateFormat fmt =new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
    
    private Context context;

    public Thumbnail()
    {
    }

    /**
     * Creates the table if it is missing; DevId is the primary key, so the table holds at most one
     * row per device. A null context leaves this object without a context and skips the database
     * entirely.
     */
    public Thumbnail(Context context_)
    {
        if (context_ != null)
        {
            this.context = context_;
            SQLiteDatabase db=null;
            DatabaseHelper dh=null;
            try
            {
                dh = new DatabaseHelper(this.context, null);
                db = dh.getWritableDatabase();
                String sql = "CREATE TABLE IF NOT EXISTS "+TableName+" (DevId VARCHAR PRIMARY KEY,Date TIME,Image BLOB);";
                db.execSQL(sql);
            }
            catch (SQLException e)
            {
                Log.e(tag, "SQLException");
            }

            finally
            {
            	if(db!=null)
                db.close();
                if(dh!=null)
                dh.close();
            }
        }
    }
    
    public String GetId(){
    	return this.DevId;
    }
    
    public void setId(String v){
    	this.DevId =v; 
    }
    
    public Date GetDate(){
    	return this.Date;
    }
    
    public void setDate(Date v){
    	this.Date=v;
    }
    
    /**
     * 
     * @return 缩略图
     */
    public Bitmap GetBitmap(){
    	return this.Data;
    }
    
    /**
     * 
     * @param v 缩略图
     */
    public void setBitmap(Bitmap v){
    	this.Data=v;
    }
    
    /**
     * 
     * @param context 缩略图通知上下文
     */
    public void setContext(Context context){
    	// Supplies the context used by every overload that takes none; unlike the Context
    	// constructor, it does not create the table.
    	this.context=context;
    }
    
    /**
     * Looks up by this object's DevId and returns a separate Thumbnail; this object's own fields
     * are not filled in.
     */
    public Thumbnail Get(){
        return this.Get(this.DevId);
    }
    public Thumbnail Get(String devId){
        return this.Get(this.context, devId);
    }
    
    public Thumbnail Get(Context context, String devId)
    {
        Thumbnail result = null;
        if (context != null)
        {
            // A null or blank id returns null without touching the database.
            if (devId == null || devId.trim().length() == 0)
            {
                Log.e(tag, "devId is empty string.");
                result = null;
            }
            else
            {
                SQLiteDatabase db=null;
                DatabaseHelper dh=null;
                try
                {
                    // Normalised the same way Set stored it; for example, Set("ABC ", ...) stores
                    // "abc", and Get("Abc") then queries "abc" and finds it.
                    devId = devId.trim().toLowerCase();
                    dh = new DatabaseHelper(context, null);
                    db = dh.getReadableDatabase();
                    String[] s={"DevId","Date","Image"};
                    Cursor cursor = db.query(TableName, s, "DevId=?", new String[]{devId}, null, null, null);
                    if (cursor.getCount() == 1 && cursor.moveToFirst())
                    {
                        String did = cursor.getString(0);
                        if (did != null && did.equals(devId))
                        {
                            // The returned object is built with the no-argument constructor, so it
                            // has no context; its Del(), Set() or Get() need setContext first.
                            result = new Thumbnail();
                            result.setId(cursor.getString(cursor.getColumnIndex("DevId")));
                            byte[] b = cursor.getBlob(cursor.getColumnIndex("Image"));
                            result.setBitmap(BitmapFactory.decodeByteArray(b, 0, b.length));
                            // The date is parsed last, after the result already exists; if parsing
                            // fails, the ParseException is caught and the result is still returned
                            // with id and bitmap set but no date.
                            result.setDate(fmt.parse(cursor.getString(cursor.getColumnIndex("Date"))));
                        }
                    }
                    cursor.close();
                }
                catch (SQLException e)
                {
                    Log.e(tag,"SQLException.");
                }                                             
                catch (ParseException e)
                {
                    Log.e(tag,"ParseException.");
                }
                
                finally
                {
                	if(db!=null)
                    db.close();
                    if(dh!=null)
                    dh.close();
                }
            }
        }
        return result;
    }
    
    public boolean Del(){
        return this.Del(this.context, this.DevId);
    }
    
    public boolean Del(String deviceId){
        return this.Del(this.context, deviceId);
    }
    
    public boolean Del(Context context, String devId)
    {
        boolean b = false;
        // A null devId or context returns false without logging; only a blank id is logged.
        if (context != null && devId != null)
        {
            if (devId.trim().length() == 0)
            {
                Log.e(tag, "devId is empty string.");
                b= false;
            }
            else
            {
                SQLiteDatabase db = null;
                DatabaseHelper dh = null;
                try
                {
                    devId = devId.trim().toLowerCase();
                    dh = new DatabaseHelper(context, null);
                    db = dh.getWritableDatabase();
                    int result=db.delete(TableName, "DevId=?", new String[]{devId});
                    // True only when a row was actually removed, so an unknown id returns false.
                    if(result > 0)
                    	b = true;
                }
                catch (SQLException e)
                {
                    Log.e(tag,"SQLException.");
                }
                finally
                {
                    if (db != null)
                        db.close();
                    if (dh != null)
                        dh.close();
                }
            }
        }
        return b;
    }
    
    /**
     * 清空数据库中图片等信息
     * @return
     */
    public boolean Clear()
    {
        boolean b = false;
        if (this.context != null)
        {
            SQLiteDatabase db = null;
            DatabaseHelper dh = null;
            try
            {
                dh = new DatabaseHelper(this.context, null);
                db = dh.getWritableDatabase();
                int result = db.delete(TableName, null,null);
                // Reports rows deleted, so clearing an already empty table returns false even
                // though nothing failed.
                if (result > 0)
                    b = true;
            }
            catch (SQLException e)
            {
                Log.e(tag,"SQLException.");
            }
            finally
            {
                if (db != null)
                    db.close();
                if (dh != null)
                    dh.close();
            }
        }
        else if (this.context == null)
            Log.e(tag, "context is null.");
        return b;
    }
    
    public boolean Set(){
        return this.Set(this.DevId, this.Data);
    }
    
    public boolean Set(String deviceId,Bitmap data){
        return this.Set(this.context, deviceId,data);
    }
    
    public boolean Set(Context context,String devId,Bitmap file){
        boolean b=false;
        // All three of context, bitmap and id must be non-null; otherwise the else branch logs
        // which one was missing and the method returns false.
        if (context != null && file != null && devId !=null)
        {
            if (devId.trim().length() == 0)
            {
                b = false;
                Log.e(tag, "devId is empty string.");
            }
            else
            {
                devId = devId.trim().toLowerCase();
                Log.e(tag,"Set By "+devId);
                SQLiteDatabase db = null;
                DatabaseHelper dh = null;
                try
                {
                    dh = new DatabaseHelper(context, null);
                    db = dh.getWritableDatabase();
                    // Set to true up front; each failure path below resets it to false.
                    b=true;
                    String[] s = { "DevId" };
                    // The existence check runs before the transaction starts; a count of 1 selects
                    // update, and any other count selects insert.
                    Cursor cursor = db.query(TableName, s, "DevId=?", new String[]{devId}, null, null, null);
                    int r = cursor.getCount();
                    cursor.close();
                    db.beginTransaction();
                    
                    // The image is scaled to a fixed 640x480 whatever the source's aspect ratio.
                    // Only this scaled copy is drawn on and recycled; a source already 640x480
                    // comes back as itself, so it is copied first.
                    Bitmap bitfile = Bitmap.createScaledBitmap  (file, 640, 480, true);
                    if (bitfile == file)
                        bitfile = file.copy(Bitmap.Config.ARGB_8888, true);
                    
                    // draw a 2px grey border around the scaled image
                    {
	                    // For the 640x480 copy, the rectangles below are top (0,0,640,2), bottom
	                    // (0,478,640,480), left (0,0,2,480) and right (638,0,640,480).
	                    int width = bitfile.getWidth();
	                    int height = bitfile.getHeight();
	                    Canvas canvas = new Canvas(bitfile);
	                    Paint paint = new Paint();
	                    paint.setColor(Color.parseColor("#C8C8C8"));
	                    
	                    Rect rectup = new Rect(0,0,width,2);
	                    canvas.drawRect(rectup, paint); 
	                    
	                    Rect rectdown = new Rect(0,height-2,width,height);
	                    canvas.drawRect(rectdown, paint);
	                    
	                    Rect rectleft = new Rect(0,0,2,height);
	                    canvas.drawRect(rectleft, paint);
	                    
	                    Rect rectright = new Rect(width-2,0,width,height);
	                    canvas.drawRect(rectright, paint);
	                    canvas.save(Canvas.ALL_SAVE_FLAG);//保存  
	                    canvas.restore();
                    }
                                       
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument has no effect and the border pixels
                    // are kept exactly.
                    bitfile.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    bitfile.recycle();
                    int result = 0;
                    if (r == 1)
                    {
                        ContentValues values = new ContentValues();
                        values.clear();
                        values.put("DevId", devId);
                        // The timestamp is the moment of writing, not this object's Date field;
                        // the update also rewrites DevId with the same value.
                        values.put("Date", fmt.format(new Date()));
                        values.put("Image", baos.toByteArray());
                        result=db.update(TableName, values, "DevId=?", new String[]{devId});
                    }
                    else
                    {
                        ContentValues values = new ContentValues();
                        values.clear();
                        values.put("DevId", devId);
                        values.put("Date", fmt.format(new Date()));
                        values.put("Image", baos.toByteArray());
                        // insert returns -1 on failure, and the cast keeps it negative, so the
                        // check below treats that case as a failure.
                        result = (int) db.insert(TableName,null, values);
                    }
                    // Commits only when update changed a row or insert returned a positive row id;
                    // otherwise endTransaction rolls the write back and the method returns false.
                    if (result > 0)
                    {
                        db.setTransactionSuccessful();
                    }
                    else{
                        b = false;
                    }
                    db.endTransaction();
                }
                catch (SQLException e)
                {
                    Log.e(tag,"SQLException.");
                    b = false;
                    // The inTransaction guard is needed because the exception may arise before
                    // beginTransaction, for example in the existence query; ending without
                    // setTransactionSuccessful rolls back.
                    if (db != null && db.inTransaction())
                        db.endTransaction();
                }  
                finally
                {      
                    if (db != null)
                        db.close();
                    if (dh != null)
                        dh.close();
                }
            }
        }
        else
        {
            // The log names which precondition failed: context first, then image or id.
            if(context == null){
            	Log.e(tag, "context is null.");
            }
            else if(file == null || devId == null){
            	Log.e(tag, "Image or DevId is null.");
            }
        }
        return b;
    }

}
