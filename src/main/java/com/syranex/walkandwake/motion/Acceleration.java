/*
 * Counts walking steps from the accelerometer for one alarm and stops that alarm through
 * MainActivity once the steps reach the alarm's distance. The constructor builds both sensor
 * listeners and resets the counters, but nothing is read until registerSensorListener, which also
 * loads the "sensitivity" preference as the step threshold. The accelerometer listener averages
 * the three axes and counts one step per full swing, clearing the count when the averaged value
 * jumps like a shake. The magnetic field listener clears the same steps counter when any axis
 * drifts too far, which is a turn. Both listeners update the activity's dialog, and reaching the
 * distance unregisters both.
 */
package com.syranex.walkandwake.motion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.syranex.walkandwake.MainActivity;
import com.syranex.walkandwake.R;
import com.syranex.walkandwake.database.Alarm;

public class Acceleration {

	
	/**
	 * These are static, so every instance shares them, and constructing another Acceleration
	 * replaces them for all.
	 */
	static MainActivity context;
	static Alarm alarm;
	
	SharedPreferences prefs;
	SensorManager sensorManager;
	Sensor accelerometer;
	Sensor compass;

	SensorEventListener accelerationListener;
	SensorEventListener compassListener;

	int steps;
	int shakeCount;
	int compassCount;
     
	float xCompassValue;
	float yCompassValue;
	float zCompassValue;
	
	/**
	 * Each counted step stands for one unit of the alarm's distance; checkDistance compares the
	 * raw step count against this.
	 */
	double stepsToCover;
    
	private final int RATE = SensorManager.SENSOR_DELAY_FASTEST;
    /**
     * A jump larger than this between two averaged samples is treated as shaking.
     */
    float MAX_THRESH = 5f;
    int COMPASS_THRESH = 25;
    
	Toast stopShakingToast;
	Toast walkStraightToast;
	
    
    /**
     * Smallest swing between a minimum and a maximum that can count as a step;
     * registerSensorListener overwrites it from preferences.
     */
    private float mLimit = 10;
    private float mLastValues[] = new float[3*2];
    private float mScale[] = new float[2];
    private float mYOffset;
    private float mLastDirections[] = new float[3*2];
    /**
     * Row 0 holds the last minimum of the averaged value and row 1 the last maximum.
     */
    private float mLastExtremes[][] = { new float[3*2], new float[3*2] };
    private float mLastDiff[] = new float[3*2];
    /**
     * Extreme type (0 or 1) of the last counted step, or -1 after a swing that was rejected.
     */
    private int mLastMatch = -1;
    
    @SuppressLint("ShowToast")
	public Acceleration(MainActivity _context, Alarm _alarm) {
       	context = _context;
       	alarm = _alarm;
       	
       	stepsToCover = alarm.getDistance();
       	prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	    stopShakingToast =  Toast.makeText(context, context.getString(R.string.stop_shaking), Toast.LENGTH_SHORT);
	    walkStraightToast =  Toast.makeText(context, context.getString(R.string.walk_in_line), Toast.LENGTH_SHORT);
	        
    	// Building the listeners does not register them; registerSensorListener starts delivery,
    	// and initializeVariables sets mScale before any event can use it.
    	setAccelerometerSensor();
		setCompassSensor();
		initializeVariables();
    }

