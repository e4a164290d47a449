/*
 * Keeps device records (id, password, name and WAN password) in one SQLite table, created if
 * missing when the context constructor runs, and offers insert, delete, update, lookup and listing
 * over it. Every method builds its own DatabaseHelper, opens a writable database and closes both
 * in a finally block, so no connection is held between calls and the calls may come in any order.
 * Rows are matched by the Devid column through a bound "?" argument rather than by pasting the id
 * into SQL. Several methods first check the context and return false, an empty string or null when
 * it is missing, as it is after the no-argument constructor.
 */
package com.daltatro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daltatro.bean.DevInfo;

import java.util.ArrayList;

/**
 * Each instance only holds the context and a user name; the table itself is shared by every
 * instance built on the same DatabaseHelper.
 */
public class Device {
    private Context context;
    private String UserName;
    private String Did;
    /**
     * Every query, insert, update and delete in this class names this table.
     */
    static final String TableName = "Device_NEW";
    /**
     * The order here is the cursor column order: GetDevList reads indexes 0 to 3, GetPassword
     * reads 1 and GetWanPassword reads 3, so reordering this array changes which value those
     * methods return.
     */
    static final String[] TableColumn = new String[]{"Devid","Password","Name","WanPassword"};

    /**
     * With a null context nothing is opened, and the later methods that check context bail out
     * early.
     */
    public Device(Context con){
        this.context = con;
        if (context != null) { // 打开或创建数据库
            DatabaseHelper dbHelper =null;
            SQLiteDatabase db=null;
            try{
                dbHelper = new DatabaseHelper(context,null);
                db = dbHelper.getWritableDatabase();
                // Yields "CREATE TABLE IF NOT EXISTS Device_NEW (Devid VARCHAR,Password
                // VARCHAR,Name VARCHAR,WanPassword VARCHAR);"; there is no key or unique
                // constraint, so one Devid per row is kept only by the check in insert.
                String sql = "CREATE TABLE IF NOT EXISTS "+TableName
                        +" ("+TableColumn[0]+" VARCHAR,"+TableColumn[1]+" VARCHAR,"+TableColumn[2]+" VARCHAR,"+TableColumn[3]+" VARCHAR"+");";
                db.execSQL(sql);
            }catch (SQLException e){

            }finally {
                // The database is closed before its helper, the same order used in every method
                // below.
                if(db != null){
                    db.close();
                }
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }
        }
    }


