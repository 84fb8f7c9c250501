/*
 * Schedules one-shot wake-up broadcasts through AlarmManager for an Alarm record and cancels them
 * again. The constructor builds a single alarm-alert Intent, and setAlarmDaysOn reuses it: it
 * writes the alarm's list index and database id into it, then wraps it in a PendingIntent.
 * AlarmAlertReceiver reads those two extras when the broadcast fires and looks the alarm up by id.
 * Each scheduled PendingIntent is stored on the Alarm under its Calendar day-of-week, and
 * cancelAlarmAllDays walks those same seven keys to cancel them.
 */
package com.syranex.walkandwake;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syranex.walkandwake.database.Alarm;

import java.util.Calendar;

public class CreateAlarm {

	private static final String TAG = "CreateAlarm";

	Context mainContext;
	/**
	 * Shared by every setAlarmDaysOn call; its extras are overwritten on each call rather than
	 * rebuilt.
	 */
	Intent alarmIntent;

	/**
	 * Static, so it is shared with every other CreateAlarm instance, and each constructor call
	 * replaces it.
	 */
	private static AlarmManager alarmManager;


	@SuppressLint("InlinedApi")
	public CreateAlarm(Context context, AlarmManager alarmManager) {

		this.mainContext = context;
		this.alarmManager = alarmManager;

		// Only the action is set, no component, so the broadcast reaches whatever receiver is
		// registered for ACTION_ALARM_ALERT.
		alarmIntent = new Intent(MainActivity.ACTION_ALARM_ALERT);

	}

	/**
	 * Schedules the alarm at its hour and minute. With no day selected it fires at the next
	 * occurrence of that time. With days selected, a day is scheduled only when it is today and
	 * the time is still ahead. getDays() must hold at least seven entries.
	 */
	public void setAlarmDaysOn(int index, Alarm alarm) {

		alarmIntent.putExtra("index", index);
		alarmIntent.putExtra("id", alarm.getId());

		int hours = alarm.getHour();
		int minutes = alarm.getMinute();

		Calendar calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DAY_OF_WEEK);

		// set calendar with the hours and minutes, seconds are zeroed
		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, minutes);
		calendar.set(Calendar.SECOND, 0);


		boolean[] days = alarm.getDays();

		// Computed once before any branch, so every day check compares against the same moment.
		boolean isInFuture = checkTime(hours, minutes);


		// All seven false means a one-off alarm with no weekday selection.
		if(!days[0] && !days[1] && !days[2] && !days[3] && !days[4] && !days[5] && !days[6]) {

			Log.i(TAG, "No day: setting alarm for current day " + currentDay);

			// Example: now 22:00, alarm 06:00 with no days. checkTime is false, so the calendar
			// moves to tomorrow at 06:00 and the PendingIntent is filed under tomorrow's
			// day-of-week.
			if(! isInFuture) {

				// knock one day up if time has already passed today
				calendar.add(Calendar.DATE, 1);

				Log.i(TAG, "No day: time already past, next day: "+ calendar.get(Calendar.DAY_OF_WEEK));
			}


			// Request code is the alarm id truncated to int. Extras are not part of PendingIntent
			// matching, so every day of one alarm maps to the same PendingIntent, and
			// FLAG_UPDATE_CURRENT gives it this call's index.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mainContext, (int) alarm.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

			// keep track of pending intents
			alarm.setPendingIntent(pendingIntent, calendar.get(Calendar.DAY_OF_WEEK));


		} else {
			// Monday is days[0].
			if(days[0] && currentDay == Calendar.MONDAY && isInFuture) {
				// currentDay already equals Monday here, so setting DAY_OF_WEEK keeps today's date
				// and the trigger is today's hour and minute.
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(mainContext, (int) alarm.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				// RTC_WAKEUP fires at wall-clock time and wakes the device; set gives a single
				// firing, not a repeating one.
				alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

				// keep track of pending intents
				alarm.setPendingIntent(pendingIntent, calendar.get(Calendar.DAY_OF_WEEK));

				Log.i(TAG, "Setting alarm for monday: " + calendar.get(Calendar.DAY_OF_WEEK));
			}

			if(days[1] && currentDay == Calendar.TUESDAY && isInFuture){
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(mainContext, (int) alarm.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

				// keep track of pending intents
				alarm.setPendingIntent(pendingIntent, calendar.get(Calendar.DAY_OF_WEEK));

				Log.i(TAG, "Setting alarm for tuesday: " + calendar.get(Calendar.DAY_OF_WEEK));
			}

			if(days[2] && currentDay == Calendar.WEDNESDAY && isInFuture) {
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(mainContext, (int) alarm.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

				// keep track of pending intents
				alarm.setPendingIntent(pendingIntent, calendar.get(Calendar.DAY_OF_WEEK));

				Log.i(TAG, "Setting alarm for wednesday: " + calendar.get(Calendar.DAY_OF_WEEK));
			}

			if(days[3] && currentDay == Calendar.THURSDAY && isInFuture){
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(mainContext, (int) alarm.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

				// keep track of pending intents
				alarm.setPendingIntent(pendingIntent, calendar.get(Calendar.DAY_OF_WEEK));

				Log.i(TAG, "Setting alarm for thursday: " + calendar.get(Calendar.DAY_OF_WEEK));
			}

			if(days[4] && currentDay == Calendar.FRIDAY && isInFuture) {
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(mainContext, (int) alarm.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

				// keep track of pending intents
				alarm.setPendingIntent(pendingIntent, calendar.get(Calendar.DAY_OF_WEEK));

				Log.i(TAG, "Setting alarm for friday: " + calendar.get(Calendar.DAY_OF_WEEK));
			}

			if(days[5] && currentDay == Calendar.SATURDAY && isInFuture) {
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(mainContext, (int) alarm.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

				// keep track of pending intents
				alarm.setPendingIntent(pendingIntent, calendar.get(Calendar.DAY_OF_WEEK));

				Log.i(TAG, "Setting alarm for saturday: " + calendar.get(Calendar.DAY_OF_WEEK));
			}

			if(days[6] && currentDay == Calendar.SUNDAY && isInFuture) {
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(mainContext, (int) alarm.getId(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

				// keep track of pending intents
				alarm.setPendingIntent(pendingIntent, calendar.get(Calendar.DAY_OF_WEEK));

				Log.i(TAG, "Setting alarm for sunday: " + calendar.get(Calendar.DAY_OF_WEEK));
			}


		}

	}

	/**
	 * Returns true only when hours:minutes is strictly later than the current hour and minute;
	 * seconds are ignored. At 07:30, an alarm at 07:30 or 06:59 gives false, and one at 07:31 or
	 * 08:00 gives true.
	 */
	private boolean checkTime(int hours, int minutes) {

		Calendar cal = Calendar.getInstance();

		if(cal.get(Calendar.HOUR_OF_DAY) > hours)
			return false;

		if(cal.get(Calendar.HOUR_OF_DAY) == hours && cal.get(Calendar.MINUTE) >= minutes)
			return false;

		return true;
	}

	/**
	 * Cancels whatever PendingIntent the alarm holds under each of the seven day keys, Sunday (1)
	 * to Saturday (7); a day with none is skipped.
	 */
	public void cancelAlarmAllDays(Alarm alarm) {

		// Calendar.SUNDAY to SATURDAY is 1 to 7, the same keys that setAlarmDaysOn stores under
		// via DAY_OF_WEEK.
		for(int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
			if(alarm.getPendingIntent(day) != null)
				alarmManager.cancel(alarm.getPendingIntent(day));
		}
	}


}
