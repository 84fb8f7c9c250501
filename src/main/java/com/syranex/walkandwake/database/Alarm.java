package com.syranex.walkandwake.database;

import android.app.PendingIntent;
import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

import com.syranex.walkandwake.MainActivity;

import java.util.Calendar;

/**
 * Holds one alarm's settings and its per-weekday PendingIntents. Only the settings are written to
 * the database. An Alarm read back by AlarmDbAdapter.getAlarm starts with no PendingIntents, no
 * listener and isRinging false.
 */
public class Alarm {
	
	private long id;
	private String name;
	private int hours;
	private int minutes;
	/**
	 * Index 0 is Monday through 6 is Sunday, matching the database columns. The array is stored
	 * and returned by reference, so changes through getDays() change this alarm. Callers read
	 * indices 0 to 6, so it needs at least 7 entries.
	 */
	private boolean[] days;
	private boolean weekly;
	private int tonePos;
	private String toneUri;
	private int distance;
	private boolean isOn;
	private boolean isRinging;
	View.OnClickListener onClickListener;
	
	/**
	 * These slots are keyed by Calendar day constants (Calendar.SUNDAY, Calendar.MONDAY, ...), not
	 * by the index into days.
	 */
	PendingIntent pendingSunday;
	PendingIntent pendingMonday;
	PendingIntent pendingTuesday;
	PendingIntent pendingWednesday;
	PendingIntent pendingThursday;
	PendingIntent pendingFriday;
	PendingIntent pendingSaturday;
	
	public Alarm(String _name, int _hours, int _minutes, boolean[] _days, boolean _weekly, int _tonePos, String _toneUri, int _distance, boolean isAlarmOn) {
		
		this.name = _name;
		this.hours = _hours;
		this.minutes = _minutes;
		this.days = _days;
		this.weekly = _weekly;
		this.tonePos = _tonePos;
		this.toneUri = _toneUri;
		this.distance = _distance;
		this.isOn = isAlarmOn;
	}
	
	public void setId(long _rowId) {
		id = _rowId;
	}
	public long getId() {
		return id;
	}
	
	public void setName(String _name) {
		name = _name;
	}
	public String getName() {
		return name;
	}
	
	public void setHour(int _hour) {
		hours = _hour;
	}
	public int getHour() {
		return hours;
	}
	
	public void setMinute(int _minute) {
		minutes = _minute;
	}
	public int getMinute() {
		return minutes;
	}

	public void setDays(boolean[] _days) {
		days = _days;
	}
	public boolean[] getDays() {
		return days;
	}

	public void setWeekly(boolean _weekly) {
		weekly = _weekly;
	}
	public boolean getWeekly() {
		return weekly;
	}
	
	public void setTonePosition(int _tonePos) {
		tonePos = _tonePos;
	}
	public int getTonePosition() {
		return tonePos;
	}

	public void setToneUri(String _toneUri) {
		toneUri = _toneUri;
	}
	public String getToneUri() {
		return toneUri;
	}
	
	public void setDistance(int _distance) {
		distance = _distance;
	}
	public int getDistance() {
		return distance;
	}
	
