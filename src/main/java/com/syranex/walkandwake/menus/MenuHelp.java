/*
 * Shows a fixed help screen with no title bar: onCreate inflates the layout, then fills one text
 * view with a paragraph on new features and another with numbered usage steps, both built from
 * string literals.
 */
package com.syranex.walkandwake.menus;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.syranex.walkandwake.R;

public class MenuHelp extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, since Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_help);
		
		// Both views must exist in the layout just set; findViewById gives null for an id it
		// lacks, and setText below would then fail.
		TextView tvVersion = (TextView) findViewById(R.id.textViewVersion);
		TextView tvHow = (TextView) findViewById(R.id.textViewHow);
		
		String version = "Version 1.3 has an improved step count algorithm. Now you may set the sensitivity of sensor according to your mobile settings. "
				+ "Furthermore instead of ‘total distance’, remaining distance is displayed on the screen. The distance decreases as you walk. "
				+ "Shake detector has also been included in this new version, which will discourage alarm cheating due to mobile shaking. Now you MUST walk to stop the alarm. "
				+ "An option that allows selection of different ringtones for different alarms has also been included. "
				+ "Much more simple alarm functionality has been added for those that do not have required sensors in their mobile. "
				+ "Also now the alarm works even when the App is not running. The app will forcefully start itself and ring the alarm.";
		
		// Steps are split by blank lines ("\n\n") and sub-steps are indented with tab characters,
		// so the layout shows them as a list with no other markup.
		String how = "1.	Start the app and go to -> New Alarm +\n"
				+ "	a.	Enter Alarm Name\n"
				+ "	b.	Set time & Set AM/PM\n"
				+ "	c.	Select days for the particular alarm in ‘Repeat Alarm’ option\n"
				+ "	d.	Set ring tone in ‘Alarm Tone’\n"
				+ "	e.	Set distance you want to walk to wake yourself in ‘Set Distance’\n"
				+ "	f.	Save\n\n"
				+ "2.	Now your alarm is set…\n\n"
				+ "3.	When alarm rings the screen displays\n"
				+ "	a.	Alarm name\n"
				+ "	b.	Distance left to walk\n\n"
				+ "4.	To turn off alarm walk straight in a line the distance displayed on your screen.\n"
				+ "Note: In case of shaking and turning before total distance is covered, the alarm will RESET your distance again to full. Meaning you’ll have to walk the full distance again.\n\n"
				+ "5.	You may also set your sensitivity for that go to ->options->Settings->sensitivity and select your device compatible sensitivity.\n"
				+ "Note: For those setting sensitivity, you must do it before selecting ‘+New Alarm’";
		
		// The text is set again on every onCreate and is not kept in savedInstanceState.
		tvVersion.setText(version);
		tvHow.setText(how);
		
	}

}
