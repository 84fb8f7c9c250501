package com.syranex.walkandwake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.syranex.walkandwake.database.Alarm;
import com.syranex.walkandwake.database.AlarmDbAdapter;

import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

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

	/**
	 * Stores an alarm with no days chosen, the given time and 5 feet, and marks the app as
	 * current. Any tone plays.
	 */
	static long insert(String name, int hour, int minute, boolean on) {
		storeVersionCode(4);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Alarm alarm = new Alarm(name, hour, minute, new boolean[7], false, 0,
				"content://settings/system/alarm_alert", 5, on);
		AlarmDbAdapter db = openDb();
		long id = db.insertAlarm(alarm);
		db.close();
		return id;
	}

	/** An alarm at this very minute, which is no longer ahead, so it is scheduled for tomorrow. */
	static long insertNow(String name, boolean on) {
		Calendar now = Calendar.getInstance();
		return insert(name, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), on);
	}

	static AlarmManager alarmManager() {
		return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
	}

	static SensorManager sensorManager() {
		return (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
	}

	static List<ScheduledAlarm> scheduled() {
		return shadowOf(alarmManager()).getScheduledAlarms();
	}

	/** Fires a scheduled alarm as AlarmManager would: its broadcast reaches the manifest's receiver. */
	static void fire(ScheduledAlarm alarm) {
		try {
			alarm.operation.send();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fires the first scheduled alarm and starts MainActivity as the receiver asks. */
	static MainActivity ringWithMainActivityClosed() {
		fire(scheduled().get(0));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, started).setup().get();
	}

	static ScheduledAlarm assertSnoozedTenMinutes() {
		long now = System.currentTimeMillis();
		for (ScheduledAlarm alarm : scheduled()) {
			if (alarm.triggerAtTime > now + 9 * 60 * 1000L && alarm.triggerAtTime <= now + 10 * 60 * 1000L) {
				return alarm;
			}
		}
		throw new AssertionError("no alarm scheduled ten minutes ahead");
	}

	static View row(MainActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listViewAlarmsList);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Long-presses a row and picks an item of its context menu (0 Edit, 1 Remove). */
	static void longPressRow(MainActivity activity, int position, int item) {
		assertTrue(row(activity, position).performLongClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Adds an accelerometer and a compass to the device, and returns the compass. */
	static Sensor addAccelerometer() {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensorManager()).addSensor(accelerometer);
		shadowOf(sensorManager()).addSensor(compass);
		return compass;
	}

	static void sense(Sensor sensor, float... values) {
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(values).setTimestamp(1).build(), sensor);
	}

	static void accelerate(float z) {
		sense(sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 0f, 0f, z);
	}

	/** Readings of a phone lying still. */
	static void standStill() {
		for (int i = 0; i < 21; i++) {
			accelerate(9.81f);
		}
	}

	/** Each stride swings the reading up and down once; the first stride only sets the pace. */
	static void walk(int strides) {
		for (int i = 0; i < strides; i++) {
			for (float z : new float[] { 9.81f, 12.81f, 15.81f, 18.81f, 15.81f, 12.81f }) {
				accelerate(z);
			}
		}
	}

	static int rowCount() {
		AlarmDbAdapter db = openDb();
		Cursor rows = db.getAllAlarmsCursor();
		int count = rows.getCount();
		rows.close();
		db.close();
		return count;
	}

	static void storeVersionCode(int versionCode) {
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("versionCode", versionCode).commit();
	}

	static int backgroundOf(MainActivity activity) {
		View layout = activity.findViewById(R.id.relativeLayoutMainActivity);
		return shadowOf(layout.getBackground()).getCreatedFromResId();
	}
}
