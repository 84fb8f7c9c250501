/*
 * Robolectric tests that launch MainActivity and check its first screen, the one-time wipe of
 * stored alarms when the stored version code is older, the three screens of the options menu, and
 * the two-press Back exit. Tests that need stored data seed the database and the "versionCode"
 * preference through the Alarms helpers before setup, because the activity reads both at launch.
 */
package com.syranex.walkandwake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.syranex.walkandwake.database.AlarmDbAdapter;
import com.syranex.walkandwake.menus.MenuCredits;
import com.syranex.walkandwake.menus.MenuHelp;
import com.syranex.walkandwake.menus.MenuSettings;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Launch, the options menu and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchShowsTheEmptyListAdsAndTheMissingSensorToast() {
		// Nothing is stored and no sensor has been added with Alarms.addAccelerometer, so launch
		// is expected to show the no-alarm background and the sensor-not-found toast.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		assertEquals("Walk & Wake", ((TextView) activity.findViewById(R.id.textViewAppName)).getText().toString());
		assertEquals("+ New Alarm", activity.newAlarmButton.getText().toString());
		assertEquals(0, ((ListView) activity.findViewById(R.id.listViewAlarmsList)).getCount());
		assertEquals(R.drawable.mainactivity_background_noalarm, Alarms.backgroundOf(activity));
		assertTrue(((LinearLayout) activity.findViewById(R.id.adBannerLayout)).getChildAt(0) instanceof AdView);
		assertEquals(activity.getString(R.string.sensor_not_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedAlarmsAreListedAndClearedOnceByANewVersion() {
		// With code 4 stored, the alarm survives launch, fills one list row and switches the
		// background to the one used when alarms exist.
		Alarms.storeVersionCode(4);
		Alarms.insert("Gym", 6, 30, true);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(1, ((ListView) activity.findViewById(R.id.listViewAlarmsList)).getCount());
		assertEquals(R.drawable.main_activity_background, Alarms.backgroundOf(activity));
		activity.finish();

		// Lowering the stored code to 3 before the next launch must empty both the static list and
		// the table, then store 4 so the wipe runs only once.
		Alarms.storeVersionCode(3);
		activity = Robolectric.setupActivity(MainActivity.class);
		// alarmsArrayList is static and still held Gym from the first launch, so a size of 0 shows
		// the new launch cleared it.
		assertEquals(0, MainActivity.alarmsArrayList.size());
		assertEquals(0, Alarms.rowCount());
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("versionCode", 0));
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.new_version_toast)));
	}

	@Test
	public void optionsMenuOpensHelpCreditsAndSettings() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		// Each click records one start intent and getNextStartedActivity removes them in order, so
		// each is read straight after its own click.
		shadowOf(activity).clickMenuItem(R.id.menu_help);
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(MenuHelp.class.getName(), help.getComponent().getClassName());
		MenuHelp helpScreen = Robolectric.buildActivity(MenuHelp.class, help).setup().get();
		assertTrue(((TextView) helpScreen.findViewById(R.id.textViewVersion)).getText().toString().startsWith("Version 1.3"));

		shadowOf(activity).clickMenuItem(R.id.menu_credits);
		Intent credits = shadowOf(activity).getNextStartedActivity();
		assertEquals(MenuCredits.class.getName(), credits.getComponent().getClassName());
		Robolectric.buildActivity(MenuCredits.class, credits).setup();

		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(MenuSettings.class.getName(), settings.getComponent().getClassName());
		MenuSettings settingsScreen = Robolectric.buildActivity(MenuSettings.class, settings).setup().get();
		@SuppressWarnings("deprecation")
		ListPreference sensitivity = (ListPreference) settingsScreen.findPreference("sensitivity");
		// Nine entries, and every stored value must parse as a float; Float.valueOf throws on any
		// that does not, failing the test.
		assertEquals(9, sensitivity.getEntries().length);
		for (CharSequence value : sensitivity.getEntryValues()) {
			Float.valueOf(value.toString());
		}
		// Picking index 0 writes that entry's value as the string "2" under "sensitivity".
		sensitivity.setValueIndex(0);
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("sensitivity", null));
	}

	@Test
	public void backShowsTheHintThenExitsWithinThreeSeconds() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		activity.onBackPressed();
		assertEquals("Press Back again to Exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Three seconds on the main looper close the window opened by the first press, so the next
		// press only shows the hint again; the press right after it falls inside the new window
		// and finishes.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