    /**
     * Leaves context null, so delAllDevice, del, isExist, GetDevList, GetPassword and
     * GetWanPassword return their default at once.
     */
    public Device(){

    }
    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }



    /**
     * Returns false when a row with the same Devid already exists or an exception is thrown, and
     * true after the row is written; a null Devid writes nothing and still returns true.
     */
    public boolean insert(DevInfo info) {
        if (info.getDevid() != null) {
            Log.e(TableName,"insert:"+info.getDevid());

            SQLiteDatabase db = null;
            DatabaseHelper dbHelper =null;
            try {
                dbHelper = new DatabaseHelper(context,null);
                db = dbHelper.getWritableDatabase();
                String where = TableColumn[0] + "=?";
                String[] whereArgs = new String[]{info.getDevid()};

                // Only the row count is needed, so the cursor is closed at once, before the early
                // return below.
                Cursor cursor = db.query(TableName, TableColumn, where, whereArgs, null, null, null);
                // 判断是否存在
                int count = cursor.getCount();
                cursor.close();
                if (count >= 1) {
                    Log.e(TableName,"insert:"+info.getDevid()+" 存在 ");
                    // The finally block still runs on this return and closes the database and
                    // helper.
                    return false;
                }
                Log.e(TableName,"insert:"+info.getDevid() + " 添加成功 ");
                ContentValues values = new ContentValues();
                // Null fields in the DevInfo are stored as SQL NULL.
                values.put(TableColumn[0], info.getDevid());
                values.put(TableColumn[1], info.getPassword());
                values.put(TableColumn[2], info.getName());
                values.put(TableColumn[3], info.getWanPassword());

                db.insert(TableName, null, values);

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }finally {
                if(db!=null){
                    db.close(); // 关闭数据库
                }
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Returns true only when the table had rows and the delete removed at least one; an empty
     * table, a null context or an SQLException give false.
     */
    public boolean delAllDevice(){
        boolean retval = false;
        if (context == null) {
            return false;
        }
        DatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new DatabaseHelper(context, null);
            db = dbHelper.getWritableDatabase();

            // The full-table query only supplies the count that decides whether the delete runs.
            Cursor cursor = db.query(TableName, TableColumn,null, null, null, null, null);
            // 判断是否存在
            int count = cursor.getCount();

            System.out.println("delete All RowCount="+count);
            if(count != 0) {
                cursor.moveToFirst();
                // Null where clause and arguments make delete remove every row and return how many
                // it removed.
                int row = db.delete(TableName, null, null);
                if (row > 0) {
                    retval = true;
                }
            }
            cursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {

            if(db!=null){
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return retval;
    }

    /**
     * Deletes the rows whose Devid equals the trimmed id and returns true if any were removed; a
     * null context, a null or blank id, no match or an SQLException give false.
     */
    public boolean del(String devid) {
        if (context == null) {
            return false;
        }
        if (devid == null) {
            return false;
        }
        // Trimming means " A1 " is looked up and deleted as "A1".
        devid = devid.trim();
        if (devid.length() <= 0) {
            return false;
        }
        boolean retval = false;
        DatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new DatabaseHelper(context, null);
            db = dbHelper.getWritableDatabase();
            String where = TableColumn[0] + "=?";
            String[] whereArgs = new String[]{devid};
            Cursor cursor = db.query(TableName, TableColumn, where, whereArgs, null, null, null);
            // 判断是否存在
            int count = cursor.getCount();
            System.out.println("delete RowCount="+count);
            if(count >= 1) {
                cursor.moveToFirst();
                int row = db.delete(TableName, where, whereArgs);
                if (row > 0) {
                    retval = true;
                }
            }
            cursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {

            if(db!=null){
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return retval;
    }

    /**
     * Writes the Password column of every row matching devId inside a transaction.
     */
    public void updatePwd(String devId,String pwd){
        SQLiteDatabase db = null;
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context,null);
            db = dbHelper.getWritableDatabase();
            // 开启事务
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("Password",pwd);
            String where = TableColumn[0] + "=?";
            // String.valueOf turns a null devId into the text "null", so it matches only rows
            // whose Devid is that text.
            int rows = db.update(TableName, values, where, new String[]{String.valueOf(devId)});
            if (rows > 0) {
                // Without this mark endTransaction rolls the transaction back; with zero matched
                // rows nothing changed, so the result is the same.
                db.setTransactionSuccessful();
            }
            // 结束事务
            db.endTransaction();
        } catch (Exception e) {
            // An exception here skips endTransaction, and the method returns normally after the
            // finally block closes the database.
            e.printStackTrace();
        } finally {

            if(db!=null){
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }
    /**
     * Same flow as updatePwd, but writes the WanPassword column that GetWanPassword reads at index
     * 3.
     */
    public void updateWanPwd(String devId,String pwd){
        SQLiteDatabase db = null;
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context,null);
            db = dbHelper.getWritableDatabase();
            // 开启事务
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("WanPassword",pwd);
            String where = TableColumn[0] + "=?";
            int rows = db.update(TableName, values, where, new String[]{String.valueOf(devId)});
            if (rows > 0) {
                db.setTransactionSuccessful();
            }
            // 结束事务
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if(db!=null){
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }
    /**
     * Same flow as updatePwd, writing only the Name column of the matching rows.
     */
    public void updateName(String devId,String name,String pwd){
        SQLiteDatabase db = null;
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context,null);
            db = dbHelper.getWritableDatabase();
            // 开启事务
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("Name",name);
            String where = TableColumn[0] + "=?";
            int rows = db.update(TableName, values, where, new String[]{String.valueOf(devId)});
            if (rows > 0) {
                db.setTransactionSuccessful();
            }
            // 结束事务
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if(db!=null){
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }
    /**
     * Returns true when at least one row has this Devid; a null context, no match or an
     * SQLException give false.
     */
    public boolean isExist(String devid) {
        if (context == null) {
            return false;
        }
        SQLiteDatabase db = null;
        DatabaseHelper dbHelper =null;
        try{
            dbHelper = new DatabaseHelper(context,null);
            db = dbHelper.getWritableDatabase();
            // String.valueOf makes a null id the text "null", so no exception is thrown before the
            // query.
            Cursor cursor = db.query(TableName, TableColumn,TableColumn[0] + "=?", new String[]{String.valueOf(devid)}, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            if(count > 0 ){
                Log.e(TableName,"存在:"+devid);
                return true;
            }else{
                Log.e(TableName,"不存在:"+devid);
            }
        }catch (SQLException e){

        }finally {

            if(db!=null){
                db.close(); // 关闭数据库
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return false;
    }

    /**
     * Returns null when context is null; otherwise a new list holding one DevInfo per row, empty
     * when the table has no rows or the query throws.
     */
    public ArrayList<DevInfo> GetDevList(){
        ArrayList<DevInfo> arrayList = null;
        if (context != null) { // 打开数据库
            System.out.println("GetDevList:"+UserName);
            arrayList = new ArrayList<DevInfo>();
            SQLiteDatabase db=null;
            DatabaseHelper dbHelper =null;
            try{
                dbHelper = new DatabaseHelper(context,null);
                db = dbHelper.getWritableDatabase();

                Cursor cursor = db.query(TableName, TableColumn, null, null, null, null, null);

                int count = cursor.getCount();
                if(count > 0){
                    // moveToNext starts from before the first row, so the first call lands on row
                    // 0 and the loop visits each row once.
                    while (cursor.moveToNext()){
                        DevInfo info = new DevInfo();
                        info.setDevid(cursor.getString(0));
                        info.setPassword(cursor.getString(1));
                        info.setName(cursor.getString(2));
                        info.setWanPassword(cursor.getString(3));
                        // Status is not stored in the table; every loaded device starts at 0.
                        info.setStatus(0);
                        System.out.println(info.getUserName()+"..."+info.getDevid());
                        arrayList.add(info);
                    }
                }
                cursor.close();
            }catch (SQLException e){
                // Clearing drops any devices added before the failure, so callers get an empty
                // list instead of a partial one.
                arrayList.clear();
            }finally {

                if(db!=null){
                    db.close(); // 关闭数据库
                }
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }

        }
        return  arrayList;
    }

    /**
     * Returns the Password column for the trimmed id, or an empty string when context is null, the
     * id is null or blank, the query throws, or the match count is not exactly one.
     */
    public String GetPassword(String devid) {
        String password = "";
        if (context == null) {
            return password;
        }
        if (devid == null) {
            return  password;
        }
        devid = devid.trim();
        if (devid.length() <= 0) {
            return  password;
        }

        DatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new DatabaseHelper(context, null);
            db = dbHelper.getWritableDatabase();
            String where = TableColumn[0] + "=?";
            Cursor cursor = db.query(TableName, TableColumn, where, new String[]{devid}, null, null, null);
            // 判断是否存在
            int count = cursor.getCount();
            // With two rows for the same id the count is 2, so the method returns "" instead of
            // picking one of them.
            if (count == 1) {
                cursor.moveToFirst();
                // Index 1 is Password in TableColumn; a NULL stored value comes back as null, not
                // "".
                password = cursor.getString(1);
            }
            cursor.close();

        } catch (SQLException e) {
            password = "";
        } finally {

            if(db!=null){
                db.close(); // 关闭数据库
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return  password;
    }
    /**
     * Same checks and result rules as GetPassword, reading the WanPassword column.
     */
    public String GetWanPassword(String devid) {
        String password = "";
        if (context == null) {
            return password;
        }
        if (devid == null) {
            return  password;
        }
        devid = devid.trim();
        if (devid.length() <= 0) {
            return  password;
        }

        DatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new DatabaseHelper(context, null);
            db = dbHelper.getWritableDatabase();
            String where = TableColumn[0] + "=?";
            Cursor cursor = db.query(TableName, TableColumn, where, new String[]{devid}, null, null, null);
            // 判断是否存在
            int count = cursor.getCount();
            if (count == 1) {
                cursor.moveToFirst();
                // Index 3 is WanPassword in TableColumn.
                password = cursor.getString(3);
            }
            cursor.close();
        } catch (SQLException e) {
            password = "";
        } finally {

            if(db!=null){
                db.close(); // 关闭数据库
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return  password;
    }


}
