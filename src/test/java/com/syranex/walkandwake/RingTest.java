/*
 * Robolectric tests of what happens after MainActivity schedules a stored alarm at launch:
 * removal, the on/off toggle, the broadcast ringing in a running or closed MainActivity, snooze
 * and its timeout, and stopping the ring by walking. Alarms are usually stored at the current
 * minute, so launch schedules them for tomorrow and each test fires the recorded PendingIntent
 * itself with Alarms.fire. Walking tests add an accelerometer and compass before launch and feed
 * synthetic readings, where each stride is one swing of the z value; of the 5 feet to walk, one is
 * counted for every stride after the first.
 */
package com.syranex.walkandwake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Remove, on/off, ring, walk to stop, snooze, and stop without an accelerometer. */
@RunWith(RobolectricTestRunner.class)
public class RingTest {

	@Test
	public void removeDeletesTheRowCancelsItsScheduleAndRefreshesTheList() {
		Alarms.insertNow("Gym", true);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(1, Alarms.scheduled().size());

		// Context menu item 1 is Remove; row, list, schedule and background must all follow.
		Alarms.longPressRow(activity, 0, 1);

		assertEquals(0, Alarms.rowCount());
		assertEquals(0, ((ListView) activity.findViewById(R.id.listViewAlarmsList)).getCount());
		assertTrue(Alarms.scheduled().isEmpty());
		assertEquals(R.drawable.mainactivity_background_noalarm, Alarms.backgroundOf(activity));
	}

