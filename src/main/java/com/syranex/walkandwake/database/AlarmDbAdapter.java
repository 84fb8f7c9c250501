/*
 * Stores Alarm objects in one SQLite table through SQLiteOpenHelper. The constructor only builds
 * the helper. open must run before any insert, update, delete or query, since all of them use the
 * db field it sets, and close releases that field. Each Alarm is flattened into sixteen columns,
 * with booleans written as the text "true" or "false". getAlarm reverses this by testing for
 * "true". The *_COLUMN numbers are positions in the query projections below, so they must stay in
 * step with the order of KEY_ names in those arrays.
 */
package com.syranex.walkandwake.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Locale;

public class AlarmDbAdapter {

	// These are the columns that we need for the alarms table.
	public static final String KEY_ID = "_id";					// This will be the row id and the primary key of each alarm.
	/**
	 * Each index pairs with the KEY_ name just above it and counts from 0 in projection order, not
	 * table order; here both orders match.
	 */
	public static final int ID_COLUMN = 0;
	public static final String KEY_NAME = "_name";
	public static final int NAME_COLUMN = 1;
	public static final String KEY_HOUR = "_hour";
	public static final int HOUR_COLUMN = 2;
	public static final String KEY_MINUTE = "_minute";
	public static final int MINUTE_COLUMN = 3;
	public static final String KEY_MONDAY = "_monday";
	public static final int MONDAY_COLUMN = 4;
	public static final String KEY_TUESDAY = "_tuesday";
	public static final int TUESDAY_COLUMN = 5;
	public static final String KEY_WEDNESDAY = "_wednesday";
	public static final int WEDNESDAY_COLUMN = 6;
	public static final String KEY_THURSDAY = "_thursday";
	public static final int THURSDAY_COLUMN = 7;
	public static final String KEY_FRIDAY = "_friday";
	public static final int FRIDAY_COLUMN = 8;
	public static final String KEY_SATURDAY = "_saturday";
	public static final int SATURDAY_COLUMN = 9;
	public static final String KEY_SUNDAY = "_sunday";
	public static final int SUNDAY_COLUMN = 10;
	public static final String KEY_WEEKLY = "_weekly";
	public static final int WEEKLY_COLUMN = 11;
	public static final String KEY_TONEPOS = "_tonepos";
	public static final int TONEPOS_COLUMN = 12;
	public static final String KEY_TONEURI = "_toneuri";
	public static final int TONEURI_COLUMN = 13;
	public static final String KEY_DISTANCE = "_distance";
	public static final int DISTANCE_COLUMN = 14;
	public static final String KEY_ISON = "_ison";
	public static final int ISON_COLUMN = 15;
	

	private static final String TAG = "AlarmDbAdapter";					// For log messages
	
	private static final String DATABASE_NAME = "walkandwake.db";		// The database name
	private static final String DATABASE_TABLE = "alarms";				// The table name.
	/**
	 * Any rise in this value makes onUpgrade drop and recreate the table, erasing every saved
	 * alarm.
	 */
	private static final int DATABASE_VERSION = 2;						// Database version. Increment this on updates.
	
	private DbOpenHelper dbHelper;
	/**
	 * Stays null until open() runs; every data method and close() dereference it.
	 */
	private SQLiteDatabase db;
	private final Context context;
	
	
	/**
	 * Creates the table the first time the database is opened, and rebuilds it when the version
	 * changes.
	 */
	private static class DbOpenHelper extends SQLiteOpenHelper {
		
		public DbOpenHelper(Context context, String name,
        		 SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
		
		// The SQL table definition.
		private static final String DATABASE_CREATE =
			"create table " + DATABASE_TABLE + " (" +
			KEY_ID + " integer primary key autoincrement, " +
			KEY_NAME + " text not null, " +
			KEY_HOUR + " integer not null, " +
			KEY_MINUTE + " integer not null, " +
			KEY_MONDAY + " text not null, " +
			KEY_TUESDAY + " text not null, " +
			KEY_WEDNESDAY + " text not null, " +
			KEY_THURSDAY + " text not null, " +
			KEY_FRIDAY + " text not null, " +
			KEY_SATURDAY + " text not null, " +
			KEY_SUNDAY + " text not null, " +
			KEY_WEEKLY + " text not null, " +
			KEY_TONEPOS + " integer not null, " +
			KEY_TONEURI + " text not null, " +
			KEY_DISTANCE + " integer not null, " +
			KEY_ISON + " text not null);";
		
		/**
		 * SQLiteOpenHelper calls this only when the database has just been created. Every column
		 * is not null, so an alarm with a null name or tone URI cannot be inserted.
		 */
		@Override
        public void onCreate(SQLiteDatabase _db) {
			// Execute the SQL table creation sequence.
			_db.execSQL(DATABASE_CREATE);
        }

		/**
		 * No migration is done: the old table and all its rows are dropped, then onCreate is
		 * reused so the schema is defined in one place.
		 */
		@Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
			// Log the version upgrade.
			Log.i(TAG, "Upgrading from version " + _oldVersion + " to " + _newVersion + ", which will destroy all old data");
			
			// Drop the old table.
			_db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			// Create a new one.
			onCreate(_db);
        }
    }
	
