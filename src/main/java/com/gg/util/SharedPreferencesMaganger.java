/*
 * Stores login and device settings in private SharedPreferences files, one file per kind of value.
 * The user, login-password and push setters clear their file before writing, so each holds a
 * single current value. Getters first check whether the file is empty and return a default if so:
 * "" for names and the login password, "1" for device passwords, true for push. Writes use commit,
 * which blocks until saved.
 */
package com.gg.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesMaganger {
	/**
	 * The "user" file holds both backusername and username, and each setter clears the whole file,
	 * so setting one erases the other.
	 */
	private final static String user_info = "user";
	private final static String login_pwd = "loginpwd";
	private final static String pwd_info = "pwd_info";
	private final static String wanpwd = "wanpwd";
	private static final String push = "push";
	
	public static String getBackUser(Context cx){
		SharedPreferences sp = cx.getSharedPreferences(user_info, Activity.MODE_PRIVATE);
		if (!sp.getAll().isEmpty()) {
			return sp.getString("backusername", "");
		}
		return "";
	}
	public static void setBackUser(Context cx, String username){
		SharedPreferences sp = cx.getSharedPreferences(user_info, Activity.MODE_PRIVATE);
		// Clears every key in the file, including username.
		if (!sp.getAll().isEmpty()) {
			sp.edit().clear().commit();
		}
		
		sp.edit().putString("backusername", username).commit();
	}
	public static String getUser(Context cx){
		SharedPreferences sp = cx.getSharedPreferences(user_info, Activity.MODE_PRIVATE);
		if (!sp.getAll().isEmpty()) {
			return sp.getString("username", "");
		}
		return "";
	}
	public static void setUser(Context cx, String username){
		SharedPreferences sp = cx.getSharedPreferences(user_info, Activity.MODE_PRIVATE);
		if (!sp.getAll().isEmpty()) {
			sp.edit().clear().commit();
		}
		sp.edit().putString("username", username).commit();
	}
	
	public static String getLoginPwd(Context cx){
		SharedPreferences sp = cx.getSharedPreferences(login_pwd, Activity.MODE_PRIVATE);
		if (!sp.getAll().isEmpty()) {
			return sp.getString("pwd", "");
		}
		return "";
	}
	public static void setLoginPwd(Context cx, String pwd){
		SharedPreferences sp = cx.getSharedPreferences(login_pwd, Activity.MODE_PRIVATE);
		if (!sp.getAll().isEmpty()) {
			sp.edit().clear().commit();
		}
		sp.edit().putString("pwd", pwd).commit();
	}
	public static String getPwd(Context cx, String deviceId){
		SharedPreferences sp = cx.getSharedPreferences(pwd_info, Activity.MODE_PRIVATE);
		if (!sp.getAll().isEmpty()) {
			return sp.getString(deviceId, "1");
		}
		return "1";
	}
	public static void setPwd(Context cx, String deviceId, String pwd){
		SharedPreferences sp = cx.getSharedPreferences(pwd_info, Activity.MODE_PRIVATE);
		// Keyed by device id, so devices keep separate entries and writing one leaves the others.
		sp.edit().putString(deviceId, pwd).commit();
	}
	public static String getWanPwd(Context cx, String deviceId){
		SharedPreferences sp = cx.getSharedPreferences(wanpwd, Activity.MODE_PRIVATE);
		if (!sp.getAll().isEmpty()) {
			return sp.getString(deviceId, "1");
		}
		return "1";
	}
	public static void setWanPwd(Context cx, String deviceId, String pwd){
		// A null context silently skips the write.
		if (cx != null){
			SharedPreferences sp = cx.getSharedPreferences(wanpwd, Activity.MODE_PRIVATE);
			sp.edit().putString(deviceId, pwd).commit();
		}
	}
	public static boolean getPush(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(push, Context.MODE_PRIVATE);
			// Push alerts default to on until a value is saved.
			if (sp.getAll().isEmpty()) {
				return true;
			}
			else {
				return sp.getBoolean("push", true);
			}
		}
		return true;
	}

	public static void setPush(Context context, boolean view) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(push, Context.MODE_PRIVATE);
			sp.edit().putBoolean("push", view).commit();
		}

	}
}
