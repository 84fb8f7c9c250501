package com.syranex.walkandwake;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.syranex.walkandwake.database.Alarm;
import com.syranex.walkandwake.database.AlarmDbAdapter;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: stored alarms and preferences, read and written through the app's own classes. */
final class Alarms {

	private Alarms() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static AlarmDbAdapter openDb() {
		AlarmDbAdapter db = new AlarmDbAdapter(context());
		db.open();
		return db;
	}

	/** Stores an alarm with no days chosen and the given time, 5 feet, and marks the app as current. */
	static long insert(String name, int hour, int minute, boolean on) {
		storeVersionCode(4);
		Alarm alarm = new Alarm(name, hour, minute, new boolean[7], false, 0,
				"content://settings/system/alarm_alert", 5, on);
		return openDb().insertAlarm(alarm);
	}

	static int rowCount() {
		return openDb().getAllAlarmsCursor().getCount();
	}

	static void storeVersionCode(int versionCode) {
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("versionCode", versionCode).commit();
	}

	static int backgroundOf(MainActivity activity) {
		View layout = activity.findViewById(R.id.relativeLayoutMainActivity);
		return shadowOf(layout.getBackground()).getCreatedFromResId();
	}
}