	/**
	 * Building the helper does not open the database file; that happens in open().
	 */
	public AlarmDbAdapter(Context _context) {
        this.context = _context;
        dbHelper = new DbOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    public void close() {
        db.close();
    }
    
    /**
     * Tries a writable handle first. If that throws SQLiteException, it falls back to a readable
     * one, after which queries may still work while inserts, updates and deletes may fail. The
     * fallback itself can throw, which the declared exception passes on.
     */
    public void open() throws SQLiteException {
        try {
            db = dbHelper.getWritableDatabase();
        }
        catch (SQLiteException ex) {
        	db = dbHelper.getReadableDatabase();
        }
    }
	
	/**
	 * Writes days[0..6] to the Monday..Sunday columns. Returns the new row id, or -1 if
	 * SQLiteDatabase.insert fails. The id is not stored on the alarm here, so the caller must call
	 * setId before updateAlarm can match the row.
	 */
	public long insertAlarm(Alarm _alarm) {
		// Create a new row of values to insert.
        ContentValues newAlarmValues = new ContentValues();
        // Assign values for each row.
        newAlarmValues.put(KEY_NAME, _alarm.getName());
        newAlarmValues.put(KEY_HOUR, _alarm.getHour());
        newAlarmValues.put(KEY_MINUTE, _alarm.getMinute());
        // Needs an array of at least seven entries, as in getDaysOfTheWeekText.
        newAlarmValues.put(KEY_MONDAY, _alarm.getDays()[0] ? "true": "false");
        newAlarmValues.put(KEY_TUESDAY, _alarm.getDays()[1] ? "true": "false");
        newAlarmValues.put(KEY_WEDNESDAY, _alarm.getDays()[2] ? "true": "false");
        newAlarmValues.put(KEY_THURSDAY, _alarm.getDays()[3] ? "true": "false");
        newAlarmValues.put(KEY_FRIDAY, _alarm.getDays()[4] ? "true": "false");
        newAlarmValues.put(KEY_SATURDAY, _alarm.getDays()[5] ? "true": "false");
        newAlarmValues.put(KEY_SUNDAY, _alarm.getDays()[6] ? "true": "false");
        newAlarmValues.put(KEY_WEEKLY, _alarm.getWeekly() ? "true": "false");
        newAlarmValues.put(KEY_TONEPOS, _alarm.getTonePosition());
        newAlarmValues.put(KEY_TONEURI, _alarm.getToneUri());
        newAlarmValues.put(KEY_DISTANCE, _alarm.getDistance());
        newAlarmValues.put(KEY_ISON, _alarm.getIsAlarmOn() ? "true": "false");
 
        // Insert the row.
        return db.insert(DATABASE_TABLE, null, newAlarmValues);
    }

	/**
	 * Rewrites every column of the row whose _id equals the alarm's id, and returns the number of
	 * rows changed. An alarm whose id was never set keeps 0, which an autoincrement key never
	 * takes, so the result is 0 and nothing is saved.
	 */
	public long updateAlarm(Alarm _alarm) {
		// Create a row of values to update.
        ContentValues newAlarmValues = new ContentValues();
        // Assign values for each row.
        newAlarmValues.put(KEY_NAME, _alarm.getName());
        newAlarmValues.put(KEY_HOUR, _alarm.getHour());
        newAlarmValues.put(KEY_MINUTE, _alarm.getMinute());
        newAlarmValues.put(KEY_MONDAY, _alarm.getDays()[0] ? "true": "false");
        newAlarmValues.put(KEY_TUESDAY, _alarm.getDays()[1] ? "true": "false");
        newAlarmValues.put(KEY_WEDNESDAY, _alarm.getDays()[2] ? "true": "false");
        newAlarmValues.put(KEY_THURSDAY, _alarm.getDays()[3] ? "true": "false");
        newAlarmValues.put(KEY_FRIDAY, _alarm.getDays()[4] ? "true": "false");
        newAlarmValues.put(KEY_SATURDAY, _alarm.getDays()[5] ? "true": "false");
        newAlarmValues.put(KEY_SUNDAY, _alarm.getDays()[6] ? "true": "false");
        newAlarmValues.put(KEY_WEEKLY, _alarm.getWeekly() ? "true": "false");
        newAlarmValues.put(KEY_TONEPOS, _alarm.getTonePosition());
        newAlarmValues.put(KEY_TONEURI, _alarm.getToneUri());
        newAlarmValues.put(KEY_DISTANCE, _alarm.getDistance());
        newAlarmValues.put(KEY_ISON, _alarm.getIsAlarmOn() ? "true": "false");
        
        // Update the row.
        return db.update(DATABASE_TABLE, newAlarmValues, KEY_ID + "=" + _alarm.getId(), null);
    }
	
	/**
	 * Returns true when at least one row with that id was deleted.
	 */
	public boolean removeAlarm(long _rowIndex) {
        return db.delete(DATABASE_TABLE, KEY_ID + "=" + _rowIndex, null) > 0;
    }
	
	public boolean removeAllAlarms() {
		// A where clause of "1" matches every row and makes delete report how many were removed;
		// the result is false if the table was already empty.
		return db.delete(DATABASE_TABLE, "1" , null) > 0;
	}
	
	/**
	 * The projection order matches the *_COLUMN indices. No ordering is requested, so row order is
	 * up to SQLite. The caller must close the cursor.
	 */
	public Cursor getAllAlarmsCursor() {
		return db.query(DATABASE_TABLE,
				new String[]{ KEY_ID, KEY_NAME, KEY_HOUR, KEY_MINUTE, KEY_MONDAY, KEY_TUESDAY, KEY_WEDNESDAY, KEY_THURSDAY, KEY_FRIDAY, KEY_SATURDAY, KEY_SUNDAY, KEY_WEEKLY, KEY_TONEPOS, KEY_TONEURI, KEY_DISTANCE, KEY_ISON },
				null, null, null, null, null);
	}
 
	
	/**
	 * Returns a cursor already moved to the single matching row. The caller owns it and must close
	 * it.
	 */
	public Cursor setCursorToAlarm(long _rowIndex) throws SQLException {
		Cursor result = db.query(true, DATABASE_TABLE,
				new String[]{ KEY_ID, KEY_NAME, KEY_HOUR, KEY_MINUTE, KEY_MONDAY, KEY_TUESDAY, KEY_WEDNESDAY, KEY_THURSDAY, KEY_FRIDAY, KEY_SATURDAY, KEY_SUNDAY, KEY_WEEKLY, KEY_TONEPOS, KEY_TONEURI, KEY_DISTANCE, KEY_ISON },
				KEY_ID + "=" + _rowIndex, null, null, null, null, null);

	    // On an empty result, the cursor is closed here before throwing, since the caller never
	    // receives it.
	    if ((result.getCount() == 0) || !result.moveToFirst()) {
	        result.close();
	        throw new SQLException("No alarm found for row: " + _rowIndex);			// throw exception if the result is empty...
	    }

	    return result;											// ...otherwise return the result cursor.
	}

	/**
	 * Does the same lookup as setCursorToAlarm, but copies the row into a new Alarm and closes the
	 * cursor itself. Throws SQLException when no row has that id.
	 */
	public Alarm getAlarm(long _rowIndex) throws SQLException {
		Cursor cursor = db.query(true, DATABASE_TABLE,
				new String[]{ KEY_ID, KEY_NAME, KEY_HOUR, KEY_MINUTE, KEY_MONDAY, KEY_TUESDAY, KEY_WEDNESDAY, KEY_THURSDAY, KEY_FRIDAY, KEY_SATURDAY, KEY_SUNDAY, KEY_WEEKLY, KEY_TONEPOS, KEY_TONEURI, KEY_DISTANCE, KEY_ISON },
				KEY_ID + "=" + _rowIndex, null, null, null, null, null);

		if ((cursor.getCount() == 0) || !cursor.moveToFirst()) {
			cursor.close();
	        throw new SQLException("No Alarm found for row: " + _rowIndex);
		}
			
		// Extract individual alarm parameters
		int id = cursor.getInt(ID_COLUMN);
		String name = cursor.getString(NAME_COLUMN);
		int hours = cursor.getInt(HOUR_COLUMN);
		int minutes = cursor.getInt(MINUTE_COLUMN);
		// Each stored day string is lower-cased and tested for "true", so "true" and "TRUE" read
		// as set and anything else as unset. Index order Monday to Sunday matches what insertAlarm
		// wrote and what the list adapter reads.
		boolean[] days = {
		cursor.getString(MONDAY_COLUMN).toLowerCase(Locale.US).contains("true"),
		cursor.getString(TUESDAY_COLUMN).toLowerCase(Locale.US).contains("true"),
		cursor.getString(WEDNESDAY_COLUMN).toLowerCase(Locale.US).contains("true"),
		cursor.getString(THURSDAY_COLUMN).toLowerCase(Locale.US).contains("true"),
		cursor.getString(FRIDAY_COLUMN).toLowerCase(Locale.US).contains("true"),
		cursor.getString(SATURDAY_COLUMN).toLowerCase(Locale.US).contains("true"),
		cursor.getString(SUNDAY_COLUMN).toLowerCase(Locale.US).contains("true") };
		boolean weekly = cursor.getString(WEEKLY_COLUMN).toLowerCase(Locale.US).contains("true");
		int tonepos = cursor.getInt(TONEPOS_COLUMN);
		String toneuri = cursor.getString(TONEURI_COLUMN);
		int distance = cursor.getInt(DISTANCE_COLUMN);
		boolean ison = cursor.getString(ISON_COLUMN).toLowerCase(Locale.US).contains("true");
		// Every value has been copied out, so the cursor can be closed before the Alarm is built.
		cursor.close();
		
		// The constructor takes no id, so it is set afterwards. Pending intents and ringing state
		// are not stored in the table, so the returned Alarm starts without them.
		Alarm result = new Alarm(name, hours, minutes, days, weekly, tonepos, toneuri, distance, ison);
		result.setId(id);
		
		return result;
	}
}
