/*
 * Turns a push message into a user alert. startPush drops messages that arrive within 2 seconds of
 * the last accepted one, using the shared Global.pushTime. It then shows a notification that opens
 * LoginActivity and stores an "Alarm" event row built from the message's parts. showNotification
 * plays the bundled ringtone once (unless it is already playing), keeps the notification itself
 * silent, and uses a silent channel on Android 8 and later.
 */
package com.gg.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.gg.cam.LoginActivity;
import com.gg.cam.R;
import com.gg.db.Event;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Singleton that shows an alarm notification, records it as an event row and plays the app's own
 * alert ringtone instead of the notification sound.
 */
public class AlarmReceiver {

	private static final String TAG = "MyReceiver";

	/**
	 * Created once; later getInstance calls ignore their context argument.
	 */
	private static AlarmReceiver myReceiver;
	private int alarmType;
	private String title;
	private String message;
	private String time;
	/**
	 * The first caller's context, used for notifications and database inserts from then on.
	 */
	private static Context mContext;
	/**
	 * Alert sound loaded once from raw resources; isPlaying checks stop overlapping playback.
	 */
	private static Ringtone ringtone = null;
	public static AlarmReceiver getInstance(Context context) {
		if (myReceiver == null) {
			myReceiver = new AlarmReceiver();
			ringtone = RingtoneManager.getRingtone(context,
					Uri.parse("android.resource://"+context.getPackageName()+"/"+ R.raw.alert));
			mContext = context;
		}
		return myReceiver;

	}

	public void startPush(String msg) {
		long currTime = System.currentTimeMillis();
		// Throttle: for example, with pushTime 10,000 and now 11,500, the gap is 1,500 ms, so the
		// message is dropped.
		if(currTime - Global.pushTime< 2000){
			return;
		}
	
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// msg must hold at least two ';' parts. For "cam1;rec5", the title is "cam1" and the
		// event's last field is "rec5"; with no ';', reading index 1 throws.
		title = msg.split(";")[0];
		time = sdf.format(new Date(System.currentTimeMillis()));
		showNotification(mContext,title,"Alarm");
		// 记录报警事件, msg 为 "设备id;录像名"
		new Event(mContext, title, title, "Alarm", time, msg.split(";")[1]).insert();
		// pushTime advances only after the notification and the insert both finish, so a failed
		// insert leaves no throttle window.
		Global.pushTime = currTime;
	}

	/**
	 * Joins parts from index 1 on, each followed by '/'; ["a","b","c"] gives "b/c/".
	 */
	private String getPath(String[] line) {
		String path = "";
		for (int i = 1; i < line.length; i++) {
			path += line[i];
			path += "/";
		}
		return path;
	}

	private void showNotification(Context context,String title,String content) {
	    long mtime = System.currentTimeMillis();
		NotificationManager _notice = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 生成通知
		Intent mainIntent = new Intent();
		Bundle bundle = new Bundle();
		mainIntent.setClass(context, LoginActivity.class);
		//设置flag、action
		mainIntent.putExtras(bundle);
		mainIntent.setAction(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		//打开新的intent的同时，移除其他的activity
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
		// newest extras apply.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		// Notification channels exist only from API 26, so older versions silence the notification
		// through defaults and flags instead.
		if (Build.VERSION.SDK_INT < 26) {
			if(!ringtone.isPlaying()){
				ringtone.play();
			}
			Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
					.setDefaults(Notification.DEFAULT_ALL & ~Notification.DEFAULT_SOUND)
					.setPriority(Notification.PRIORITY_HIGH)
					.setContentIntent(contentIntent).setContentText(content)
					.setSound(null).setContentTitle(title).setAutoCancel(true).build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.sound = null;
			// Fixed id 0, so each new alarm replaces the one shown before.
			_notice.notify(0,notification);
		}else{
			if(!ringtone.isPlaying()){
				ringtone.play();
			}
			System.out.println("107.....showNotification");
			String id = "channel_"+ mContext.getString(R.string.app_name);
            String name = "push";

            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);

            mChannel.setSound(null, null);   //这里把channel的声音关闭  后续播放自己的铃声

            // A channel's sound is fixed when it is first created; later calls with the same id do
            // not change it.
            _notice.createNotificationChannel(mChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);

            builder.setSmallIcon(R.drawable.icon).setLargeIcon(bm).setContentIntent(contentIntent).setSound(null)
                    .setContentText(content).setContentTitle(title).setAutoCancel(true);
            Notification build = builder.build();
            _notice.notify(0, build);
		}
	}
}