	/**
	 * Any intent already held for that day is cancelled before it is replaced, unless it is the
	 * same one: cancelling that would also cancel the alarm just set with it. Passing null cancels
	 * the old one and empties the slot. Values that are not Calendar weekday constants are
	 * ignored.
	 */
	public void setPendingIntent(PendingIntent pendingIntent, int calendarDay) {
		if (pendingIntent != null && pendingIntent.equals(getPendingIntent(calendarDay))) {return;}
		switch (calendarDay) {
		case Calendar.MONDAY:
			// If a previous Monday alarm exist, cancel it.
			if (pendingMonday != null) {pendingMonday.cancel();}
			// Replace with the current Monday alarm.
			pendingMonday = pendingIntent;
			Log.i("Alarm", "setPendingIntent Monday");
			break;
		case Calendar.TUESDAY:
			// If a previous Tuesday alarm exist, cancel it.
			if (pendingTuesday != null) {pendingTuesday.cancel();}
			// Replace with the current Tuesday alarm.
			pendingTuesday = pendingIntent;
			Log.i("Alarm", "setPendingIntent Tuesday");
			break;
		case Calendar.WEDNESDAY:
			// If a previous Wednesday alarm exist, cancel it.
			if (pendingWednesday != null) {pendingWednesday.cancel();}
			// Replace with the current Wednesday alarm.
			pendingWednesday = pendingIntent;
			Log.i("Alarm", "setPendingIntent Wednesday");
			break;			
		case Calendar.THURSDAY:
			// If a previous Thursday alarm exist, cancel it.
			if (pendingThursday != null) {pendingThursday.cancel();}
			// Replace with the current Thursday alarm.
			pendingThursday = pendingIntent;
			Log.i("Alarm", "setPendingIntent Thursday");
			break;
		case Calendar.FRIDAY:
			// If a previous Friday alarm exist, cancel it.
			if (pendingFriday != null) {pendingFriday.cancel();}
			// Replace with the current Friday alarm.
			pendingFriday = pendingIntent;
			Log.i("Alarm", "setPendingIntent Friday");
			break;
		case Calendar.SATURDAY:
			// If a previous Saturday alarm exist, cancel it.
			if (pendingSaturday != null) {pendingSaturday.cancel();}
			// Replace with the current Saturday alarm.
			pendingSaturday = pendingIntent;
			Log.i("Alarm", "setPendingIntent Saturday");
			break;
		case Calendar.SUNDAY:
			// If a previous Sunday alarm exist, cancel it.
			if (pendingSunday != null) {pendingSunday.cancel();}
			// Replace with the current Sunday alarm.
			pendingSunday = pendingIntent;
			Log.i("Alarm", "setPendingIntent Sunday");
			break;
		}
	}
	
	/**
	 * Returns null when nothing is stored for that day or the value is not a Calendar weekday
	 * constant.
	 */
	public PendingIntent getPendingIntent(int calendarDay) {
		PendingIntent pendingIntent = null;
		
		switch (calendarDay) {
		case Calendar.MONDAY:
			pendingIntent = pendingMonday;
			break;
		case Calendar.TUESDAY:
			pendingIntent = pendingTuesday;
			break;
		case Calendar.WEDNESDAY:
			pendingIntent = pendingWednesday;
			break;			
		case Calendar.THURSDAY:
			pendingIntent = pendingThursday;
			break;
		case Calendar.FRIDAY:
			pendingIntent = pendingFriday;
			break;
		case Calendar.SATURDAY:
			pendingIntent = pendingSaturday;
			break;
		case Calendar.SUNDAY:
			pendingIntent = pendingSunday;
			break;
		}		
		
		return pendingIntent;
	}
	
	public void setIsAlarmOn(boolean isAlarmOn) {
		isOn = isAlarmOn;
	}
	
	public boolean getIsAlarmOn() {
		return isOn;
	}
	
	public void setRingingState(boolean state) {
		isRinging = state;
	}
	
	public boolean getRingingState() {
		return isRinging;
	}
	
	/**
	 * Every call builds a new listener and replaces the stored one. The clicked view must be a
	 * ToggleButton. The whole alarm is written by id, so setId must already hold the row id, or no
	 * row is updated.
	 */
	public View.OnClickListener getClickListener() {
		onClickListener = new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
			ToggleButton toggle = (ToggleButton) v;
			
			if(toggle.isChecked()) {
				isOn = true;
			}
			else {
				isOn = false;
			}
			
			// updateAlarm uses the adapter's db field, so open() must have been called on this
			// adapter first.
			AlarmDbAdapter database = MainActivity.getAlarmDbAdapter();
			database.updateAlarm(Alarm.this);
		}};
		
		return onClickListener;
	}
}
