package com.syranex.walkandwake.menus;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.syranex.walkandwake.R;

/**
 * Settings screen. The sensitivity chosen here is stored as the string "sensitivity" in the
 * default shared preferences, where the step counter reads it.
 */
public class MenuSettings extends PreferenceActivity
{

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

}
