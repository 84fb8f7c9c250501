/*
 * Shows the form for creating or editing one alarm and returns the chosen settings to the calling
 * activity as result extras. The caller sets the static isEditingAlarm and alarmIndex before
 * launching; onCreate then fills the form either from the launching intent's extras or from
 * defaults. Tone and walking distance are picked in SetAlarmTone and SetDistance, whose results
 * update selectedTonePosition, alarmUriString and selectedDistance. Save packs the name, time,
 * Monday-first day array, weekly flag, tone and distance into a RESULT_OK intent, adding
 * alarmIndex only when editing. Cancel returns RESULT_CANCELED and resets both statics.
 */
package com.syranex.walkandwake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.syranex.walkandwake.options.SetAlarmTone;
import com.syranex.walkandwake.options.SetDistance;

import java.util.Calendar;

public class NewAlarm extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TimePicker.OnTimeChangedListener {

	private static final String TAG = "NewAlarm";

	/**
	 * Set to this activity in onCreate and used as the Context for sub-activity intents and
	 * ringtone lookups.
	 */
	Context context;

	/**
	 * A flag which keeps track of whether we are editing a new or an existing alarm
	 */
	public static boolean isEditingAlarm = false;

	/**
	 * The index integer which keeps track of the original alarm's index if editing an alarm
	 */
	public static int alarmIndex = 0;

	TextView textViewNewAlarm;
	TextView textViewRepeatAlarm;
	TextView textViewRepeatWeekly;
	TextView textViewAlarmTone;
	TextView textViewSetDistance;

	TextView textViewSelectedAlarmTone;
	TextView textViewSelectedDistance;


	Button buttonSave;
	Button buttonCancel;
	Button buttonAlarmTone;
	Button buttonSetDistance;

	EditText editTextAlarmName;

	TimePicker timePickerAlarm;

	ToggleButton toggleButtonMonday;
	ToggleButton toggleButtonTuesday;
	ToggleButton toggleButtonWednesday;
	ToggleButton toggleButtonThursday;
	ToggleButton toggleButtonFriday;
	ToggleButton toggleButtonSaturday;
	ToggleButton toggleButtonSunday;
	ToggleButton toggleButtonWeeklyAlarm;

	/**
	 * Form state kept outside the views: set from defaults or the launching intent, replaced by
	 * sub-activity results and read by sendAlarmInfoBack.
	 */
	int selectedTonePosition;
	int selectedDistance;
	String alarmUriString;

