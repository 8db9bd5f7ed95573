package com.segment.perigon.radial.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Random;

/**
 * Reads the last notification time from the record file, then checks on a new thread whether the
 * day has changed and posts at most one notification.
 */
public class Perimeter extends Service implements Runnable{

	/**
	 * When to push a notification once the day has changed:
	 *  0 means at the first check on another day
	 *  1 means on another day at the same hour and minute as the last one
	 */
	public static int mode = 0;
	
	/**
	 * Whether the service pushes notifications
	 */
	public static boolean enabled = true;
	
	/**
	 * how many variants to display random recommend information
	 */
	public static int variants = 1;
	
	/**
	 * NotificationManager
	 */
    private NotificationManager notificationManager = null;
    
    // random
    private static final Random random = new Random();
    
    // Save the last time
    private long lastNotifyTime;
    
	@Override
	public void onCreate() {
		super.onCreate();
		
		// init notification manager
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// When disabled or with no variants, nothing is read, saved or posted. variants is also
		// the modulus when picking the content string.
		if(!enabled) { return super.onStartCommand(intent, flags, startId); }
		if(variants <= 0) { return super.onStartCommand(intent, flags, startId); }
		
		// read the last time from the record file, or create it
		synchronized(this){
		try{
			// The record file holds the single long that saveLastTime writes. If reading fails,
			// lastNotifyTime keeps whatever value it already held.
			String path = getFilesDir().getPath() + "/record/";
			File f = new File(path + "/notification");
			if(f.exists()){
				FileInputStream fis = new FileInputStream(f);
				DataInputStream dis = new DataInputStream(fis);
				lastNotifyTime = dis.readLong();
				dis.close();
				fis.close();
			}
			else{
				// With no record yet, now is stored as the last time, so the first notification
				// can come only on a later day.
				lastNotifyTime = System.currentTimeMillis();
				saveLastTime();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		}
		
		// open the new thread to run
		new Thread(this).start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs once for each start command. Days are compared on UTC boundaries, so the day changes at
	 * midnight UTC, not at local midnight.
	 */
	@Override
	public synchronized void run() {
		
		// prepare present time
		long present = System.currentTimeMillis();
		
		// only once the day has changed
		if(truncateToDay(present) > truncateToDay(lastNotifyTime)){
			switch(mode){
			case 0: // in another day notify
				// The time is saved before posting, so a post that fails still counts for that
				// day.
				lastNotifyTime = present;
				saveLastTime();
				showNotification(this);
				break;
			// Posts only if this start falls in the same local hour and minute as the last post. A
			// start at any other minute posts nothing.
			case 1: // in another day push notification at the same time
				Calendar ca = Calendar.getInstance();
				ca.setTimeInMillis(present);
				int hour = ca.get(Calendar.HOUR_OF_DAY);
				int minute = ca.get(Calendar.MINUTE);
				ca.setTimeInMillis(lastNotifyTime);
				int yhour = ca.get(Calendar.HOUR_OF_DAY);
				int yminute = ca.get(Calendar.MINUTE);
				if(hour == yhour && minute == yminute){
					lastNotifyTime = present;
					saveLastTime();
					showNotification(this);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Only to take the date of the moment and throw away the time
	 * @param present Present time
	 * @return Long data
	 */
	private static long truncateToDay(long present){
		// Rounds down to a multiple of 86,400,000 ms, e.g. 90,000,000 becomes 86,400,000. The int
		// product fits without overflow.
		return present / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000);
	}
	
	/**
     * Display Notification
     * 
     * @param context
     */
    private void showNotification(Context context) {
        try {
           Notification.Builder builder = new Notification.Builder(this);
           Intent notificationIntent = new Intent();

           Bundle bundle = new Bundle();
           // The target activity is looked up by name at runtime. If the class is absent, forName
           // throws and nothing is posted.
           notificationIntent.setClass(this, Class.forName("com.leg.Sine"));
           notificationIntent.putExtras(bundle);

	   PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

           String packageName = getBaseContext().getPackageName();

           Resources resource = getBaseContext().getResources();
           String title = resource.getString(resource.getIdentifier("notify_title",
                        "string", packageName));
           // Picks notify_content_0 through notify_content_(variants-1), e.g. variants 3 gives
           // suffix 0, 1 or 2. A missing string resource throws and cancels the post.
           String content = resource.getString(resource.getIdentifier("notify_content_"+String.valueOf(Math.abs(random.nextInt()) % variants),
                        "string", packageName));
           
           builder.setContentTitle(title);
           builder.setContentText(content);
           
           builder.setSmallIcon(resource.getIdentifier("ic_launcher", "drawable",
                        packageName));
           
           builder.setContentIntent(contentIntent);
           Notification notification = builder.build();
           // Auto-cancel removes the notification once it is tapped.
           notification.flags |= Notification.FLAG_AUTO_CANCEL;
           // The fixed id 77 makes each post replace the previous one instead of stacking.
           notificationManager.notify(77, notification); 
        }
        catch (Exception ex) {
               ex.printStackTrace();
        }
    }
	
    
	@Override
	public IBinder onBind(Intent intent) { return null; }
    
	/**
	 * Save the current time
	 */
	private void saveLastTime(){
		
		// judge the path is available
		try{
			// Creates the record directory on the first save. FileOutputStream truncates, so the
			// file only ever holds the latest long.
			String path = getFilesDir().getPath() + "/record/";
			File dir = new File(path);
			if(!dir.exists()){
				dir.mkdir();
			}
			
			File f = new File(path + "notification");
			if(!f.exists()) { f.createNewFile(); }
			FileOutputStream fos = new FileOutputStream(f);
			DataOutputStream dos = new DataOutputStream(fos);
			dos.writeLong(lastNotifyTime);
			dos.close();
			fos.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
