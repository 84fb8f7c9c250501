package com.syranex.walkandwake.menus;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.syranex.walkandwake.R;

/**
 * Static credits screen with no input or result; its text comes from the layout.
 */
public class MenuCredits extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_credits);
	}

}