	private void setAccelerometerSensor() {
		    	
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		accelerationListener = new SensorEventListener() {
			
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
			
			@Override
			public void onSensorChanged(SensorEvent event) {

				// The lock is the anonymous listener itself, not the enclosing Acceleration.
				synchronized (this) {
	                float vSum = 0;
	                for (int i=0 ; i<3 ; i++) {
	                    // mScale[1] is -(240 / 60) = -4, so each axis maps to 240 - 4 * reading;
	                    // for readings (0, 0, 9.81) the axes give 240, 240 and 200.76, and the
	                    // average v is 226.92.
	                    final float v = mYOffset + event.values[i] * mScale[1];
	                    vSum += v;
	                }
	                int k = 0;
	                float v = vSum / 3;
	                Log.i("AVG_ACCEL: "+v, 
	                		"x:"+event.values[0]
	                		+" y:"+event.values[1]
	                		+" z:"+event.values[2]);
	                //should detect shaking; the first sample only sets the last value
	                if (mLastValues[k] != 0 && Math.abs(v - mLastValues[k]) > MAX_THRESH && shakeCount < 3) {  
						Log.i("Acceleration", "Hey!!! Stop Shaking");
						stopShakingToast.show();
						steps = 0;
						// This starts a cooldown of 20 samples. The shake check stays off until
						// the count drops below 3, and steps are not looked for until it reaches
						// 0. mLastValues keeps the value from the shake until then.
						shakeCount = 20;
						mLastValues[k] = v;
						context.changeDialogText(steps, (int)stepsToCover);
					} else if(shakeCount > 0) {
						shakeCount--;
					} else {
	                    // Direction is 1, -1 or 0. A flat sample (0) never counts as a reversal,
	                    // even after another flat one, where 0 would equal the negated -0.
	                    float direction = (v > mLastValues[k] ? 1 : (v < mLastValues[k] ? -1 : 0));
	                    if (direction != 0 && direction == - mLastDirections[k]) {
	                    	Log.i("Direction Changed", "direction: "+direction);
	                        // Direction changed
	                        int extType = (direction > 0 ? 0 : 1); // minimum or maximum?
	                        // A reversal means the previous sample was the turning point, so that
	                        // value becomes the new extreme of this type.
	                        mLastExtremes[extType][k] = mLastValues[k];
	                        // The swing is between the newest minimum and maximum; for example a
	                        // minimum of 220 and a maximum of 235 give 15, which passes the
	                        // default limit of 10.
	                        float diff = Math.abs(mLastExtremes[extType][k] - mLastExtremes[1 - extType][k]);
	                        Log.i("Extremes= last:"+mLastExtremes[extType][k]+" 2ndlast:"+mLastExtremes[1 - extType][k], "diff: "+diff);

	                        if (diff > mLimit) {
	                           
	                            // The swing must be neither much smaller nor much larger than the
	                            // previous one; with a previous diff of 15 and a new one of 12, 12
	                            // > 10 and 15 > 4, so both checks pass.
	                            boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k]*2/3);
	                            Log.i("isAlmostAsLargeAsPrevious",""+isAlmostAsLargeAsPrevious);
	                            
	                    		boolean isPreviousLargeEnough = mLastDiff[k] > (diff/3);
	                    		Log.i("isPreviousLargeEnough",""+isPreviousLargeEnough);
	                            
	                    		// This rejects a swing that ends on the opposite extreme type from
	                    		// the last counted step. A step counted at a minimum makes the
	                    		// following maximum fail and reset mLastMatch to -1, so the next
	                    		// minimum counts again. The result is one step per full down-up
	                    		// cycle.
	                    		boolean isNotContra = (mLastMatch != 1 - extType);
	                    		Log.i("isNotContra",""+isNotContra);
	                            
	                            if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough && isNotContra) {
	                                onStep();
	                                mLastMatch = extType;
	                            }
	                            else {
	                                mLastMatch = -1;
	                            }
	                        }
	                        // The previous diff is updated even for swings under mLimit, so a
	                        // small swing lowers the bar for the next comparison.
	                        mLastDiff[k] = diff;
	                    }
	                    mLastDirections[k] = direction;
	                    mLastValues[k] = v;
	    			}
				}
			
			}
		};

	}

	private void setCompassSensor() {
		compass = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		compassListener = new SensorEventListener() {
			
			@Override
			public void onSensorChanged(SensorEvent event) {
				// The first 11 compass events only set the baseline. After that, a change of more
				// than 25 on any axis resets the steps, and only that axis takes the new baseline.
				if(compassCount > 10) {
				
				
				// Check if user has moved in a straight line while walking
					if (Math.abs(xCompassValue - event.values[0]) > COMPASS_THRESH) {
						Log.i("Acceleration: onCreate()", "Compass X Limit Exceeded");
						walkStraightToast.show();
						xCompassValue = event.values[0];
						resetSteps();
						
					} else if(Math.abs(yCompassValue - event.values[1]) > COMPASS_THRESH) {
						Log.i("Acceleration: onCreate()", "Compass Y Limit Exceeded");
						walkStraightToast.show();
						yCompassValue = event.values[1];
						resetSteps();

					} else if(Math.abs(zCompassValue - event.values[2]) > COMPASS_THRESH) {
						Log.i("Acceleration: onCreate()", "Compass Z Limit Exceeded");
						walkStraightToast.show();
						zCompassValue = event.values[2];
						resetSteps();
					}

				
			}
				else {
					compassCount++;
					xCompassValue = event.values[0];
					yCompassValue = event.values[1];
					zCompassValue = event.values[2];
				}
			}
			
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
	}
	

	/**
	 * shakeCount -1 means no cooldown, so step detection runs from the first sample, and
	 * compassCount 0 restarts the compass warm-up; the last values, directions and extremes are
	 * not cleared.
	 */
	public void initializeVariables() {
		steps = 0;
		shakeCount = -1;
		compassCount = 0;
        // With h = 480, mYOffset is 240, mScale[0] is about -12.24 (240 / (2 * 9.80665)) and
        // mScale[1] is -4.
        int h = 480;
        mYOffset = h * 0.5f;
        mScale[0] = -(h * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
        mScale[1] = -(h * 0.5f * (1.0f / SensorManager.MAGNETIC_FIELD_EARTH_MAX));
        
	}

	public void registerSensorListener() {
		// The preference holds a string; Float.valueOf throws NumberFormatException if the stored
		// text is not a number, and "10" is used when the key is absent.
		mLimit = Float.valueOf(prefs.getString("sensitivity", "10"));
    	sensorManager.registerListener(accelerationListener, accelerometer, RATE);
		sensorManager.registerListener(compassListener, compass, RATE);
	}
	
	private void onStep() {

		steps++;
		Log.i("onStep()", "steps: "+ steps);
		// The dialog shows the new count before the distance check, so the last step is displayed
		// before the alarm stops.
		context.changeDialogText(steps, (int)stepsToCover);
		checkDistance();
	}
	
	private void resetSteps() {
		steps = 0;
		context.changeDialogText(0, (int)stepsToCover);
	}

	private void checkDistance() {
		
		// With a distance of 5, the fifth step ends the alarm.
		if(steps >= stepsToCover) {
			Log.i("stepsCovered", "steps:"+steps+" toCover:"+stepsToCover);
			commitAcceleration();
		}
	}
	
	private void commitAcceleration() {
		// Listeners come off first, so later sensor events no longer change steps or the dialog
		// once the alarm is stopped.
		unregisterSensorListeners();
		context.stopAlarm(alarm);
	}

	public void unregisterSensorListeners() {
		sensorManager.unregisterListener(accelerationListener);
		sensorManager.unregisterListener(compassListener);
	}
}
