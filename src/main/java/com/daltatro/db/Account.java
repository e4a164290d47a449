/*
 * Stores user name and password pairs in a SQLite table named Account, with the user name as the
 * primary key. The Context constructor creates the table if it is missing. Every method then opens
 * its own DatabaseHelper and writable database and closes both in finally, so no connection
 * outlives a call. insert behaves as an upsert by falling back to updatePwd, del and GetPassword
 * look rows up by the trimmed user name, and GetUserList reads every row.
 */
package com.daltatro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.daltatro.bean.AccountInfo;

import java.util.ArrayList;

/*用户表*/
public class Account {
	final static String TableName="Account";
	/**
	 * Column order matters: GetPassword and GetUserList read values by index, with 0 as User and 1
	 * as Password.
	 */
	final static String[] TableColumn =
        {		"User",
	    		"Password"
			};
	/**
	 * With the no-argument constructor this stays null. Then del returns false, GetPassword
	 * returns "" and GetUserList returns null without touching the database.
	 */
	private Context context=null; //关联
	private String User;
	private String Password;

public Account(Context contextObj)
{
	context=contextObj;
	if(context!=null)
	{
		SQLiteDatabase db=null;
		DatabaseHelper dbManager=null;
		try
		{
			//初始化数据库管理对象
			dbManager = new DatabaseHelper(context,null);
			//获取连接
			db = dbManager.getWritableDatabase();
			//判断表中是否存在,如果不存在,创建
			String sql="CREATE TABLE IF NOT EXISTS "+TableName+" (User VARCHAR PRIMARY KEY, Password VARCHAR);";
			// IF NOT EXISTS makes building a second Account harmless. Because User is the primary
			// key, a repeated user makes insertOrThrow fail, and insert depends on that failure.
			db.execSQL(sql);
		}
		catch (SQLException e)
		{
		}
		finally
		{
			if(db!=null)db.close();
			if(dbManager!=null)dbManager.close();
		}
	}
}

public Account()
{
}
//插入数据
public void insert(AccountInfo item)
{
	System.out.println("insert");
	SQLiteDatabase db=null;
	DatabaseHelper dbManager=null;
	try
	{
		//记录
        ContentValues cv = new ContentValues();  
        // If insertOrThrow throws, for example on a duplicate key, the catch block calls updatePwd
        // instead. Inserting ("a","1") and then ("a","2") therefore leaves one row holding
        // password "2".
        cv.put("User", item.getUser());  
        cv.put("Password", item.getPassword());
		//初始化数据库管理对象
		dbManager = new DatabaseHelper(context,null);
		//获取连接
		db = dbManager.getWritableDatabase();
		//插入数据,用户已存在时抛出异常
        db.insertOrThrow(TableName, null,cv);
	} 
	catch (Exception e)
	{	
		//更新密码
		updatePwd(item.getUser(), item.getPassword());
		// The stack trace is printed even when the fallback update succeeded.
		e.printStackTrace();
	}
	finally
	{
		if(db!=null)db.close();
		if(dbManager!=null)dbManager.close();
	}	
}

//更新密码
private void updatePwd(String User,String Password) {
	// The update runs inside a transaction and is committed only if at least one row matched, so
	// an unknown user changes nothing.
	DatabaseHelper dbManager=null;
	SQLiteDatabase db=null;
	try
	{
		//初始化数据库管理对象
		dbManager = new DatabaseHelper(context,null);
		//获取连接
		db = dbManager.getWritableDatabase();
		//开始事务
		db.beginTransaction(); 
        //准备修改的数据
        ContentValues cv = new ContentValues();  
        //需要修改的密码
        cv.put("Password", Password);  
        //更新数据
        int n = db.update(TableName, cv, "User=?", new String[]{User});
    	//判断是否更新成功
    	if(n > 0)
    		db.setTransactionSuccessful();	
		// Ending a transaction that was never marked successful rolls it back.
		db.endTransaction();	
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if(db!=null)db.close();
		if(dbManager!=null)dbManager.close();
	}	
}

//删除数据
public boolean del(String User) 
{
	// Returns true only when exactly one row matched and the delete removed it. The name is
	// trimmed first, so " a " deletes user "a".
	boolean ret=false;
	if((context==null)||(User==null))return ret;
	User=User.trim();
	if(User.length()<=0)return ret;
	DatabaseHelper dbManager=null;
	SQLiteDatabase db=null;
	try
	{
		//初始化数据库管理对象
		dbManager = new DatabaseHelper(context,null);
		//获取连接
		db = dbManager.getWritableDatabase();
		//查询词句
		Cursor cur=db.query(TableName,TableColumn, "User=?", new String[]{User}, null, null, null);
    	//判断是否存在
    	int RowCount=cur.getCount();
    	System.out.println("delete RowCount="+RowCount);
    	// Since User is the primary key, the count can only be 0 or 1.
    	if(RowCount==1)
    	{
    		cur.moveToFirst();
    		//移除数据
            int n = db.delete(TableName,"User=?",new String[]{User});
            if(n > 0)
            {
            	ret=true;
            }
    	}
       	cur.close();
		
		
	}
	catch (SQLException e)
	{
		e.printStackTrace();
	}
	finally
	{
		if(db!=null)db.close();
		if(dbManager!=null)dbManager.close();
	}
	return ret;
}

//查询密码
public String GetPassword(String User)
{
	// "" comes back for a null context, a null or blank user, a missing user or an SQLException,
	// so callers cannot tell these cases apart from a stored empty password.
	String Password="";
	if((context==null)||(User==null))return Password;
	User=User.trim();
	if(User.length()<=0)return Password;

	DatabaseHelper dbManager=null;
	SQLiteDatabase db=null;
	try
	{
		//初始化数据库管理对象
		dbManager = new DatabaseHelper(context,null);
		//获取连接
		db = dbManager.getWritableDatabase();
		//查询词句
		Cursor cur=db.query(TableName,TableColumn, "User=?", new String[]{User}, null, null, null);
		//判断是否存在
        int RowCount=cur.getCount();
    	if(RowCount==1)
    	{
    		cur.moveToFirst();
    		// Index 1 is the Password column, following TableColumn.
    		Password=cur.getString(1);
    	}
    	cur.close();
		
	} 
	catch (SQLException e)
	{
		Password="";
	}
	finally
	{
		if(db!=null)db.close();
		if(dbManager!=null)dbManager.close();
	}	
	return Password;
}

//获取用户列表
public ArrayList<AccountInfo> GetUserList()
{
	// Returns null only when there is no context. An empty table gives an empty list.
	if(context!=null)
	{
		ArrayList<AccountInfo> UserList=new ArrayList<AccountInfo>();
		DatabaseHelper dbManager=null;
		SQLiteDatabase db=null;
		try
		{
			//初始化数据库管理对象
			dbManager = new DatabaseHelper(context,null);
			//获取连接
			db = dbManager.getWritableDatabase();
			//查询所有行
			Cursor cur=db.query(TableName,TableColumn, null, null, null, null, null);
			//判断是否存在
			int RowCount=cur.getCount();
			System.out.println("RowCount="+RowCount);
			if(RowCount>0)
			{
				// The cursor starts before the first row, so the first moveToNext lands on row 0
				// and the loop visits every row once.
				while(cur.moveToNext())
				{
					AccountInfo item=new AccountInfo();

					item.setUser(cur.getString(0));
					item.setPassword(cur.getString(1));
					UserList.add(item);
				}
			}
			cur.close();
		} 
		catch (SQLException e)
		{
			// Rows read before the error are dropped, so a failed query gives an empty list.
			UserList.clear();
		}
		finally
		{
			if(db!=null)db.close();
			if(dbManager!=null)dbManager.close();
		}	
		return UserList;
	}
	else
	{
		return null;
	}
}		

}
