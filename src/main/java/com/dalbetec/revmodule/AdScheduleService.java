/*
 * Started by AdLayout when its window is hidden. It copies the ad settings from the start intent
 * and registers a repeating wakeup alarm that broadcasts them, plus initialTime and period, to the
 * receiver class. AdLayout stops it when the window becomes visible again, and onDestroy cancels
 * the alarm.
 */
package com.dalbetec.revmodule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Random;

/**
 * 
 * Service which schedules a repeating alarm broadcast to the receiver class
 *
 */
public class AdScheduleService extends Service {
	
	private static Random random = new Random();
	/**
	 * Scheduling and cancelling both use this request code; they must match for the cancel to find
	 * the alarm.
	 */
	public static int requestCode = 12312356;
	public static int defaultInterval = 100;
	private AlarmManager alarmManager;
	private int intervalMinutes;
	private String adName;
	private String appVersion;
	private String textColor;
	private int feedbackCount;
	private int batteryFeedback;
	private String userAgent;
	private static Class<? extends AdAlarmReceiver> receiverClass = AdAlarmReceiver.class;
	

	
	/**
	 * Any earlier alarm for the same receiver and code is cancelled first, so only one is ever
	 * active. The first alarm fires 5 s after scheduling, then repeats every intervalMinutes times
	 * 1000 ms, for example 25 gives 25000 ms.
	 */
	private void scheduleAlarm() {
		
		
    	Intent intent = new Intent(this, getAlarmReceiverClass());
    	
    	long initialTime = System.currentTimeMillis();
    	long period = getRandomPeriod();
    
    	intent.putExtra("initialTime", initialTime);
    	intent.putExtra("period", period);
    	intent.putExtra("mName", adName);
    	intent.putExtra("mVersion", appVersion);
    	intent.putExtra("mTextColor", textColor);
    	intent.putExtra("mFBack", feedbackCount);
    	intent.putExtra("mFBattery", batteryFeedback);
    	intent.putExtra("ua", userAgent);
    	
    	final PendingIntent pend = PendingIntent.getBroadcast(this, requestCode,
        		intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
    	alarmManager.cancel(PendingIntent.getBroadcast(this, requestCode,
    		intent, PendingIntent.FLAG_UPDATE_CURRENT));
    	
    	alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
    	    		SystemClock.elapsedRealtime() + 5000L, intervalMinutes * 1000, pend);

    	
    }
	
	public static void setAlarmReceiverClass(Class<? extends AdAlarmReceiver> receiverClass) {
		
		AdScheduleService.receiverClass = receiverClass;
	}
	
	public static Class<? extends AdAlarmReceiver> getAlarmReceiverClass() {
		
		return receiverClass;
	}
	
	/**
	 * With feedbackCount 10, (int)15 - 10 + 1 gives 6, so the result lies between 10 and 16
	 * minutes, that is, between 600000 and about 960000 ms.
	 */
	public long getRandomPeriod() {
		
		return Math.round((feedbackCount + ((int)(feedbackCount * 1.5f) - feedbackCount + 1.0) * Math.random())
				* 60.0 * 1000.0);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		if (alarmManager != null) {
			// Extras are ignored when alarms are matched, so this bare intent still cancels the
			// alarm set with extras.
			Intent intent = new Intent(this,getAlarmReceiverClass());
			alarmManager.cancel(PendingIntent.getBroadcast(this, requestCode,
				intent, 0));
		}
	}
	@Override
	public void onStart(Intent intent, int startId) {
		
		// A null intent schedules nothing. Missing extras default to an interval of 25 and to 0
		// for both feedback values.
		if (intent != null) {
			this.adName = intent.getStringExtra("mName");
	    	this.appVersion = intent.getStringExtra("mVersion");
	    	this.textColor = intent.getStringExtra("mTextColor");
	    	this.intervalMinutes = intent.getIntExtra("mInterval", 25);
	    	this.feedbackCount = intent.getIntExtra("mFBack", 0);
	    	this.batteryFeedback = intent.getIntExtra("mFBattery", 0);
	    	this.userAgent = intent.getStringExtra("ua");
	      	
	    	scheduleAlarm();
		}
	}
	

}
