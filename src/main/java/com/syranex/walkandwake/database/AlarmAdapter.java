/*
 * Renders each Alarm in a list as one row. getView inflates the row layout when no recycled view
 * is offered, then fills in the time, name, walk distance and day label. It also wires the toggle
 * to the alarm's own click listener, so flipping it updates the alarm and writes it back through
 * the database adapter. getDaysOfTheWeekText turns the seven-slot day array (index 0 Monday
 * through 6 Sunday) plus the weekly flag into a short label. The context and resource given to the
 * constructor are kept for string lookups and inflation.
 */
package com.syranex.walkandwake.database;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syranex.walkandwake.MainActivity;
import com.syranex.walkandwake.R;

import java.util.List;

public class AlarmAdapter extends ArrayAdapter<Alarm> {

	Context context;
	int resource;
	
	public AlarmAdapter(Context _context, int _resource, List<Alarm> _alarms) {
		super(_context, _resource, _alarms);
		this.context = _context;
		this.resource = _resource;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("AlarmAdapter", "getView");
		
		Alarm alarm = getItem(position);
		
		// Extract individual alarm parameters
		String name = alarm.getName();
		int hours = alarm.getHour();
		int minutes = alarm.getMinute();
		boolean[] days = alarm.getDays();
		boolean weekly = alarm.getWeekly();
		int distance = alarm.getDistance();
		
		LinearLayout alarmView;
		
		// A fresh LinearLayout wraps the inflated resource only when nothing is recycled. A
		// recycled convertView is cast straight back to LinearLayout, which holds because this
		// method only ever returns such wrappers.
		if(convertView == null) {
			alarmView = new LinearLayout(getContext());
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resource, alarmView, true);
		}
		else {
			alarmView = (LinearLayout) convertView;
		}
		
		TextView textViewAlarmTime = (TextView)alarmView.findViewById(R.id.textViewAlarmTime);
		textViewAlarmTime.setTypeface(MainActivity.customFont);
		textViewAlarmTime.setTextColor(Color.WHITE);
		
		TextView textViewAlarmName = (TextView)alarmView.findViewById(R.id.textViewAlarmName);
		textViewAlarmName.setTypeface(MainActivity.customFont);
		textViewAlarmName.setTextColor(Color.WHITE);
		
		TextView textViewWalkDistance = (TextView)alarmView.findViewById(R.id.textViewWalkDistance);
		textViewWalkDistance.setTypeface(MainActivity.customFont);
		textViewWalkDistance.setTextColor(Color.WHITE);
		
		TextView textViewDaysOfTheWeek = (TextView)alarmView.findViewById(R.id.textViewDaysOfTheWeek);
		textViewDaysOfTheWeek.setTypeface(MainActivity.customFont);
		textViewDaysOfTheWeek.setTextColor(Color.WHITE);
		
		ToggleButton toggleButtonAlarmToggle = (ToggleButton)alarmView.findViewById(R.id.toggleButtonAlarmToggle);
		
		// Converts the 24-hour value to a 12-hour one on a local copy, leaving the alarm
		// unchanged. For example, 13 becomes 1 PM, 12 becomes 0 and then 12 PM, and 0 stays AM and
		// then becomes 12.
		String amPM = "AM";
		if (hours>=12) {
			hours -= 12;
			amPM = "PM";
		}
		// On a 12-hour clock, midnight and noon are shown as 12.
		if (hours == 0) {
			hours = 12;
		}
		
		textViewAlarmTime.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + amPM);
        // getClickListener builds a new listener bound to this alarm each time, so a recycled
        // row's toggle stops updating the alarm it showed before. setChecked comes after and does
        // not fire click listeners, so restoring the stored state here writes nothing to the
        // database.
        toggleButtonAlarmToggle.setOnClickListener(alarm.getClickListener());
        toggleButtonAlarmToggle.setChecked(alarm.getIsAlarmOn());
		textViewAlarmName.setText(name);
		// The distance number is followed by the localized feet unit.
		textViewWalkDistance.setText(distance + " " + context.getString(R.string.feet));
		textViewDaysOfTheWeek.setText(getDaysOfTheWeekText(days, weekly));
        
		return alarmView;
    }
	
	/**
	 * No days gives a single space. All seven give the everyday string when weekly, or the
	 * one_week string otherwise. Any other selection lists each chosen day in Monday-to-Sunday
	 * order, each followed by a space. Full names are used while the count is at most 2 (at most 1
	 * when weekly), and short forms above that. Example: Monday and Wednesday, not weekly, gives
	 * count 2, so the full names are used; weekly gives the every string, then Mo and We.
	 */
	public String getDaysOfTheWeekText(boolean[] days, boolean weekly) {
		
		int numOfDaysSelected = 0;
		
		// Reads indexes 0 to 6, so days must hold at least seven entries.
		for (int i = 0; i < 7; i++) {
			if (days[i]) {numOfDaysSelected++;}
		}
		
		// Build the text describing the days selected for a given alarm.
		StringBuilder stringBuilder = new StringBuilder();
		if (numOfDaysSelected == 0) { stringBuilder.append(" "); }
		else if (numOfDaysSelected < 7) {
			// If the alarm is every week...
			int wordsToAdjust = 2;
			// The every prefix takes up one word, so the threshold for switching to short forms
			// drops to 1.
			if (weekly) {
				// Set the number of words to 1.
				wordsToAdjust = 1;
				// Prefix the text with "every".
				stringBuilder.append(context.getResources().getString(R.string.every) + " ");
			}
			for (int i = 0; i < 7; i++) {
				if (days[i]) {
					switch (i) {
					case 0: { if (numOfDaysSelected > wordsToAdjust) {stringBuilder.append(context.getString(R.string.Mo) + " ");} else {stringBuilder.append(context.getString(R.string.Monday) + " ");}
					break; }
					case 1: { if (numOfDaysSelected > wordsToAdjust) {stringBuilder.append(context.getString(R.string.Tu) + " ");} else {stringBuilder.append(context.getString(R.string.Tuesday) + " ");}
					break; }
					case 2: { if (numOfDaysSelected > wordsToAdjust) {stringBuilder.append(context.getString(R.string.We) + " ");} else {stringBuilder.append(context.getString(R.string.Wednesday) + " ");}
					break; }
					case 3: { if (numOfDaysSelected > wordsToAdjust) {stringBuilder.append(context.getString(R.string.Th) + " ");} else {stringBuilder.append(context.getString(R.string.Thursday) + " ");}
					break; }
					case 4: { if (numOfDaysSelected > wordsToAdjust) {stringBuilder.append(context.getString(R.string.Fr) + " ");} else {stringBuilder.append(context.getString(R.string.Friday) + " ");}
					break; }
					case 5: { if (numOfDaysSelected > wordsToAdjust) {stringBuilder.append(context.getString(R.string.Sa) + " ");} else {stringBuilder.append(context.getString(R.string.Saturday) + " ");}
					break; }
					case 6: { if (numOfDaysSelected > wordsToAdjust) {stringBuilder.append(context.getString(R.string.Su) + " ");} else {stringBuilder.append(context.getString(R.string.Sunday) + " ");}
					break; }
					}
				}
			}
		}
		else {
			// With every day selected, no days are listed; one whole-phrase string is chosen by
			// the weekly flag.
			if (weekly) {stringBuilder.append(context.getResources().getString(R.string.everyday));}
			else {stringBuilder.append(context.getResources().getString(R.string.one_week));}
		}
		
		return stringBuilder.toString();
	}
}
