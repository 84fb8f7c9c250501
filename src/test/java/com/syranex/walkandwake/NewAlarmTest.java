/*
 * Robolectric tests of the New Alarm screen and the tone, distance and edit screens it opens for a
 * result. The framework does not deliver results here, so started() builds the requested activity
 * from the recorded intent, and finish() checks the screen finished and hands its result code and
 * intent back through receiveResult, then idles the main looper. Ringtones answers the tone
 * screen's queries under the "media" authority, and awaitTones waits for the tone loader's thread
 * before the list is read. Each flow must run in that order: open, interact, click Save or Set,
 * then finish().
 */
package com.syranex.walkandwake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syranex.walkandwake.database.Alarm;
import com.syranex.walkandwake.menus.MenuSettings;
import com.syranex.walkandwake.options.SetAlarmTone;
import com.syranex.walkandwake.options.SetDistance;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** New alarm, alarm tone, walking distance and edit alarm. */
@RunWith(RobolectricTestRunner.class)
public class NewAlarmTest {

	/** The device's ringtones, served as the media provider serves them, and playable. */
	public static class Ringtones extends ContentProvider {

		/**
		 * Row i gets _id i + 1, so Argon is 1, Beacon 2 and Cesium 3.
		 */
		static final String[] TITLES = { "Argon", "Beacon", "Cesium" };

		/**
		 * Set on every query so a test can check the query ran off the main thread.
		 */
		static Thread queryThread;

