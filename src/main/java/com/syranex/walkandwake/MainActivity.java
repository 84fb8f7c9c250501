package com.syranex.walkandwake;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.syranex.walkandwake.database.Alarm;
import com.syranex.walkandwake.database.AlarmAdapter;
import com.syranex.walkandwake.database.AlarmDbAdapter;
import com.syranex.walkandwake.menus.MenuCredits;
import com.syranex.walkandwake.menus.MenuHelp;
import com.syranex.walkandwake.menus.MenuSettings;
import com.syranex.walkandwake.motion.Acceleration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity implements View.OnClickListener
{
	public static final String AD_MOB_ID = "YOUR_AD_MOB_ID";
	/**
	 * Context menu item ids. They are separate from the request codes below even where the values
	 * coincide.
	 */
	private static final int EDIT_ALARM = 1;
	private static final int REMOVE_ALARM = 2;
	private static final String TAG = "MainActivity";
	/**
	 * New Alarm Button
	 */
	Button newAlarmButton;
	CreateAlarm createAlarm;
	/**
	 * TextView for AppName i.e "Walk & Wake"
	 */
	TextView textViewAppName;
	/**
	 * ListView to display alarms
	 */
	private ListView alarmsListView;
	/**
	 * Custom Adapter for alarmsListView
	 */
	private AlarmAdapter alarmAdapter;
	/**
	 * ArrayList that is used to get alarms from the database
	 */
	static ArrayList<Alarm> alarmsArrayList;
	/**
	 * {@link AlarmAlertReceiver}
	 * BroadcastReceiver for {@link Alarm}
	 */
	AlarmAlertReceiver receiver;
	
	/**
	 * Static so that getAlarmDbAdapter can hand it out. It is replaced and opened on every
	 * onCreate and closed in onDestroy.
	 */
	static AlarmDbAdapter alarmDbAdapter;
	Cursor alarmListCursor;
	
	Acceleration acceleration;
	
	public static AlarmManager alarmManager;
	public static String ACTION_ALARM_ALERT = "com.syranex.walkandwake.alarmalert";
	public static String ACTION_INTERSTITIAL_AD = "com.syranex.walkandwake.ad";
	
	PowerManager.WakeLock wl; 
	
	Uri alarmToneUri;
	MediaPlayer alarmTonePlayer;
	AlertDialog alertDialog;

	SharedPreferences preferences;
	
	int currentWeekDay;
	
	RelativeLayout relativeLayoutMainActivity;
	
	LinearLayout adBannerLayout;
	AdView adView;
	InterstitialAd adInterstitial;
	CountDownTimer adInterstitialTimer;
	private final int INTERSTITIAL_CHANGE_DELAY = 60; // seconds
	
	/**
	 * Custom font loaded from assets/fonts/CANDARA.TTF
	 */
	public static Typeface customFont;
	
	/**
	 * Request codes for startActivityForResult. onActivityResult has no case for
	 * MENU_SETTINGS_REQUEST_CODE, so returning from settings changes nothing here.
	 */
	final int NEW_ALARM_REQUEST_CODE = 1;
	final int MENU_SETTINGS_REQUEST_CODE = 2;
	final int EDIT_ALARM_REQUEST_CODE = 3;
	/**
	 * Marks that the alarm was snoozed
	 */
	boolean isSnooze = false;
	/**
	 * Minutes added to the current time when an alarm is snoozed
	 */
	int extraSnoozeMinutes = 10;
	/**
	 * Becomes true once the back button is pressed once.
	 * If the back button is pressed once more, the app is exited.
	 * After the first back press the user is told to press back again to exit, and after 3 seconds the value becomes false again
	 */
	private boolean isBackedBefore = false;
	
	boolean isBackDisabled;
	boolean isAccelerometerPresent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		customFont = Typeface.createFromAsset(getAssets(), "fonts/CANDARA.TTF");
				
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		new AlarmAlertReceiver(MainActivity.this);
		AlarmAlertReceiver.isMainRunning = true;
		
		textViewAppName = (TextView) findViewById(R.id.textViewAppName);
		textViewAppName.setTypeface(customFont);
		textViewAppName.setTextColor(Color.WHITE);
		
		relativeLayoutMainActivity = (RelativeLayout)findViewById(R.id.relativeLayoutMainActivity);
		
		newAlarmButton = (Button) findViewById(R.id.buttonMainActivityNewAlarm);
		newAlarmButton.setOnClickListener(this);
		newAlarmButton.setTypeface(customFont);
		newAlarmButton.setTextColor(Color.WHITE);
		
		alarmsListView = (ListView)findViewById(R.id.listViewAlarmsList);
		
		// The list is static but rebuilt here, so updateArray skips nothing and loads every row on
		// each onCreate.
		alarmsArrayList = new ArrayList<Alarm>();
		
    	alarmAdapter = new AlarmAdapter(this, R.layout.alarm_list_view, alarmsArrayList);
    	alarmsListView.setAdapter(alarmAdapter);
		
		alarmDbAdapter = new AlarmDbAdapter(this);
		alarmDbAdapter.open();
		
		/**
		 * To check if the version is changed, if so, database is reset
		 */
		if(isVersionNew())
		{
			// Runs after alarmDbAdapter.open(). A first install also counts as new, because the
			// stored code defaults to 0, so the empty database is cleared once. The toast appears
			// only when removeAllAlarms reports success.
			boolean isRemoved = alarmDbAdapter.removeAllAlarms();
			
			if(isRemoved)
			{
				// so the user knows something is different
				Toast.makeText(MainActivity.this, getString(R.string.new_version_toast), Toast.LENGTH_LONG).show();
			}
			/**
			 * The stored version is updated whether or not the alarms were removed
			 */
			updateVersion();
		}
		
		alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		// Must exist before updateArray, which schedules each loaded alarm through createAlarm.
		createAlarm = new CreateAlarm(MainActivity.this, alarmManager);
		
		/**
		 * Checks if the database has any alarms in it and places it in the {@link #alarmsArrayList}
		 */
		updateArray();
		
		registerForContextMenu(alarmsListView);		
		/**
		 * Sets the default tone for {@link #alarmToneUri}
		 */
		setDefaultAlarmTone();
		
    	PowerManager pm = (PowerManager)getApplicationContext().getSystemService(Context.POWER_SERVICE);
		// Created before the onBReceive call below, which acquires it when the activity is
		// launched by the receiver.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");

		checkSensorPresent();

		setBannerAds();
		
		setInterstitialAds();

		// To check if the onCreate was started by the BroadcastReceiver
		Intent intent = getIntent();
				
		// Missing extras give index 0 and id 0, and checkIndex then searches for id 0.
		boolean isBroadCast = intent.getBooleanExtra("isBroadcast", false);
		Log.i(TAG+ " onCreate", "isBroadCast: " + isBroadCast);
		if(isBroadCast)
		{
			String action = intent.getAction();
			int index = intent.getIntExtra("index", 0);
			long id = intent.getLongExtra("id", 0);
			
			Log.i(TAG, "action: " + action);
			Log.i(TAG, "index: " + index);
			Log.i(TAG, "id: " + id);
			onBReceive(action, index, id);
		}
	}

	private void checkSensorPresent()
	{	// To check whether Accelerometer is present on the device or not
		// Only the presence of an accelerometer is recorded. It decides whether a ring gets the
		// motion listener and the walking dialog.
		isAccelerometerPresent = false;
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		
		List<Sensor> listSensor = sensorManager.getSensorList(Sensor.TYPE_ALL);
		
		for(int i = 0; i < listSensor.size(); i++)
		{
			Log.i("checking sensors", "sensorname: " + listSensor.get(i).getName());
			if(listSensor.get(i).getType() == Sensor.TYPE_ACCELEROMETER)
			{
				isAccelerometerPresent = true;
				break;
			}
		}
		
		if(!(isAccelerometerPresent))
		{
			Toast.makeText(MainActivity.this, getString(R.string.sensor_not_found), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sets Banner Ads
	 */
	private void setBannerAds()
	{
		adBannerLayout = (LinearLayout) findViewById(R.id.adBannerLayout);
		adBannerLayout.setVisibility(View.VISIBLE);
		// Create the adView
		adView = new AdView(this);
		adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		adView.setVisibility(View.VISIBLE);
		adView.setAdSize(AdSize.BANNER);
		// Replace this with your admob ID
		adView.setAdUnitId(getString(R.string.admob_id));
		adBannerLayout.addView(adView);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	private void setInterstitialAds()
	{
		adInterstitial = new InterstitialAd(this);
		// Replace this with your admob ID
		adInterstitial.setAdUnitId(getString(R.string.admob_id));
		// Listener for our ads
		AdListener adListener = new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
				Log.i(TAG, "onAdClosed");
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
				Log.i(TAG, "onAdFailedToLoad :: errorCode: " + errorCode);
			}
			
			@Override
			public void onAdLeftApplication()
			{
				super.onAdLeftApplication();
				Log.i(TAG, "onAdLeftApplication");
			}
			
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				Log.i(TAG, "onAdLoaded");
			}
			
			@Override
			public void onAdOpened()
			{
				super.onAdOpened();
				Log.i(TAG, "onAdOpened");
			}
		};
		adInterstitial.setAdListener(adListener);
		// Request for Interstitial Ad
		adInterstitial.loadAd(new AdRequest.Builder().build());
		// Timer to reload the ad every INTERSTITIAL_CHANGE_DELAY seconds
		adInterstitialTimer = new CountDownTimer(INTERSTITIAL_CHANGE_DELAY*1000, 5*1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				
			}
			
			@Override
			public void onFinish()
			{
				adInterstitial.loadAd(new AdRequest.Builder().build());
				adInterstitialTimer.start();
			}
		};
		// The timer restarts itself in onFinish, reloading the interstitial every 60 000 ms (60 ×
		// 1000) until onDestroy cancels it. The 5 s ticks do nothing.
		adInterstitialTimer.start();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// create a new alarm
		case R.id.buttonMainActivityNewAlarm:
			Intent intent = new Intent(MainActivity.this, NewAlarm.class);
			startActivityForResult(intent, NEW_ALARM_REQUEST_CODE);
			break;

		default:
			break;
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		case NEW_ALARM_REQUEST_CODE: // new alarm
			if (resultCode == RESULT_OK)
			{
				Log.i("onActivityResult", "NEW_ALARM");
				// get alarm name
				String name = data.getStringExtra("name");
				// A blank name becomes the default name, numbered by how many alarms already
				// exist. With 2 alarms, the new one gets the default name followed by " 2". With
				// none, it gets no number.
				if (name.trim().length() < 1) // no name was added
				{
					name = getString(R.string.alarm_name);
					if (alarmsArrayList.size() > 0) // add number accordingly
					{
						name += (" " + alarmsArrayList.size());
					}
				}

				// get the time for the alarm
				int hour = data.getIntExtra("hours", 7);
				// If the time extras are missing, the alarm defaults to 07:00.
				int minute = data.getIntExtra("minutes", 0);
				// get the active days for the alarm
				boolean[] days = data.getBooleanArrayExtra("days");
				// get whether the alarm is weekly or not
				boolean isWeekly = data.getBooleanExtra("weekly", false);
				// get the tone position and uri of the tone
				int tonePosition = data.getIntExtra("tonePosition", 0);
				String tone = data.getStringExtra("toneUri");
				// get the distance for the alarm to ring
				int distance = data.getIntExtra("distance", 0);
				// create the alarm object
				Alarm alarm = new Alarm(name, hour, minute, days, isWeekly, tonePosition, tone, distance, true);
				// insert alarm to database
				long id = alarmDbAdapter.insertAlarm(alarm);
				// updateArray builds its own Alarm from the new database row, so this local object
				// is not the one added to the list.
				alarm.setId(id); 
				// update alarm list on screen
				updateArray();
				
				// This prompt appears after every new alarm as long as the stored sensitivity
				// still equals the default "30".
				checkIfUserHasSetSensitivityOrNot();
			}
			break;
		case EDIT_ALARM_REQUEST_CODE: // edit alarm
			if (resultCode == RESULT_OK)
			{
				Log.i("onActivityResult", "EDIT_ALARM");
				/**
				 * Index of the edited alarm is received. The alarm is picked
				 * from the array list and then the unchanged values are
				 * replaced with the received data. Finally the alarm is passed
				 * on to the database adapter to be updated
				 */
				int index = data.getIntExtra("index", 0);
				// The index comes from the result's "index" extra and is 0 when that extra is
				// absent.
				Alarm alarm = alarmsArrayList.get(index);
				// the alarm is cancelled so that it can be turned back on
				createAlarm.cancelAlarmAllDays(alarm);
				// Days and tone URI are taken from the result without falling back to the current
				// values, unlike the int and boolean fields. A blank name keeps the current one,
				// since NewAlarm leaves the field empty for a default name.
				String name = data.getStringExtra("name");
				if (name.trim().length() > 0)
				{
					alarm.setName(name);
				}
				alarm.setHour(data.getIntExtra("hours", alarm.getHour()));
				alarm.setMinute(data.getIntExtra("minutes", alarm.getMinute()));
				alarm.setDays(data.getBooleanArrayExtra("days"));
				alarm.setWeekly(data.getBooleanExtra("weekly",
						alarm.getWeekly()));
				alarm.setTonePosition(data.getIntExtra("tonePosition",
						alarm.getTonePosition()));
				alarm.setToneUri(data.getStringExtra("toneUri"));
				alarm.setDistance(data.getIntExtra("distance",
						alarm.getDistance()));
				
				/* The toggle of the edited alarm is turned on programmatically so the UI shows the alarm as on */
				LinearLayout listViewLayout = (LinearLayout) alarmsListView.getChildAt(index);
				LinearLayout linearLayout = (LinearLayout) alarmAdapter.getView(index, listViewLayout, alarmsListView);
				ToggleButton toggleButtonNew = (ToggleButton) linearLayout.findViewById(R.id.toggleButtonAlarmToggle);
				
				toggleButtonNew.setChecked(true);
				
				// Edited alarms are always saved as on, to match the toggle set above.
				alarm.setIsAlarmOn(true);
				
				long affectedRows = alarmDbAdapter.updateAlarm(alarm);
				
				/*
				 * If more than 1 alarms are effected, notify
				 */
				if (affectedRows > 1)
				{
					Toast.makeText(MainActivity.this,
							"More than 1 alarms were updated", Toast.LENGTH_SHORT)
							.show();
				}
				// Reschedules the alarm using the edited values.
				setAlarmAlert(alarm);				
				// notifying alarmAdapter to update
				alarmAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	private void checkIfUserHasSetSensitivityOrNot()
    {
    	float sensitivity = Float.valueOf(preferences.getString("sensitivity", "30"));
    	Log.i(TAG, "Sensitivity: " + sensitivity);
    	if(sensitivity == 30)
    	{
    		new AlertDialog.Builder(MainActivity.this)
    			.setTitle(getString(R.string.sensivity_alert))
    			.setMessage(getString(R.string.sensivity_alert_dialog_message))
    			.setPositiveButton(R.string.set_sensivity_now, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						Intent menuIntent = new Intent(MainActivity.this, MenuSettings.class);
			    		startActivityForResult(menuIntent, MENU_SETTINGS_REQUEST_CODE);
					}
				})
				.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				})
    			.show();
    	}
    }
	/**
	 * Gets all the alarms stored in {@link #alarmDbAdapter} into
	 * {@link #alarmsArrayList}
	 */
	private void updateArray()
	{
		Log.i("updateArray", "alarmsArrayList.Size : " + alarmsArrayList.size());
		/**
		 * Used to skip alarms that exist in the alarmsArrayList
		 */
		int skipList = alarmsArrayList.size();

		// The first skipList rows are taken to be the alarms already in alarmsArrayList, in the
		// same order. Only rows past them become Alarm objects and get scheduled. With 3 alarms
		// listed and 4 rows in the database, rows 1 to 3 are skipped and only row 4 is added.
		// After onCreate rebuilds the list, the count is 0 and every row is loaded.
		alarmListCursor = alarmDbAdapter.getAllAlarmsCursor();
		if (alarmListCursor.moveToFirst())
			do /* loop till all alarms in database are pulled out */
			{
				if (skipList > 0) /* Number of alarms to skip */
				{
					skipList--;
					Log.i("alarmListCursor", "skipped");
				} else
				{
					Log.i("alarmListCursor", "not skipped");

					// first get previous values from the database
					long id = alarmListCursor.getInt(AlarmDbAdapter.ID_COLUMN);
					String name = alarmListCursor.getString(AlarmDbAdapter.NAME_COLUMN);
					int hour = alarmListCursor.getInt(AlarmDbAdapter.HOUR_COLUMN);
					int minute = alarmListCursor.getInt(AlarmDbAdapter.MINUTE_COLUMN);
					// Day and flag columns are stored as text. Any value containing "true", in any
					// letter case, counts as set.
					boolean isMonOn = alarmListCursor.getString(AlarmDbAdapter.MONDAY_COLUMN)
							.toLowerCase(Locale.US).contains("true");
					boolean isTueOn = alarmListCursor.getString(AlarmDbAdapter.TUESDAY_COLUMN)
							.toLowerCase(Locale.US).contains("true");
					boolean isWedOn = alarmListCursor.getString(AlarmDbAdapter.WEDNESDAY_COLUMN)
							.toLowerCase(Locale.US).contains("true");
					boolean isThuOn = alarmListCursor.getString(AlarmDbAdapter.THURSDAY_COLUMN)
							.toLowerCase(Locale.US).contains("true");
					boolean isFriOn = alarmListCursor.getString(AlarmDbAdapter.FRIDAY_COLUMN)
							.toLowerCase(Locale.US).contains("true");
					boolean isSatOn = alarmListCursor.getString(AlarmDbAdapter.SATURDAY_COLUMN)
							.toLowerCase(Locale.US).contains("true");
					boolean isSunOn = alarmListCursor.getString(AlarmDbAdapter.SUNDAY_COLUMN)
							.toLowerCase(Locale.US).contains("true");
					// Days run from Monday at index 0 to Sunday at index 6. This is not
					// Calendar.DAY_OF_WEEK order, where Sunday is 1.
					boolean[] daysOfWeek = { isMonOn, isTueOn, isWedOn,
							isThuOn, isFriOn, isSatOn, isSunOn };
					boolean isWeekly = alarmListCursor.getString(AlarmDbAdapter.WEEKLY_COLUMN)
							.toLowerCase(Locale.US).contains("true");
					int tonePosition = alarmListCursor.getInt(AlarmDbAdapter.TONEPOS_COLUMN);
					String alarmSongUri = alarmListCursor.getString(AlarmDbAdapter.TONEURI_COLUMN);
					int alarmDistance = alarmListCursor.getInt(AlarmDbAdapter.DISTANCE_COLUMN);
					boolean isAlarmOn = alarmListCursor.getString(AlarmDbAdapter.ISON_COLUMN)
							.toLowerCase(Locale.US).contains("true");
					/*
					 * Then this values are passed on to create a new instance
					 * of Alarm class
					 */
					Alarm newAlarm = new Alarm(name, hour, minute, daysOfWeek,
							isWeekly, tonePosition, alarmSongUri,
							alarmDistance, isAlarmOn);
					// the id of the alarm is set to what it is in the database
					newAlarm.setId(id);

					Log.i("MainActivity updateArray", "newAlarm object created");

					alarmsArrayList.add(newAlarm);

					Log.i("MainActivity updateArray", "newAlarm added in array list");
			
					setAlarmAlert(newAlarm);
				}
			} while (alarmListCursor.moveToNext());
		alarmListCursor.close();
		/* update alarms on screen */
		alarmAdapter.notifyDataSetChanged();
		/* The background for main activity is set according to the number of alarms */
		setActivityBackground();
	}

	/**
	 * Sets the alarm alert for the specified alarm. When snoozed, a single alarm is set
	 * {@link #extraSnoozeMinutes} from now, otherwise the alarms for the active days are set by {@link #createAlarm}
	 * @param alarm, the {@link Alarm} for which the alarms must be set
	 */
	private void setAlarmAlert(Alarm alarm)
	{
		// indexOf gives -1 when the alarm is not in the list. The index only travels in the
		// broadcast as a hint, and onBReceive corrects it with checkIndex.
		int index = alarmsArrayList.indexOf(alarm);
		Log.i("setAlarmAlert", "index:" + index);
		Calendar calendar = Calendar.getInstance();
		
		if(isSnooze)
		{
			Log.i("setAlarmAlert", "coming from SNOOZE");
			// Calendar is lenient by default, so a minute past 59 rolls into the next hour or day.
			// At 23:55 plus 10 minutes, MINUTE becomes 65 and the time resolves to 00:05 of the
			// next day.
			calendar.set(Calendar.MINUTE, (calendar.get(Calendar.MINUTE)+extraSnoozeMinutes));
			
			// Cleared before scheduling so that later calls, such as those from updateArray, take
			// the normal per-day path. stopAlarm has already read isSnooze before calling here.
			isSnooze = false;
			
			Intent intent = new Intent(ACTION_ALARM_ALERT);
			intent.putExtra("index", index);
			intent.putExtra("id", alarm.getId());

			// Request code is the negated alarm id, which no alarm's own schedule uses, so the
			// snooze neither takes over another alarm's PendingIntent nor replaces its own.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, -(int) alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// set alarm with extra snooze minutes i.e Only 1 alarm will be set
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
			// Stored under the Calendar.DAY_OF_WEEK of the snooze time, where 1 is Sunday and 7 is
			// Saturday. For alarms that are not weekly, stopAlarm looks it up by the day of week
			// current when the alarm stops.
			alarm.setPendingIntent(pendingIntent, calendar.get(Calendar.DAY_OF_WEEK));
			
			Log.i(TAG ,"Alarm set for D:"+ calendar.get(Calendar.DAY_OF_WEEK)+ " H:" + calendar.get(Calendar.HOUR_OF_DAY)+ " M:" + calendar.get(Calendar.MINUTE));
		}
		else
		{
			Log.i(TAG + ":setAlarmAlert", alarm.getHour() + " : " + alarm.getMinute());
			
			createAlarm.setAlarmDaysOn(index, alarm);
		}
	}
	/**
	 * Changes the background of the MainActivity according to the number of alarms in {@link #alarmsArrayList}
	 */
	private void setActivityBackground()
	{
		if(alarmsArrayList.size() == 0)
		{
			relativeLayoutMainActivity.setBackgroundResource(R.drawable.mainactivity_background_noalarm);
		}
		else
		{
			relativeLayoutMainActivity.setBackgroundResource(R.drawable.main_activity_background);	
		}
	}
	/**
	 * Used to set the default ringtone that will be played when an alarm rings.
	 * Alarm Tone is the first priority. If no Alarm Tone is found in the Android device
	 * , then Notification Tone is taken as the default tone.
	 */
	private void setDefaultAlarmTone()
	{
		/**
		 * The default alarm tone of the Android phone
		 */
		Uri tempUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		/** 
		 * If no Alarm default tone is found then notification tone is used and 
		 * above object is then replaced with the object for the notification tone
		 */
		if(tempUri == null)
		{
			tempUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
		/**
		 * Finally the {@link #alarmToneUri} is set with one of the above uri objects
		 */
		alarmToneUri = tempUri;
	}
	/**
	 * Cancels PendingIntent for specified {@link Alarm} at index in AlarmsArrayList and removes the alarm object from it
	 * @param index
	 */
	private void removeAlarm(int index)
	{
		Log.i("removeAlarm()", "index : " + index);
		Alarm alarm = alarmsArrayList.get(index);
		
		// adapter will return false if alarm was unable to be removed
		boolean isRemoved = alarmDbAdapter.removeAlarm(alarm
				.getId());
		// The database row is removed first. If that fails, the list and the scheduled alarms stay
		// unchanged. On success the list shrinks to match the database, so the later updateArray
		// call loads nothing new and only refreshes the screen and background. With 3 alarms,
		// removing one leaves 2 rows and 2 list entries, and both are skipped.
		if (!isRemoved)
		{
			Toast.makeText(MainActivity.this, "Failed to remove alarm",
					Toast.LENGTH_SHORT).show();
		} else
		{
			/**
			 * 1st the alarm is cancelled. It's important that the order of
			 * cancelling the alarm and removing it from the array is not
			 * swapped
			 */
			createAlarm.cancelAlarmAllDays(alarm);
			/* Then it is removed from the array */
			alarmsArrayList.remove(index);
			/* update the listview */
			alarmAdapter.notifyDataSetChanged();
			/* So that the alarms in the array match the ones in the database */
			updateArray();
		}
	}
	
	private void editAlarm(int index)
	{
		Log.i("editAlarm()", "index : " + index);
		Alarm alarm = alarmsArrayList.get(index);
		String name = alarm.getName();
		int hour = alarm.getHour();
		int minute = alarm.getMinute();
		boolean[] days = alarm.getDays();
		boolean weekly = alarm.getWeekly();
		int tonePosition = alarm.getTonePosition();
		String tone = alarm.getToneUri();
		int distance = alarm.getDistance();

		/* create the intent to start it for result */
		Intent intent = new Intent(MainActivity.this, NewAlarm.class);
		/* add all the current values for the alarm so that it can be readied */
		intent.putExtra("name", name);
		// The extras are sent as "hour" and "minute", while the result is read back as "hours" and
		// "minutes".
		intent.putExtra("hour", hour);
		intent.putExtra("minute", minute);
		intent.putExtra("days", days);
		intent.putExtra("weekly", weekly);
		intent.putExtra("tonePosition", tonePosition);
		intent.putExtra("toneUri", tone);
		intent.putExtra("distance", distance);
		// set isEditing to true to know that it's editing
		NewAlarm.isEditingAlarm = true;
		/*
		 * the alarm number is required so they can be replaced properly keeping
		 * the current details in the database
		 */
		NewAlarm.alarmIndex = index;
		/* start the activity */
		startActivityForResult(intent, EDIT_ALARM_REQUEST_CODE);
	}
	/**
	 * Returned from {@link AlarmAlertReceiver}
	 * @param action			intent.getAction() from {@link AlarmAlertReceiver}
	 * @param index			index of the Alarm in the {@link #alarmsArrayList}
	 * @param id				id of the alarm in the database, this is used to verify whether the Alarm still exists or not in the app.
	 * @see {@link #checkIndex(int, long)}
	 */
	public void onBReceive(String action, int index, long id)
	{
		Log.i(TAG + " onBReceive()", "index : " + index);
		/**
		 * The index is checked against the id of the {@link Alarm}, in case alarms were added or removed
		 */
		index = checkIndex(index, id);
		/**
		 * If the intent action is my own ACTION_ALARM_ALERT
		 */
		if(action.equals(ACTION_ALARM_ALERT))
		{
			// Only alarms that are switched on ring. A broadcast for an alarm that is off is
			// ignored.
			Alarm alarm = alarmsArrayList.get(index);
			if(alarm.getIsAlarmOn())
			{
				// The lock was created with ACQUIRE_CAUSES_WAKEUP, so the screen turns on for the
				// ring. onPause releases it.
				wl.acquire();
				// default tone for the alarm is replaced by the one that is chosen
				alarmToneUri = Uri.parse(alarm.getToneUri());
				// the ring tone will be started and looped
				startAlarmTone();
				// The alarm's ringing state must be set to TRUE
				alarm.setRingingState(true);
				// the motion listener will be set for the alarm if the device has an accelerometer
				if(isAccelerometerPresent)
				{
					setMotionListener(alarm);
				}
				
				// Shown before the snooze timer starts, because the timer's call to stopAlarm
				// dismisses this dialog.
				showAlertDialog(alarm);
				/* timer to auto snooze the alarm if user doesn't turn it off himself */
				startSnoozeTimer(alarm);
			}
		}
	}

	/**
	 * Maps a list index carried by a broadcast to the current position of the alarm with the given
	 * database id. The index is first clamped to size - 1. The search then walks downward only,
	 * since removing an earlier alarm moves later ones to lower positions. If no alarm has the id,
	 * the result is 0. Example: size 3, index 5, id held at position 1. The index is clamped to 2,
	 * position 2 does not match, and 1 is returned.
	 */
	private int checkIndex(int index, long id)
	{
		Log.i("checkIndex", "index : " + index);
		// to handle if the index acquired is more than the alarms in the array
		while(alarmsArrayList.size() < index+1)
		{	// keeps reducing the index, until array list reaches the same number
			index--;
		}
		
		Log.i("checkIndex", "index : " + index);
		
		// To handle if the alarm which has rung has a different index than the one acquired
		while(true)
		{
			// no alarm with this id was found, the index becomes 0
			if(index < 0)
			{
				// The index reached -1 without a match, so this brings it back to 0.
				index++;
				break;
			}
			Alarm alarm = alarmsArrayList.get(index);
			// checks whether db's stored alarm id is same as the id of the alarm found at this index in array list
			if (alarm.getId() == id)
			{
				break;
			}
			index--;
		}
		
		Log.i("checkIndex", "index : " + index);
		
		return index;
	}
	/**
	 * Takes the specified alarm tone and loops it until users takes action on the alarm being shown on screen
	 */
	private void startAlarmTone()
	{
		// create returns null when the URI cannot be played. The alarm then rings silently, while
		// the dialog and the timer still run. A tone still held from an earlier ring is released
		// first, since this field is the only way to stop it.
		if (alarmTonePlayer != null)
		{
			alarmTonePlayer.release();
		}
		alarmTonePlayer = MediaPlayer.create(MainActivity.this, alarmToneUri);
		if (alarmTonePlayer != null)
		{
			try
			{
				alarmTonePlayer.setLooping(true);
				alarmTonePlayer.setVolume(100, 100);
				alarmTonePlayer.start();
			} catch (Exception ex)
			{
				Toast.makeText(MainActivity.this, getString(R.string.ringtone_error),
						Toast.LENGTH_SHORT).show();
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sets the motion listener for {@link Alarm} which gets called when the alarm rings and get the corresponding data in MainActivity
	 * @param alarm    {@link Alarm} which rang.
	 */
	protected void setMotionListener(Alarm alarm)
	{
		acceleration = new Acceleration(MainActivity.this, alarm);
		acceleration.registerSensorListener();
	}
	/**
	 * An {@link AlertDialog} shown with a message that user must stop the alarm and wake up
	 */
	protected void showAlertDialog(final Alarm alarm)
	{
		isBackDisabled = true;
		
		if(isAccelerometerPresent)
		{
			final int snoozeCount = preferences.getInt("snoozeCount", 0);
			
			Log.i(TAG+" showAlerDialog()", "snoozeCount: " + snoozeCount);
			
			// snoozeCount persists across rings and is reset only when an alarm stops without a
			// snooze. It rises by one for each manual or automatic snooze. So the Snooze button is
			// offered on the first two rings (counts 0 and 1). From count 2 the dialog has no
			// button and is not cancelable.
			if(snoozeCount < 2)
			{
				alertDialog = new AlertDialog.Builder(MainActivity.this)
				.setTitle(alarm.getName())
				.setMessage(getString(R.string.please_walk) + " " + alarm.getDistance() + " " + getString(R.string.feet_to_stop_alarm))
		 		.setPositiveButton(getString(R.string.snooze), new DialogInterface.OnClickListener()
		 		{
		 			@Override
		 			public void onClick(DialogInterface dialog, int which)
		 			{
		 				Log.i("AlertDialog", "Snooze");
		 				isSnooze = true;
		 				SharedPreferences.Editor editor = preferences.edit();
		 				editor.putInt("snoozeCount", snoozeCount + 1);
		 				editor.commit();
		 				stopAlarm(alarm);
		 			}
		 		})
		 		.setCancelable(false)
		 		.show();				
			}
			else
			{
				alertDialog = new AlertDialog.Builder(MainActivity.this)
				.setTitle(alarm.getName())
				.setMessage(getString(R.string.please_walk) + " " + alarm.getDistance() + " " + getString(R.string.feet_to_stop_alarm))
				.setCancelable(false)				
				.show();
			}
		}
		else
		{
			// Without an accelerometer, Snooze and Stop are always offered. A manual snooze here
			// does not raise snoozeCount, but the automatic snooze timer still does.
			alertDialog = new AlertDialog.Builder(MainActivity.this)
				.setTitle(alarm.getName())
				.setMessage(getString(R.string.wake_up))
		 		.setPositiveButton(getString(R.string.snooze), new DialogInterface.OnClickListener()
		 		{
		 			@Override
		 			public void onClick(DialogInterface dialog, int which)
		 			{
		 				Log.i("AlertDialog", "Snooze");
		 				isSnooze = true;
		 				stopAlarm(alarm);
		 			}
		 		})
		 		.setNegativeButton(getString(R.string.stop_alarm), new DialogInterface.OnClickListener()
		 		{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						stopAlarm(alarm);
					}
		 		})
		 		.setCancelable(false)
				.show();
		}
	}
	
	/**
	 * Changes the text on dialog depending upon the difference between total distance to be covered and distance already covered
	 * @param currentDistance : the distance covered in feet
	 * @param alarmDistance : the total distance to be covered in feet
	 */
	public void changeDialogText(int currentDistance, int alarmDistance)
	{
		// The difference goes negative once more than alarmDistance has been walked. The text is
		// replaced only while the dialog is showing. Example: with 100 feet to walk and 35
		// covered, the dialog shows 65.
		int difference = alarmDistance - currentDistance;
		String dialogMessage = getString(R.string.please_walk) + " " + difference + " " + getString(R.string.feet_to_stop_alarm);
		if(alertDialog.isShowing())
		{
			alertDialog.setMessage(dialogMessage);
		}
	}
	
	/**
	 * Timer is used to start snooze
	 * after 1 minute if user hasn't already stopped the alarm
	 * @param alarm particular object that is  tested for ringingState, depending on which auto snooze is performed
	 */
	private void startSnoozeTimer(final Alarm alarm)
	{
		// Runs for 60 000 ms (1 × 60 × 1000) with ticks every 10 000 ms that do nothing. Every
		// ring starts a new timer and stopAlarm does not cancel it. So onFinish acts only if the
		// alarm is still ringing.
		CountDownTimer snoozeTimer = new CountDownTimer(1*60*1000, 1*10*1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				
			}
			
			@Override
			public void onFinish()
			{
				if(alarm.getRingingState())
				{
					Log.i("MainActivity", "1 minute passed, auto Snooze");
	 				isSnooze = true;
	 				// Counted like a manual snooze, so two unanswered rings also use up the Snooze
	 				// button.
	 				int snoozeCount = preferences.getInt("snoozeCount", 0);
	 				
	 				SharedPreferences.Editor editor = preferences.edit();
	 				editor.putInt("snoozeCount", snoozeCount + 1);
	 				editor.commit();
	 				
					stopAlarm(alarm);
				}
			}
		};
		
		snoozeTimer.start();
	}
	
	/**
	 * Stops the alarm alert and cancels the settings provided in the specified {@link Alarm}
	 * @param alarm to be stopped
	 */
	public void stopAlarm(Alarm alarm)
	{
		// Re-enables the back button that showAlertDialog disabled. For alarms that are not
		// weekly, the pending intent stored for today's Calendar.DAY_OF_WEEK, if any, is cancelled.
		isBackDisabled = false;
		/**
		 * The motion listener is unregistered
		 */
		if(acceleration != null)
		{
			acceleration.unregisterSensorListeners();
		}
		/**
		 * Alarms that are not weekly are cancelled for the current day
		 */
		if (!(alarm.getWeekly()))
		{
			// Pending Intent is retrieved from Alarm object

			// gets the current day of the week
			int dayOfWeek = Calendar
					.getInstance().get(Calendar.DAY_OF_WEEK);

			// The alarm is cancelled for the current day, if it holds one for today
			if(alarm.getPendingIntent(dayOfWeek) != null)
				alarmManager.cancel(alarm
						.getPendingIntent(dayOfWeek));
		}
		
		// Stops and releases the alarm tone
		if(alarmTonePlayer != null)
		{
			if (alarmTonePlayer.isPlaying())
			{
				alarmTonePlayer.stop();
			}
			alarmTonePlayer.release();
			alarmTonePlayer = null;
		}
		// Cleared before any pending snooze timer finishes, so that timer's onFinish then does
		// nothing.
		alarm.setRingingState(false);
		// The alert dialog is then 'dismissed'
		alertDialog.dismiss();
		
		// setAlarmAlert clears isSnooze, so this branch schedules exactly one snooze. A stop
		// without a snooze ends the sequence and resets snoozeCount to 0 for the next ring.
		if(isSnooze)
		{
			setAlarmAlert(alarm);
		}
		else
		{
			Log.i(TAG + " stopAlarm()", "setting snoozeCount to 0");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("snoozeCount", 0);
			editor.commit();
		}
	}

	public static AlarmDbAdapter getAlarmDbAdapter()
	{
		return alarmDbAdapter;
	}

	/**
	 * Checks whether a new version of app is being run. If so, database will be
	 * erased
	 * @return true if the version code stored in preferences is lower than 
	 * the version code of the installed package
	 */
	private boolean isVersionNew()
	{
		// Reads as 0 when no version was ever stored. If the package lookup fails, newVersion
		// stays 0 and the result is false. A downgrade is never treated as new.
		int oldVersion = preferences.getInt("versionCode", 0);
		int newVersion = 0;
		/*
		 * Prepare a PackageManager object to find the application package's
		 * information
		 */
		PackageManager packageManager = getPackageManager();
		String packageName = getPackageName();

		try
		{
			// The app info is retrieved and version code (integer)is acquired
			newVersion = packageManager.getPackageInfo(packageName, 0).versionCode;
		} catch (NameNotFoundException e)
		{
		}

		Log.i(TAG+" checking Version","oldVersion:" + oldVersion + " newVersion:" + newVersion);
		/*
		 * If the stored version is lower than the returned version (thus a new
		 * version was installed), then database will be cleared
		 */
		return oldVersion < newVersion;
	}

	public void updateVersion()
	{
		int newVersion = 0;
		/* Package Manager is passed the PackageName */
		PackageManager packageManager = getPackageManager();
		String packageName = getPackageName();

		try
		{
			// The app info is retrieved and version code (integer)is acquired
			newVersion = packageManager.getPackageInfo(packageName, 0).versionCode;
		} catch (NameNotFoundException e)
		{
		}

		SharedPreferences.Editor editor = preferences.edit();
		// Stores 0 if the package lookup failed.
		editor.putInt("versionCode", newVersion);
		editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent intent;
		switch (item.getItemId())
		{
		case R.id.menu_help:
			intent = new Intent(MainActivity.this, MenuHelp.class);
			startActivity(intent);
			break;

		case R.id.menu_credits:
			intent = new Intent(MainActivity.this, MenuCredits.class);
			startActivity(intent);
			break;

		case R.id.menu_settings:
			intent = new Intent(MainActivity.this, MenuSettings.class);
			startActivityForResult(intent, MENU_SETTINGS_REQUEST_CODE);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.selected_alarm);
		menu.add(0, EDIT_ALARM, 0, R.string.edit_alarm);
		menu.add(1, REMOVE_ALARM, 0, R.string.remove_alarm);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		super.onContextItemSelected(item);
		boolean res = false;
		// position is the adapter position, which is also the index in alarmsArrayList because the
		// adapter was built on that list.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		/*
		 * The alarm to be removed or edited is selected from the array using
		 * the index.
		 */
		int index = info.position;

		switch (item.getItemId())
		{
		case EDIT_ALARM:
			editAlarm(index);
			res = true;
			break;
		case REMOVE_ALARM:
			removeAlarm(index);
			res = true;
			break;
		}
		return res;
	}
	
	@Override
	protected void onResume()
	{
		Log.i(TAG, "onResume");
		super.onResume();
	}
	
	@Override
	public void onBackPressed()
	{
		Log.i(TAG,"onBackPressed");
		// Back is ignored while an alarm dialog is up. Otherwise the first press shows the hint
		// and opens a 3 s window, and a second press inside it exits.
		if(!(isBackDisabled))
		{
			if(!(isBackedBefore))
			{
				String press = "<font color='#C5EAF8'>" + getString(R.string.press) + "</font>";
				String back = "<font color='#70C5EB'>" + getString(R.string.back) + "</font>";
				String againTo = "<font color='#C5EAF8'>" + getString(R.string.again_to) + "</font>";
				String exit = "<font color='#70C5EB'>" + getString(R.string.exit) + "</font>";
				String fullString = press + " " + back + " " + againTo + " " + exit;
				// Tells the user to press back again to exit
				Toast.makeText(MainActivity.this, Html.fromHtml(fullString), Toast.LENGTH_SHORT).show();
				
				isBackedBefore = true;
				// if it takes more than 3 seconds then it is taken as if back hasn't been pressed
				Handler handler = new Handler();
				
				Runnable r = new Runnable()
				{ 
					public void run()
					{
						isBackedBefore = false;
					}
				};
				
				handler.postDelayed(r, 3*1000);
			}
			else // if back has been pressed before
			{
				super.onBackPressed();
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		Log.i(TAG,"onPause");
		// The wake lock is held only while this activity stays in the foreground.
		super.onPause();
		// Releases wake lock
		if(wl.isHeld())
		{
			wl.release();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		Log.i(TAG,"onDestroy");
		super.onDestroy();
		// unregisters everything
		if(acceleration != null)
		{
			acceleration.unregisterSensorListeners();
		}
		if(alarmTonePlayer != null)
		{
			if(alarmTonePlayer.isPlaying())
			{
				alarmTonePlayer.stop();
			}
			alarmTonePlayer.release();
			alarmTonePlayer = null;
		}
		/* database is closed. Extremely necessary to stop queries from running in
		 * background, at least not unnecessarily!
		 */
		alarmDbAdapter.close();
		alarmListCursor.close();
		
		/**
		 * Stopping/Removing Timer and InterstitialAd(Only if AdMob is used)
		 */
		if(adInterstitialTimer != null)
		{
			adInterstitialTimer.cancel();
			adInterstitialTimer = null;
		}
		if(adInterstitial != null)
		{
			adInterstitial = null;	
		}
		if(adView != null)
		{
			adView = null;	
		}
		
		AlarmAlertReceiver.isMainRunning = false;
	}
}
