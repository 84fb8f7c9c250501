/*
 * Lets the user choose a walking distance between 3 and 50 (the toasts call the unit feet) and
 * returns it as the "selection" extra with RESULT_OK. The starting value comes from the
 * "lastSelection" launch extra, or 5 if that is absent. The plus and minus buttons step the value
 * by one. Typed text takes effect only when Enter or the D-pad centre key is pressed. The Set
 * button finishes the screen only when the value is already in range.
 */
package com.syranex.walkandwake.options;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syranex.walkandwake.MainActivity;
import com.syranex.walkandwake.R;

public class SetDistance extends Activity implements View.OnClickListener, View.OnKeyListener {

	Button buttonPlus;
	Button buttonMinus;
	
	Button buttonOk;
	
	EditText editTextDistance;
	
	TextView textViewSetDistanceDescription;
	
	/**
	 * This value is what Set returns; text typed in the field reaches it only through onKey.
	 */
	int selection;
	
	/**
	 * This is null until the first onResume, and it is replaced by a fresh result intent when Set
	 * succeeds.
	 */
	Intent intent;
	
	private final int MINIMUM_DISTANCE = 3;
	private final int MAXIMUM_DISTANCE = 50;
	private final int DEFAULT_DISTANCE = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_distance);
		
		buttonPlus = (Button)findViewById(R.id.buttonSetDistancePlus);
		buttonPlus.setOnClickListener(this);
		buttonPlus.setTextColor(Color.WHITE);
		
		buttonMinus = (Button)findViewById(R.id.buttonSetDistanceMinus);
		buttonMinus.setOnClickListener(this);
		buttonMinus.setTextColor(Color.WHITE);
		
		buttonOk = (Button)findViewById(R.id.buttonSetDistanceSet);
		buttonOk.setOnClickListener(this);
		buttonOk.setTypeface(MainActivity.customFont);
		buttonOk.setTextColor(Color.WHITE);
		
		editTextDistance = (EditText)findViewById(R.id.editTextSetDistance);
		editTextDistance.setOnKeyListener(this);
		editTextDistance.setTypeface(MainActivity.customFont);
		editTextDistance.setTextColor(Color.WHITE);
		
		textViewSetDistanceDescription = (TextView)findViewById(R.id.textViewSetDistanceDescription);
		textViewSetDistanceDescription.setTypeface(MainActivity.customFont);
		textViewSetDistanceDescription.setTextColor(Color.WHITE);
		
	
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume takes the launching value, so coming back keeps the user's change.
		if(intent == null) {
			intent = getIntent();
			// The launch value is not range-checked here; Set clamps an out-of-range value and
			// stays open, so a second press is needed to return it.
			selection = intent.getIntExtra("lastSelection", DEFAULT_DISTANCE);
			editTextDistance.setText(selection+"");
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.buttonSetDistancePlus :
			// At 50, plus shows the toast and the value stays 50; minus does the same at 3.
			if(selection >= MAXIMUM_DISTANCE) {
				Toast.makeText(SetDistance.this, "Maximum distance is "+MAXIMUM_DISTANCE+" Feet", Toast.LENGTH_SHORT).show();
				break;
			}
			selection++;
			editTextDistance.setText(selection+"");
			break;
		case R.id.buttonSetDistanceMinus :
			if(selection <= MINIMUM_DISTANCE) {
				Toast.makeText(SetDistance.this, "Minimum distance is "+MINIMUM_DISTANCE+" Feet", Toast.LENGTH_SHORT).show();
				break;
			}
			selection--;
			editTextDistance.setText(selection+"");
			break;
		case R.id.buttonSetDistanceSet :
			// An out-of-range value is clamped and shown, but the screen does not finish on this
			// press.
			if(selection < MINIMUM_DISTANCE) {
				Toast.makeText(SetDistance.this, "Minimum Distance is "+MINIMUM_DISTANCE+" Feet", Toast.LENGTH_SHORT).show();
				selection = MINIMUM_DISTANCE;
				editTextDistance.setText(selection+"");
				break;
			}
			if(selection > MAXIMUM_DISTANCE) {
				Toast.makeText(SetDistance.this, "Maximum Distance is "+MAXIMUM_DISTANCE+" Feet", Toast.LENGTH_SHORT).show();
				selection = MAXIMUM_DISTANCE;
				editTextDistance.setText(selection+"");
				break;
			}
			// A new intent is used, so the result carries only "selection" and not the launch
			// extras.
			intent = new Intent();
			intent.putExtra("selection", selection);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
			String value = editTextDistance.getText().toString();
			// Empty or non-numeric text leaves this at 0, which the check below raises to 3; "70"
			// becomes 50 and "12" stays 12.
			int intValue = 0;
			try {
				intValue = Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(intValue < MINIMUM_DISTANCE) {
				Toast.makeText(SetDistance.this, "Minimum Distance is "+MINIMUM_DISTANCE+" Feet", Toast.LENGTH_SHORT).show();
				intValue = MINIMUM_DISTANCE;
			} else if(intValue > MAXIMUM_DISTANCE) {
				Toast.makeText(SetDistance.this, "Maximum Distance is "+MAXIMUM_DISTANCE+" Feet", Toast.LENGTH_SHORT).show();
				intValue = MAXIMUM_DISTANCE;
			}
			selection = intValue;
			editTextDistance.setText(selection+"");
			// Returning true consumes the Enter press, so the EditText does not also handle it.
			return true;
		}
		// Other keys fall through to the EditText's normal handling.
		return false;
	}

	
}