	/**
	 * Request codes that let onActivityResult tell the tone result from the distance result.
	 */
	private final int ALARM_TONE_REQUEST_CODE = 0;
	private final int SET_DISTANCE_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "onCreate");

		// get rid of the default window title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// set layout
		setContentView(R.layout.new_alarm);

		context = this;

		// instantiate views and listeners of views
		viewsAndListeners();

		// Runs after viewsAndListeners because it needs timePickerAlarm. Both must come before the
		// restore or default branch, which writes into the views.
		applyFontRecursively(timePickerAlarm);

		// populate ui based on whether we are editing an existing alarm or not
		if (isEditingAlarm) {

			// Reads the alarm being edited from this activity's launching intent extras.
			restoreAlarmUiState();


		} else {

			setCurrentTime();

			// Defaults for a new alarm: the first tone position, the system default alarm tone URI
			// and a distance of 5, the same values used when extras are missing.
			selectedTonePosition = 0;
			alarmUriString = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString();
			selectedDistance = 5;
			textViewSelectedAlarmTone.setText(R.string.tone_name);
			textViewSelectedDistance.setText(R.string.walk_distance);
		}
	}


	/**
	 * Looks up every view, attaches this activity as the click and day-toggle listener, and
	 * applies MainActivity.customFont and white text. It must run before any other method touches
	 * the view fields.
	 */
	private void viewsAndListeners() {

		buttonSave = (Button) findViewById(R.id.buttonNewAlarmSave);
		buttonSave.setOnClickListener(this);
		buttonSave.setTypeface(MainActivity.customFont);
		buttonSave.setTextColor(Color.WHITE);

		buttonCancel = (Button) findViewById(R.id.buttonNewAlarmCancel);
		buttonCancel.setOnClickListener(this);
		buttonCancel.setTypeface(MainActivity.customFont);
		buttonCancel.setTextColor(Color.WHITE);

		buttonAlarmTone = (Button) findViewById(R.id.buttonAlarmTone);
		buttonAlarmTone.setOnClickListener(this);

		buttonSetDistance = (Button) findViewById(R.id.buttonSetDistance);
		buttonSetDistance.setOnClickListener(this);

		editTextAlarmName = (EditText) findViewById(R.id.editTextAlarmName);
		editTextAlarmName.setTypeface(MainActivity.customFont);
		editTextAlarmName.setTextColor(Color.WHITE);

		timePickerAlarm = (TimePicker) findViewById(R.id.timePickerSetTime);
		timePickerAlarm.setOnTimeChangedListener(this);

		toggleButtonMonday = (ToggleButton) findViewById(R.id.toggleButtonRepeatAlarmMonday);
		toggleButtonMonday.setOnCheckedChangeListener(this);
		toggleButtonMonday.setTextColor(Color.WHITE);
		toggleButtonMonday.setTypeface(MainActivity.customFont);

		toggleButtonTuesday = (ToggleButton) findViewById(R.id.toggleButtonRepeatAlarmTuesday);
		toggleButtonTuesday.setOnCheckedChangeListener(this);
		toggleButtonTuesday.setTypeface(MainActivity.customFont);
		toggleButtonTuesday.setTextColor(Color.WHITE);


		toggleButtonWednesday = (ToggleButton) findViewById(R.id.toggleButtonRepeatAlarmWednesday);
		toggleButtonWednesday.setOnCheckedChangeListener(this);
		toggleButtonWednesday.setTypeface(MainActivity.customFont);
		toggleButtonWednesday.setTextColor(Color.WHITE);

		toggleButtonThursday = (ToggleButton) findViewById(R.id.toggleButtonRepeatAlarmThursday);
		toggleButtonThursday.setOnCheckedChangeListener(this);
		toggleButtonThursday.setTypeface(MainActivity.customFont);
		toggleButtonThursday.setTextColor(Color.WHITE);

		toggleButtonFriday = (ToggleButton) findViewById(R.id.toggleButtonRepeatAlarmFriday);
		toggleButtonFriday.setOnCheckedChangeListener(this);
		toggleButtonFriday.setTypeface(MainActivity.customFont);
		toggleButtonFriday.setTextColor(Color.WHITE);

		toggleButtonSaturday = (ToggleButton) findViewById(R.id.toggleButtonRepeatAlarmSaturday);
		toggleButtonSaturday.setOnCheckedChangeListener(this);
		toggleButtonSaturday.setTypeface(MainActivity.customFont);
		toggleButtonSaturday.setTextColor(Color.WHITE);

		toggleButtonSunday = (ToggleButton) findViewById(R.id.toggleButtonRepeatAlarmSunday);
		toggleButtonSunday.setOnCheckedChangeListener(this);
		toggleButtonSunday.setTypeface(MainActivity.customFont);

		toggleButtonWeeklyAlarm = (ToggleButton) findViewById(R.id.checkBoxRepeatAlarmWeekly);
		// The weekly box uses a click listener, not the checked-change listener, so these
		// backgrounds follow user clicks. onCheckedChanged sets the unchecked background itself
		// when it clears the box.
		toggleButtonWeeklyAlarm.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (toggleButtonWeeklyAlarm.isChecked()) {
							toggleButtonWeeklyAlarm.setBackgroundResource(R.drawable.box_checked);
						} else {
							toggleButtonWeeklyAlarm.setBackgroundResource(R.drawable.box_unchecked);
						}
					}
				});

		textViewSelectedAlarmTone = (TextView) findViewById(R.id.textViewAlarmToneSet);
		textViewSelectedAlarmTone.setTypeface(MainActivity.customFont);
		textViewSelectedAlarmTone.setTextColor(Color.WHITE);

		textViewSelectedDistance = (TextView) findViewById(R.id.textViewSetDistanceSet);
		textViewSelectedDistance.setTypeface(MainActivity.customFont);
		textViewSelectedDistance.setTextColor(Color.WHITE);

		textViewNewAlarm = (TextView) findViewById(R.id.textViewNewAlarm);
		textViewNewAlarm.setTypeface(MainActivity.customFont);
		textViewNewAlarm.setTextColor(Color.WHITE);

		textViewRepeatAlarm = (TextView) findViewById(R.id.textViewRepeatAlarm);
		textViewRepeatAlarm.setTypeface(MainActivity.customFont);
		textViewRepeatAlarm.setTextColor(Color.WHITE);

		textViewRepeatWeekly = (TextView) findViewById(R.id.textViewRepeatWeekly);
		textViewRepeatWeekly.setTypeface(MainActivity.customFont);
		textViewRepeatWeekly.setTextColor(Color.WHITE);

		textViewAlarmTone = (TextView) findViewById(R.id.textViewAlarmTone);
		textViewAlarmTone.setTypeface(MainActivity.customFont);
		textViewAlarmTone.setTextColor(Color.WHITE);

		textViewSetDistance = (TextView) findViewById(R.id.textViewSetDistance);
		textViewSetDistance.setTypeface(MainActivity.customFont);
		textViewSetDistance.setTextColor(Color.WHITE);


	}

	/**
	 * Style the time picker's children recursively: text fields get a white,
	 * non-editable look and the first and third buttons get plus and minus backgrounds
	 *
	 * @param v The view group to style
	 */
	private void applyFontRecursively(ViewGroup v) {

		for (int i = 0; i < v.getChildCount(); i++) {
			View child = v.getChildAt(i);

			if (child instanceof ViewGroup)
				applyFontRecursively((ViewGroup) child);
			else if (child != null) {

				// Button and EditText both extend TextView, so number fields and text buttons take
				// this branch and are disabled. Only non-text children, such as image buttons,
				// reach the else branch.
				if (child instanceof TextView) {
					((TextView) child).setBackgroundResource(R.drawable.set_distance_edit_text);
					((TextView) child).setTextColor(Color.WHITE);
					((TextView) child).setEnabled(false);

				} else {
					// i is the child's position within its immediate parent, so these are the
					// first and third children of whichever group is being walked.
					if (i == 0)
						child.setBackgroundResource(R.drawable.plus_button);
					else if (i == 2)
						child.setBackgroundResource(R.drawable.minus_button);
				}
			}
		}

	}

	/**
	 * The caller must supply a name and a days array of at least seven entries. A missing hour or
	 * minute falls back to the current time, tone position to 0, distance to 5 and weekly to
	 * false.
	 */
	private void restoreAlarmUiState() {

		// get alarm from intent
		Intent i = getIntent();
		String name = i.getStringExtra("name");
		int hour = i.getIntExtra("hour", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		int minute = i.getIntExtra("minute", Calendar.getInstance().get(Calendar.MINUTE));
		boolean[] days = i.getBooleanArrayExtra("days");
		boolean weekly = i.getBooleanExtra("weekly", false);
		int tonePosition = i.getIntExtra("tonePosition", 0);
		String toneUri = i.getStringExtra("toneUri");
		int distance = i.getIntExtra("distance", 5);

		// set name if it isn't default name My Alarm *
		if (!name.contains("My Alarm"))
			editTextAlarmName.setText(name);

		// set time
		timePickerAlarm.setCurrentHour(hour);
		timePickerAlarm.setCurrentMinute(minute);

		// set days
		toggleButtonMonday.setChecked(days[0]);
		// Each setChecked fires onCheckedChanged, which sets the day's background and either
		// enables the weekly box or clears and disables it. Weekly is restored only after all
		// seven days, so that clearing cannot overwrite it.
		toggleButtonTuesday.setChecked(days[1]);
		toggleButtonWednesday.setChecked(days[2]);
		toggleButtonThursday.setChecked(days[3]);
		toggleButtonFriday.setChecked(days[4]);
		toggleButtonSaturday.setChecked(days[5]);
		toggleButtonSunday.setChecked(days[6]);

		// set weekly
		toggleButtonWeeklyAlarm.setChecked(weekly);

		// set tone
		selectedTonePosition = tonePosition;
		alarmUriString = toneUri;

		// The Ringtone returned for the stored URI is used directly to read the title shown in the
		// label.
		String alarmToneText = RingtoneManager.getRingtone(context, Uri.parse(alarmUriString)).getTitle(context);
		textViewSelectedAlarmTone.setText(alarmToneText);

		// set distance
		selectedDistance = distance;
		// For a distance of 20, the label is 20, a space and the R.string.feet text.
		textViewSelectedDistance.setText(selectedDistance + " " + getString(R.string.feet));

	}

	/**
	 * Used only for a new alarm, so the picker opens at the current hour and minute.
	 */
	private void setCurrentTime() {

		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		timePickerAlarm.setCurrentHour(hour);
		timePickerAlarm.setCurrentMinute(minute);

	}


	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

		Log.i(TAG, "changed Time Hour:" + hourOfDay + " Minute:" + minute);

		// Restyles the picker's children after each change and invalidates the picker so the
		// styling is redrawn.
		applyFontRecursively(timePickerAlarm);

		timePickerAlarm.invalidate();
	}

	/**
	 * Shared by all seven day toggles. Example: unchecking Friday when it is the last checked day
	 * leaves all seven off, so the weekly box is unchecked, given its unchecked background and
	 * disabled. Checking any day re-enables the box without checking it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// change color of day of week toggle buttons
		if (isChecked) {
			buttonView.setBackgroundResource(R.drawable.day_button_background_on);
		} else
			buttonView.setBackgroundResource(R.drawable.day_button_background_off);

		// if none of the days of the week buttons are checked, disable checkbox for weekly alarm
		if (!toggleButtonMonday.isChecked() &&
				!toggleButtonTuesday.isChecked() &&
				!toggleButtonWednesday.isChecked() &&
				!toggleButtonThursday.isChecked() &&
				!toggleButtonFriday.isChecked() &&
				!toggleButtonSaturday.isChecked() &&
				!toggleButtonSunday.isChecked()) {


			toggleButtonWeeklyAlarm.setChecked(false);
			toggleButtonWeeklyAlarm.setBackgroundResource(R.drawable.box_unchecked);
			toggleButtonWeeklyAlarm.setEnabled(false);

		}

		// enable checkbox for weekly otherwise
		else {
			toggleButtonWeeklyAlarm.setEnabled(true);
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.buttonNewAlarmCancel:
				// Resets both statics so the next launch starts as a new alarm.
				isEditingAlarm = false;
				alarmIndex = 0;
				setResult(RESULT_CANCELED);
				finish();
				break;

			case R.id.buttonNewAlarmSave:

				sendAlarmInfoBack();

				break;


			case R.id.buttonAlarmTone:

				Intent intentAlarmTone = new Intent(context, SetAlarmTone.class);
				// The current choice is passed as lastSelection so the picker can open at it; the
				// distance picker gets the same key.
				intentAlarmTone.putExtra("lastSelection", selectedTonePosition);
				startActivityForResult(intentAlarmTone, ALARM_TONE_REQUEST_CODE);

				break;

			case R.id.buttonSetDistance:

				Intent intentSetDistance = new Intent(context, SetDistance.class);
				intentSetDistance.putExtra("lastSelection", selectedDistance);
				startActivityForResult(intentSetDistance, SET_DISTANCE_REQUEST_CODE);

				break;


		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK leaves the previous tone or distance in place.
		switch (requestCode) {
			case ALARM_TONE_REQUEST_CODE:

				if (resultCode == RESULT_OK) {

					// The tone URI and its list position are taken from the result.
					alarmUriString = data.getStringExtra("alarmUri");
					// Keeps the previous position if the result omits it.
					selectedTonePosition = data.getIntExtra("selection", selectedTonePosition);

					String alarmToneText = RingtoneManager.getRingtone(context, Uri.parse(alarmUriString)).getTitle(context);
					textViewSelectedAlarmTone.setText(alarmToneText);
				}

				break;

			case SET_DISTANCE_REQUEST_CODE:

				if (resultCode == RESULT_OK) {
					// Falls back to 5 when the result has no selection, matching the new-alarm
					// default.
					selectedDistance = data.getIntExtra("selection", 5);
					textViewSelectedDistance.setText(selectedDistance + " " + getString(R.string.feet));
				}
				break;


		}

	}

	/**
	 * Send alarm info back for saving to main activity.
	 */
	private void sendAlarmInfoBack() {

		String name = editTextAlarmName.getText().toString();
		int hours = timePickerAlarm.getCurrentHour();
		int minutes = timePickerAlarm.getCurrentMinute();

		// Index 0 is Monday through index 6 for Sunday, the order that CreateAlarm.setAlarmDaysOn
		// reads.
		boolean[] days = {toggleButtonMonday.isChecked(),
				toggleButtonTuesday.isChecked(),
				toggleButtonWednesday.isChecked(),
				toggleButtonThursday.isChecked(),
				toggleButtonFriday.isChecked(),
				toggleButtonSaturday.isChecked(),
				toggleButtonSunday.isChecked()};

		boolean weekly = toggleButtonWeeklyAlarm.isChecked();

		int tonePosition = selectedTonePosition;
		String toneUri = alarmUriString;

		// A blank URI, such as one made only of spaces, is replaced by the system default alarm
		// tone.
		if (toneUri.trim().length() < 1)
			toneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString();

		int distance = selectedDistance;

		// send info back to main activity
		Intent i = new Intent();
		i.putExtra("name", name);
		i.putExtra("hours", hours);
		i.putExtra("minutes", minutes);
		i.putExtra("days", days);
		i.putExtra("weekly", weekly);
		i.putExtra("tonePosition", tonePosition);
		i.putExtra("toneUri", toneUri);
		i.putExtra("distance", distance);

		// add index to intent if editing
		if (isEditingAlarm) {
			// The flag is cleared before finishing, so a later launch that doesn't set it opens as
			// a new alarm. Only an edit result carries index.
			isEditingAlarm = false;
			i.putExtra("index", alarmIndex);
		}

		setResult(RESULT_OK, i);
		finish();


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the editing flag on every exit path, including back navigation, but leaves
		// alarmIndex unchanged. A rotation recreates the screen, which is still editing.
		if (!isChangingConfigurations())
			isEditingAlarm = false;
	}
}