	@Test
	public void theRowToggleStoresTheStateAndAnAlarmThatIsOffRingsNothing() {
		long id = Alarms.insertNow("Gym", true);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ToggleButton toggle = (ToggleButton) Alarms.row(activity, 0).findViewById(R.id.toggleButtonAlarmToggle);
		assertTrue(toggle.isChecked());

		// The click writes the new state straight to the database, so no save step is needed.
		toggle.performClick();
		assertFalse(Alarms.openDb().getAlarm(id).getIsAlarmOn());

		// The schedule stays in place, but firing it with the alarm off must show no dialog and
		// leave the latest wake lock not held.
		Alarms.fire(Alarms.scheduled().get(0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		toggle.performClick();
		assertTrue(Alarms.openDb().getAlarm(id).getIsAlarmOn());
	}

	@Test
	public void theScheduledBroadcastRingsInTheRunningMainActivity() {
		Alarms.insertNow("Gym", true);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		Alarms.fire(Alarms.scheduled().get(0));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Gym", shadowOf(dialog).getTitle().toString());
		// Ringing holds a wake lock and plays the tone looped until stopped.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(activity.alarmTonePlayer.isPlaying());
		assertTrue(activity.alarmTonePlayer.isLooping());

		// While the alarm rings, Back neither shows the exit hint nor finishes.
		ShadowToast.reset();
		activity.onBackPressed();
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aSecondRingAtTheSameMinuteReleasesTheFirstTone() {
		Alarms.insertNow("One", true);
		Alarms.insertNow("Two", true);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		Alarms.fire(Alarms.scheduled().get(0));
		MediaPlayer first = activity.alarmTonePlayer;
		Alarms.fire(Alarms.scheduled().get(1));

		// Both alarms ring at the same minute; the second ring must release the first player, END
		// being its state after release, and start a new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(activity.alarmTonePlayer.isPlaying());
	}

	@Test
	public void anAlarmRescheduledAfterARemovalCarriesItsNewIndex() {
		Alarms.insertNow("One", true);
		long id = Alarms.insertNow("Two", true);
		// Removing row 0 deletes One, leaving Two as the only alarm.
		Alarms.longPressRow(Robolectric.setupActivity(MainActivity.class), 0, 1);

		// A new start schedules Two again, now at index 0.
		Robolectric.setupActivity(MainActivity.class);

		// After the new launch, Two's schedule carries its id and index 0, its new position in the
		// list.
		Intent broadcast = shadowOf(Alarms.scheduled().get(0).operation).getSavedIntent();
		assertEquals(id, broadcast.getLongExtra("id", -1));
		assertEquals(0, broadcast.getIntExtra("index", -1));
	}

	@Test
	public void theScheduledBroadcastStartsMainActivityWhenItIsNotRunning() {
		long id = Alarms.insertNow("Gym", true);
		// Destroying the activity leaves none running, so the broadcast has to start MainActivity
		// with the alarm's id in its intent.
		Robolectric.buildActivity(MainActivity.class).setup().destroy();

		MainActivity activity = Alarms.ringWithMainActivityClosed();

		assertEquals(id, activity.getIntent().getLongExtra("id", -1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Gym", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.wake_up), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void stopWithoutAnAccelerometerEndsTheRingAndResetsTheSnoozeCount() {
		Alarms.insertNow("Gym", true);
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		// A snooze count of 1 is stored before the ring; Stop must reset it to 0.
		PreferenceManager.getDefaultSharedPreferences(Alarms.context()).edit().putInt("snoozeCount", 1).commit();
		MainActivity activity = Alarms.ringWithMainActivityClosed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Snooze", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Stop", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertFalse(dialog.isShowing());
		// Stop clears the ringing flag of the alarm and releases the player, leaving the field
		// null.
		assertFalse(MainActivity.alarmsArrayList.get(0).getRingingState());
		assertNull(activity.alarmTonePlayer);
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("snoozeCount", -1));
	}

	@Test
	public void snoozeAndTheOneMinuteTimeoutRingAgainTenMinutesLater() {
		Alarms.addAccelerometer();
		Alarms.insertNow("Gym", true);
		Robolectric.setupActivity(MainActivity.class);
		Alarms.fire(Alarms.scheduled().get(0));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Snooze closes the dialog and schedules the alarm again 9 to 10 minutes ahead.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		ScheduledAlarm snooze = Alarms.assertSnoozedTenMinutes();

		Alarms.fire(snooze);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// A second ring left unanswered for 60 seconds closes itself and snoozes as the button
		// would.
		ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(dialog.isShowing());
		snooze = Alarms.assertSnoozedTenMinutes();

		// The third ring in a row offers no Snooze.
		Alarms.fire(snooze);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
	}

	@Test
	public void aSnoozeKeepsAnotherAlarmsScheduleAndRingsTheSnoozedAlarm() {
		Alarms.insert("One", 23, 59, true);
		Alarms.insertNow("Two", true);
		Robolectric.setupActivity(MainActivity.class);
		// One rings at 23:59 today, Two at this minute tomorrow.
		long one = Collections.min(Alarms.scheduled()).triggerAtTime;
		Alarms.fire(Collections.max(Alarms.scheduled()));

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// Snoozing Two must leave One's 23:59 schedule as it was.
		assertTrue(Alarms.scheduled().stream().anyMatch(alarm -> alarm.triggerAtTime == one));
		Alarms.fire(Alarms.assertSnoozedTenMinutes());
		assertEquals("Two", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void walkingTheDistanceCountsDownAndStopsTheAlarm() {
		Alarms.addAccelerometer();
		Alarms.insertNow("Gym", true);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Alarms.fire(Alarms.scheduled().get(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		// Twenty-one still readings come first; then two strides give 5 - 1 = 4 feet left, since
		// the first stride only sets the pace.
		Alarms.standStill();
		Alarms.walk(2);
		assertEquals("Please walk 4 feet to stop the alarm", shadowOf(dialog).getMessage().toString());
		// Four more strides count the remaining 4 feet, reaching zero, which stops the ring.
		Alarms.walk(4);

		assertFalse(dialog.isShowing());
		assertFalse(MainActivity.alarmsArrayList.get(0).getRingingState());
		assertNull(activity.alarmTonePlayer);
	}

	@Test
	public void aPhoneLyingStillLeavesTheAlarmRinging() {
		Alarms.addAccelerometer();
		Alarms.insertNow("Gym", true);
		Robolectric.setupActivity(MainActivity.class);
		Alarms.fire(Alarms.scheduled().get(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		// 63 identical readings.
		for (int i = 0; i < 3; i++) {
			Alarms.standStill();
		}

		assertTrue(dialog.isShowing());
		assertEquals("Please walk 5 feet to stop the alarm", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void turningOrShakingSendsTheCountBackToTheFullDistance() {
		Sensor compass = Alarms.addAccelerometer();
		Alarms.insertNow("Gym", true);
		Robolectric.setupActivity(MainActivity.class);
		Alarms.fire(Alarms.scheduled().get(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Alarms.standStill();
		// Three strides leave 5 - 2 = 3 feet.
		Alarms.walk(3);
		// The compass takes its first readings as they come.
		for (int i = 0; i < 11; i++) {
			Alarms.sense(compass, 0f, 0f, 0f);
		}
		assertEquals("Please walk 3 feet to stop the alarm", shadowOf(dialog).getMessage().toString());

		// A jump in the compass reading resets the count to the full 5 feet.
		Alarms.sense(compass, 40f, 0f, 0f);
		assertEquals("Please walk 5 feet to stop the alarm", shadowOf(dialog).getMessage().toString());

		// The pace survives the reset, so both strides count: 5 - 2 = 3.
		Alarms.walk(2);
		assertEquals("Please walk 3 feet to stop the alarm", shadowOf(dialog).getMessage().toString());
		// A single reading of 30, far above a stride's peak of 18.81, counts as a shake and resets
		// to 5 again.
		Alarms.accelerate(30f);
		assertEquals("Please walk 5 feet to stop the alarm", shadowOf(dialog).getMessage().toString());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void anAlarmWithNoDayAndAPastTimeIsSetForTomorrowOnTheLastDayOfTheWeek() {
		Locale locale = Locale.getDefault();
		// Weeks start tomorrow, so today is the last day of the week.
		String[] days = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the remainder by 7 names
		// tomorrow: on Sunday 1 gives "mon", on Saturday 7 gives "sun".
		String tomorrow = days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7];
		// The "fw" extension sets the first day of the week, making today its last day.
		Locale.setDefault(Locale.forLanguageTag("en-US-u-fw-" + tomorrow));
		try {
			Alarms.insertNow("Gym", true);
			long now = System.currentTimeMillis();
			Robolectric.setupActivity(MainActivity.class);

			long at = Alarms.scheduled().get(0).triggerAtTime;
			// The alarm at this minute is no longer ahead, so it must still fall within the next
			// 24 hours even though the week ends today.
			assertTrue(at > now);
			assertTrue(at <= now + 24 * 60 * 60 * 1000L);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