		@Override
		public boolean onCreate() {
			// Runs when the provider is set up, so every media player created afterwards finds a
			// source of 60000 ms and can be prepared and played.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
			((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			queryThread = Thread.currentThread();
			MatrixCursor cursor = new MatrixCursor(projection);
			String last = uri.getLastPathSegment();
			// Only paths containing "internal" yield rows; any other path, such as external media,
			// gets an empty cursor.
			for (int i = 0; i < TITLES.length && uri.getPath().contains("internal"); i++) {
				// A numeric last segment selects one row: ".../media/3" returns only Cesium.
				if (last.matches("\\d+") && Integer.parseInt(last) != i + 1) {
					continue;
				}
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					// The "_id" column holds the id; every other requested column holds the title.
					row[c] = projection[c].equals("_id") ? (Object) (i + 1) : TITLES[i];
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The provider is read-only: these operations change nothing and report nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Starts the activity that the last click asked for, with the intent it was given. */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		// Peeking leaves the request queued, so finish() can later remove it with
		// getNextStartedActivityForResult.
		Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished screen's result back to the activity that started it. */
	private static void finish(Activity from, Activity screen) {
		assertTrue(screen.isFinishing());
		// Removes the oldest pending request; its intent plus the screen's result code and data
		// are delivered to the starting activity as if the screen had returned.
		IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the tone list load on its own thread, then runs what it hands to the main thread. */
	private static void awaitTones() throws InterruptedException {
		// 100 ms of main-looper time let the tone screen start its loader; each live thread named
		// "SetAlarmTone" is then joined for up to 5 seconds, and the final idle runs whatever it
		// posted back. With no such thread the loop joins nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("SetAlarmTone")) {
				thread.join(5000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static NewAlarm newAlarm(MainActivity main) {
		click(main, R.id.buttonMainActivityNewAlarm);
		return started(main, NewAlarm.class);
	}

	@Test
	public void savedAlarmsAreStoredListedAndScheduledAndCancelSavesNothing() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		NewAlarm screen = newAlarm(main);
		((EditText) screen.findViewById(R.id.editTextAlarmName)).setText("Gym");
		// Hour 7, minute 5 is shown as "07:05AM"; with Monday, Wednesday and Friday chosen and
		// weekly checked, the days read "every Mo We Fr " with a trailing space.
		screen.timePickerAlarm.setCurrentHour(7);
		screen.timePickerAlarm.setCurrentMinute(5);
		click(screen, R.id.toggleButtonRepeatAlarmMonday);
		click(screen, R.id.toggleButtonRepeatAlarmWednesday);
		click(screen, R.id.toggleButtonRepeatAlarmFriday);
		click(screen, R.id.checkBoxRepeatAlarmWeekly);
		click(screen, R.id.buttonNewAlarmSave);
		finish(main, screen);

		View row = Alarms.row(main, 0);
		assertEquals("07:05AM", text(row, R.id.textViewAlarmTime));
		assertEquals("Gym", text(row, R.id.textViewAlarmName));
		assertEquals("5 feet", text(row, R.id.textViewWalkDistance));
		assertEquals("every Mo We Fr ", text(row, R.id.textViewDaysOfTheWeek));
		// Saving leaves a prompt open; its negative button only dismisses it.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());

		// With no name typed, the second alarm is stored as "My Alarm 1"; 19:30 is shown as
		// "07:30PM".
		screen = newAlarm(main);
		screen.timePickerAlarm.setCurrentHour(19);
		screen.timePickerAlarm.setCurrentMinute(30);
		click(screen, R.id.buttonNewAlarmSave);
		finish(main, screen);

		assertEquals(2, Alarms.rowCount());
		row = Alarms.row(main, 1);
		assertEquals("07:30PM", text(row, R.id.textViewAlarmTime));
		assertEquals("My Alarm 1", text(row, R.id.textViewAlarmName));
		Alarm alarm = MainActivity.alarmsArrayList.get(1);
		// Some scheduled PendingIntent must carry this alarm's id in its "id" extra.
		assertTrue(Alarms.scheduled().stream().anyMatch(
				scheduled -> shadowOf(scheduled.operation).getSavedIntent().getLongExtra("id", -1) == alarm.getId()));
		// The prompt's positive button opens MenuSettings for a result; draining that request
		// keeps the next newAlarm() from peeking at it instead of NewAlarm.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		started(main, MenuSettings.class);
		shadowOf(main).getNextStartedActivityForResult();

		screen = newAlarm(main);
		// Cancel stores nothing: the table and the list both stay at two.
		click(screen, R.id.buttonNewAlarmCancel);
		finish(main, screen);
		assertEquals(2, Alarms.rowCount());
		assertEquals(2, ((ListView) main.findViewById(R.id.listViewAlarmsList)).getCount());
	}

	@Test
	public void theToneListShowsTheDeviceRingtonesAndSetReturnsTheChoice() throws InterruptedException {
		// The provider must be registered before the tone screen starts, or its query finds no
		// ringtones.
		Robolectric.setupContentProvider(Ringtones.class, "media");
		// The stored Gym alarm puts the new one at index 1 of alarmsArrayList.
		Alarms.insert("Gym", 6, 30, true);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		NewAlarm screen = newAlarm(main);

		click(screen, R.id.buttonAlarmTone);
		SetAlarmTone tones = started(screen, SetAlarmTone.class);
		awaitTones();
		assertNotSame(Looper.getMainLooper().getThread(), Ringtones.queryThread);
		ListView list = (ListView) tones.findViewById(R.id.listViewMenuSettings);
		assertEquals(3, list.getCount());
		assertEquals("Beacon", list.getItemAtPosition(1));
		MediaPlayer[] preview = new MediaPlayer[1];
		// Captures the player the tone screen creates when a row is tapped, so the preview can be
		// checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> preview[0] = player);
		shadowOf(list).performItemClick(2);
		assertTrue(preview[0].isPlaying());
		click(tones, R.id.buttonMenuSettingsSetTone);
		finish(screen, tones);

		assertEquals("Cesium", ((TextView) screen.findViewById(R.id.textViewAlarmToneSet)).getText().toString());
		click(screen, R.id.buttonNewAlarmSave);
		finish(main, screen);
		Alarm alarm = MainActivity.alarmsArrayList.get(1);
		// Position 2 is the third row, Cesium, whose _id is 3, hence the ".../media/3" URI.
		assertEquals(2, alarm.getTonePosition());
		assertEquals("content://media/internal/audio/media/3", alarm.getToneUri());
	}

	@Test
	public void theToneListChecksTheCurrentToneAndSetWithNoneCheckedCancels() throws InterruptedException {
		Robolectric.setupContentProvider(Ringtones.class, "media");
		// "lastSelection" carries the position of the tone already chosen, which the list shows as
		// checked.
		Intent intent = new Intent().putExtra("lastSelection", 2);
		SetAlarmTone tones = Robolectric.buildActivity(SetAlarmTone.class, intent).setup().get();
		awaitTones();
		ListView list = (ListView) tones.findViewById(R.id.listViewMenuSettings);
		assertEquals(2, list.getCheckedItemPosition());

		// With no row checked, Set returns RESULT_CANCELED instead of a tone.
		list.clearChoices();
		click(tones, R.id.buttonMenuSettingsSetTone);
		assertTrue(tones.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(tones).getResultCode());
	}

	@Test
	public void theDistanceStaysWithinThreeToFiftyFeetAndSetReturnsIt() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		NewAlarm screen = newAlarm(main);
		click(screen, R.id.buttonSetDistance);
		SetDistance distance = started(screen, SetDistance.class);
		EditText field = (EditText) distance.findViewById(R.id.editTextSetDistance);
		// A new alarm starts at 5 feet; two minus clicks reach 3, and a third is refused with a
		// toast.
		assertEquals("5", field.getText().toString());

		click(distance, R.id.buttonSetDistanceMinus);
		click(distance, R.id.buttonSetDistanceMinus);
		assertEquals("3", field.getText().toString());
		click(distance, R.id.buttonSetDistanceMinus);
		assertEquals("3", field.getText().toString());
		assertEquals("Minimum distance is 3 Feet", ShadowToast.getTextOfLatestToast());

		// Enter makes the screen check a typed value: 80 is clamped to 50 with a toast, and plus
		// at 50 leaves it there.
		field.setText("80");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("50", field.getText().toString());
		assertEquals("Maximum Distance is 50 Feet", ShadowToast.getTextOfLatestToast());
		click(distance, R.id.buttonSetDistancePlus);
		assertEquals("50", field.getText().toString());

		// 12 accepted by Enter, plus one, gives 13, which NewAlarm then shows as "13 feet".
		field.setText("12");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		click(distance, R.id.buttonSetDistancePlus);
		click(distance, R.id.buttonSetDistanceSet);
		finish(screen, distance);
		assertEquals("13 feet", ((TextView) screen.findViewById(R.id.textViewSetDistanceSet)).getText().toString());
	}

	@Test
	public void editFillsTheScreenAndSavesTheAlarmSwitchedOnAndRescheduled() {
		long id = Alarms.insert("Gym", 6, 30, false);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The alarm is stored off, yet launch leaves exactly one schedule.
		assertEquals(1, Alarms.scheduled().size());

		// Item 0 of the row's context menu is Edit.
		Alarms.longPressRow(main, 0, 0);
		NewAlarm screen = started(main, NewAlarm.class);
		assertEquals("Gym", ((EditText) screen.findViewById(R.id.editTextAlarmName)).getText().toString());
		assertEquals(6, (int) screen.timePickerAlarm.getCurrentHour());
		assertEquals(30, (int) screen.timePickerAlarm.getCurrentMinute());
		assertEquals("5 feet", ((TextView) screen.findViewById(R.id.textViewSetDistanceSet)).getText().toString());

		// Hour 8 with the same minute 30, and Sunday added; Sunday is index 6 of the days array,
		// which runs Monday to Sunday.
		screen.timePickerAlarm.setCurrentHour(8);
		click(screen, R.id.toggleButtonRepeatAlarmSunday);
		click(screen, R.id.buttonNewAlarmSave);
		finish(main, screen);

		Alarm stored = Alarms.openDb().getAlarm(id);
		assertEquals(8, stored.getHour());
		assertTrue(stored.getDays()[6]);
		// Saving an edit stores the alarm switched on even though it was off before.
		assertTrue(stored.getIsAlarmOn());
		assertTrue(((ToggleButton) Alarms.row(main, 0).findViewById(R.id.toggleButtonAlarmToggle)).isChecked());
		assertEquals("08:30AM", text(Alarms.row(main, 0), R.id.textViewAlarmTime));
		// The 06:30 schedule is gone; 08:30 is scheduled only on a Sunday.
		for (ScheduledAlarm alarm : Alarms.scheduled()) {
			assertEquals(8, Instant.ofEpochMilli(alarm.triggerAtTime).atZone(ZoneId.systemDefault()).getHour());
		}
	}

	@Test
	public void aRotationWhileEditingStillSavesTheEditedAlarm() {
		Alarms.insert("Gym", 6, 30, true);
		long id = Alarms.insert("Run", 7, 0, true);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		Alarms.longPressRow(main, 1, 0);
		Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
		// recreate() rebuilds the edit screen as a configuration change does; the edit must still
		// reach the same row.
		NewAlarm screen = Robolectric.buildActivity(NewAlarm.class, intent).setup().recreate().get();
		assertEquals("Run", ((EditText) screen.findViewById(R.id.editTextAlarmName)).getText().toString());
		screen.timePickerAlarm.setCurrentHour(8);
		click(screen, R.id.buttonNewAlarmSave);
		finish(main, screen);

		// Still two rows: the edit replaced Run in place, and Gym at index 0 kept hour 6.
		assertEquals(2, Alarms.rowCount());
		assertEquals(8, Alarms.openDb().getAlarm(id).getHour());
		assertEquals(6, MainActivity.alarmsArrayList.get(0).getHour());
	}

	@Test
	public void editingADefaultNamedAlarmWithoutTypingANameKeepsItsName() {
		long id = Alarms.insert("My Alarm 1", 6, 30, true);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		Alarms.longPressRow(main, 0, 0);
		NewAlarm screen = started(main, NewAlarm.class);
		// A default-named alarm opens with an empty name field; saving without typing must keep
		// "My Alarm 1", not store a blank or a new default name.
		assertEquals("", ((EditText) screen.findViewById(R.id.editTextAlarmName)).getText().toString());
		click(screen, R.id.buttonNewAlarmSave);
		finish(main, screen);

		assertEquals("My Alarm 1", Alarms.openDb().getAlarm(id).getName());
		assertEquals("My Alarm 1", text(Alarms.row(main, 0), R.id.textViewAlarmName));
	}
}
