package com.syranex.walkandwake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syranex.walkandwake.database.Alarm;
import com.syranex.walkandwake.database.AlarmDbAdapter;

/**
 * Receives alarm broadcasts and either hands them to the running main activity or starts it, but
 * only if the stored alarm is still switched on.
 */
public class AlarmAlertReceiver extends BroadcastReceiver {

	public static boolean isMainRunning = false;

	private static final String TAG = "AlarmAlertReceiver";


	/**
	 * Static so that instances the system creates with the no-arg constructor can still reach the
	 * activity registered through the other constructor.
	 */
	private static MainActivity mainActivity;

	public AlarmAlertReceiver() {

	}

	public AlarmAlertReceiver(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}


	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i(TAG, "onReceive");

		String action = intent.getAction();
		// Both extras fall back to 0 when absent.
		int index = intent.getIntExtra("index", 0);
		long id = intent.getLongExtra("id", 0);

		Log.i(TAG, "action: " + action);
		Log.i(TAG, "index: " + index);
		Log.i(TAG, "id: " + id);




		// instantiate db and open it
		AlarmDbAdapter db = new AlarmDbAdapter(context);
		db.open();

		// see if the alarm is still on
		Alarm alarm = db.getAlarm(id);
		// The alarm may have been switched off after it was scheduled, so the stored state decides
		// whether anything happens.
		boolean isAlarmOn = alarm.getIsAlarmOn();
		db.close();

		if(isAlarmOn) {

			// if main is running, hand the alarm straight to the running main activity
			if(isMainRunning) {

				Log.i(TAG, "mainActivity is already running");


                // Relies on mainActivity having been set through the one-argument constructor
                // while isMainRunning is true.
                mainActivity.onBReceive(action, index, id);
			}

			// otherwise start main activity with the alarm info
			else {
				Intent i = new Intent(context, MainActivity.class);
				// Required because the activity is started from a receiver context rather than
				// from another activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction(action);
				i.putExtra("isBroadcast", true);
				i.putExtra("index", index);
				i.putExtra("id", id);

				context.startActivity(i);
			}
		}
	}
}
