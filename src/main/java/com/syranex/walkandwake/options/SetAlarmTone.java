/*
 * Lists every tone RingtoneManager returns as a single-check list, lets the user preview a tone by
 * tapping it, and returns the chosen tone to the caller. onCreate shows a progress dialog and
 * loads the tone URIs and titles on a HandlerThread. The list and button are wired on the UI
 * thread afterwards. The Set button returns the URI and list position as "alarmUri" and
 * "selection" with RESULT_OK, or RESULT_CANCELED when nothing is checked. A "lastSelection" extra
 * pre-checks a row when the screen opens.
 */
package com.syranex.walkandwake.options;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.syranex.walkandwake.MainActivity;
import com.syranex.walkandwake.R;

public class SetAlarmTone extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	ProgressDialog progressDialog;
	
	Button buttonSetTone;
	
	ListView listView;
	ArrayAdapter<String> listAdapter;
	
	/**
	 * These are parallel arrays indexed by cursor position, which is also the list row index used
	 * in the click handlers.
	 */
	String[] alarmsUris;
	String[] alarmsNames;
	
	Ringtone ringtone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_alarm_tone);
		
		// 0 is both the default and the first row, so it is read as "nothing to pre-check" below.
		final int lastPosition = getIntent().getIntExtra("lastSelection", 0);
		
		// The runnable loads the tones on a thread of its own, so the progress dialog keeps
		// drawing, and hands the list to the main thread. It starts 100 ms later, by when
		// progressDialog, assigned further down, exists and is showing.
		final HandlerThread loader = new HandlerThread("SetAlarmTone");
		loader.start();
		Handler handler = new Handler(loader.getLooper());
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setAllAlarmTones();
				// The loader thread is only needed for this one load; the UI work below is posted
				// to the main thread, not to this looper.
				loader.quit();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						listView = (ListView)findViewById(R.id.listViewMenuSettings);
						listAdapter = new ArrayAdapter<String>(SetAlarmTone.this, 
								android.R.layout.simple_list_item_checked, SetAlarmTone.this.alarmsNames);
						listView.setAdapter(listAdapter);
						listView.setOnItemClickListener(SetAlarmTone.this);
						
						if(lastPosition != 0)
						listView.setItemChecked(lastPosition, true);
						
						buttonSetTone = (Button)findViewById(R.id.buttonMenuSettingsSetTone);
						buttonSetTone.setOnClickListener(SetAlarmTone.this);
						// MainActivity.customFont is static and must already have been set by
						// MainActivity.
						buttonSetTone.setTypeface(MainActivity.customFont);
					}
				});
			}
		}, 100);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.getting_alarm_tones));
		progressDialog.setIndeterminate(false);
		// The maximum of 100 matches the percentage computed per row in setAllAlarmTones.
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(true);
		progressDialog.show();
		
		
	}
	
	private void setAllAlarmTones(){

		
		RingtoneManager ringtoneMgr = new RingtoneManager(this);
		ringtoneMgr.setType(RingtoneManager.TYPE_ALL);
		
		Cursor alarmsCursor = ringtoneMgr.getCursor();
		int alarmsCount = alarmsCursor.getCount();
		// With no tones, the empty arrays give the adapter something to show, and the dialog is
		// closed here because the loop below is skipped.
		if(alarmsCount == 0 && !alarmsCursor.moveToFirst()) {
			// Empty lists keep the adapter from failing on a missing array
			alarmsUris = new String[0];
			alarmsNames = new String[0];
			if(progressDialog != null)
				progressDialog.dismiss();
			return ;
		}
		
		alarmsUris = new String[alarmsCount];
		alarmsNames = new String[alarmsCount];

		// The fresh cursor sits before the first row, so each moveToNext moves to positions 0
		// through count-1, and the loop ends when moveToNext returns false.
		while(!alarmsCursor.isAfterLast() && alarmsCursor.moveToNext()) {
			int currentPosition = alarmsCursor.getPosition();
			// For example, with 40 tones row 10 gives 25; the last row gives 97, so the bar never
			// reaches 100 before the dialog closes.
			int progress = currentPosition * 100/alarmsCount;
			Log.i("SetAlarmTone", "progress: "+ progress);
			progressDialog.setProgress(progress);
			
			// getRingtoneUri reads the same manager's cursor at this position, so the URI matches
			// the current row.
			alarmsUris[currentPosition] = ringtoneMgr.getRingtoneUri(currentPosition).toString();
			
			Uri currentUri = Uri.parse(alarmsUris[currentPosition]);
			Ringtone currentRingtone = RingtoneManager.getRingtone(this, currentUri);
			alarmsNames[currentPosition] = currentRingtone.getTitle(this);
		}
		alarmsCursor.close();
		if(progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.buttonMenuSettingsSetTone:
			// getCheckedItemPosition returns INVALID_POSITION when no row is checked, and the
			// screen then closes as cancelled.
			int position = listView.getCheckedItemPosition();
			if(position == ListView.INVALID_POSITION) {
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
			String alarmUri = alarmsUris[position];
			// The launching intent is reused, so its own extras, such as "lastSelection", go back
			// with the result.
			Intent intent = getIntent();
			intent.putExtra("alarmUri", alarmUri);
			intent.putExtra("selection", position);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
			long id) {

		// The earlier preview is stopped first, so only one tone plays at a time.
		if(ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
		
		// The position comes from the list's checked row rather than the itemPosition argument.
		int position = listView.getCheckedItemPosition();
		Log.i("onItemClick", "position : "+position);
		
		Uri uri = Uri.parse(alarmsUris[position]);
		ringtone = RingtoneManager.getRingtone(this, uri);
		ringtone.play();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops any preview that is still playing.
		if(ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
	}	
}
