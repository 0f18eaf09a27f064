package com.alratec.noteit.list;

import java.util.Calendar;
import java.util.HashMap;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

/**
 * Line editor of a list widget: edits the text of one line and can arm a reminder that opens the
 * line here again. Text and state are stored per widget id and line in the preferences file of
 * NoteItListWidgetPref.
 */
public class NoteItListWidgetConfigure extends Activity {

	private static final String PREFS_NAME = NoteItListWidgetPref.PREFS_NAME;
	private static final String PREF_TASK_KEY = "task";
	private static final String PREF_STATE_KEY = "state";

	// Reminders by appWidgetId*10+line, so the provider can cancel and arm them again.
	static HashMap<Integer, PendingIntent> alarms = new HashMap<Integer, PendingIntent>();
	static HashMap<Integer, Calendar> calendars = new HashMap<Integer, Calendar>();

	private EditText taskEntered;
	private Button save;
	private Button cancel;
	private Button buttonDate;
	private Button buttonTime;
	// Stays null until a date or a time is picked; then Save arms the reminder.
	private Calendar reminder;
	private int mAppWidgetId;
	private int line;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configure);

		mAppWidgetId = getIntent().getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
		line = getIntent().getIntExtra("line", 1);

		taskEntered = (EditText) findViewById(R.id.TaskEntered);
		save = (Button) findViewById(R.id.save);
		cancel = (Button) findViewById(R.id.cancel);
		buttonDate = (Button) findViewById(R.id.buttonDate);
		buttonTime = (Button) findViewById(R.id.buttonTime);

		taskEntered.setText(loadTaskPref(NoteItListWidgetConfigure.this, mAppWidgetId, line));
		save.setOnClickListener(SaveListener);
		cancel.setOnClickListener(CancelListener);
		buttonDate.setOnClickListener(DateListener);
		buttonTime.setOnClickListener(TimeListener);
	}

	/**
	 * Created on the first pick at the current time with seconds and milliseconds zeroed, so the
	 * alarm fires on the picked minute. Picking only a date keeps the current time of day; picking
	 * only a time keeps today's date.
	 */
	private Calendar reminder() {
		if (reminder == null) {
			reminder = Calendar.getInstance();
			reminder.set(Calendar.SECOND, 0);
			reminder.set(Calendar.MILLISECOND, 0);
		}
		return reminder;
	}

	private View.OnClickListener DateListener = new View.OnClickListener() {
		public void onClick(View v) {
			Calendar c = reminder();
			new DatePickerDialog(NoteItListWidgetConfigure.this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// Month comes 0-based from the picker, as Calendar expects.
					reminder().set(year, month, day);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
		}
	};

	private View.OnClickListener TimeListener = new View.OnClickListener() {
		public void onClick(View v) {
			Calendar c = reminder();
			new TimePickerDialog(NoteItListWidgetConfigure.this, new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view, int hour, int minute) {
					reminder().set(Calendar.HOUR_OF_DAY, hour);
					reminder().set(Calendar.MINUTE, minute);
				}
			}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
		}
	};

	/**
	 * Stores the typed text, arms the picked reminder, then redraws this widget and closes.
	 */
	private View.OnClickListener SaveListener = new View.OnClickListener() {
		public void onClick(View v) {
			final Context context = NoteItListWidgetConfigure.this;
			// Saved before the redraw below, so updateAppWidget reads the new text.
			saveTaskPref(context, mAppWidgetId, taskEntered.getText().toString(), line);

			if (reminder != null) {
				// The same intent as a tap on the line's text, so the reminder opens this line.
				Intent intent = new Intent(context, NoteItListWidgetConfigure.class);
				intent.putExtra("appWidgetId", mAppWidgetId);
				intent.putExtra("line", line);
				intent.setAction(NoteItListWidgetProvider.ACTION_WIDGET_CONFIGURE);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, mAppWidgetId*10+line, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// Wall-clock time that wakes the device; a time already past fires at once.
				am.set(AlarmManager.RTC_WAKEUP, reminder.getTimeInMillis(), pendingIntent);
				alarms.put(mAppWidgetId*10+line, pendingIntent);
				// The provider reads this time to arm the reminder again after the line is
				// unchecked.
				calendars.put(mAppWidgetId*10+line, reminder);
			}

			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			NoteItListWidgetProvider.updateAppWidget(context, appWidgetManager, mAppWidgetId);
			finish();
		}
	};

	/**
	 * Leaves without saving, so the stored text stays as it was.
	 */
	private View.OnClickListener CancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Key is "task" + line + widget id, as NoteItListWidgetPref builds its keys.
	 */
	static void saveTaskPref(Context context, int mAppWidgetId, String text, int line) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.putString(PREF_TASK_KEY + line + mAppWidgetId, text);
		prefs.commit();
	}

	static void saveStatePref(Context context, int mAppWidgetId, int state, int line) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.putInt(PREF_STATE_KEY + line + mAppWidgetId, state);
		prefs.commit();
	}

	/**
	 * Returns "" when nothing is saved for this line and widget.
	 */
	public static String loadTaskPref(Context context, int mAppWidgetId, int line) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String task = prefs.getString(PREF_TASK_KEY + line + mAppWidgetId, "");
		return task;
	}

	/**
	 * Returns 0, unchecked, when nothing is saved for this line and widget.
	 */
	public static int loadStatePref(Context context, int mAppWidgetId, int line) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		int state = prefs.getInt(PREF_STATE_KEY + line + mAppWidgetId, 0);
		return state;
	}
}
