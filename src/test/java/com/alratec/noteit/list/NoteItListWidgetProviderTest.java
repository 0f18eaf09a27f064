/*
 * Exercises the list widget provider and its line editor together through Robolectric's host: the
 * widget is added, broadcasts go to the provider, and clicks on the widget's views fire the
 * pending intents the provider attached. Checks read the per-line preferences through
 * NoteItListWidgetConfigure's static loaders, the drawable resources of the five check icons, the
 * line bitmaps, and the alarms held by the shadow AlarmManager. The reminder test follows one
 * alarm from the pickers to Save, then through two icon taps that cancel and rearm it, to its
 * firing, which opens the editor on the same line.
 */
package com.alratec.noteit.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

/** The list widget as the home screen shows it: its lines, their icons and the line editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteItListWidgetProviderTest {

	private Application context;
	private ShadowAppWidgetManager home;
	private ShadowAlarmManager alarmManager;
	private int id;

	@Before
	public void addWidget() {
		context = RuntimeEnvironment.getApplication();
		home = shadowOf(AppWidgetManager.getInstance(context));
		alarmManager = shadowOf((AlarmManager) context.getSystemService(AlarmManager.class));
		// The reminder maps are static, so entries left by an earlier test could otherwise be
		// found here.
		NoteItListWidgetConfigure.alarms.clear();
		NoteItListWidgetConfigure.calendars.clear();
		id = home.createWidget(NoteItListWidgetProvider.class, R.layout.widgetcheck);
	}

	/** Delivers a broadcast to this provider alone, as Android does for an explicit one. */
	private void broadcast(Intent intent) {
		// Calling onReceive directly skips the system's routing, and idling the main looper then
		// runs any work the provider posted.
		new NoteItListWidgetProvider().onReceive(context, intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int viewId) {
		// performClick fires the pending intent the provider set on that view, and the idle lets
		// the resulting broadcast or activity start be handled before the checks.
		home.getViewFor(id).findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int icon(int line) {
		int[] ids = {R.id.buttonstate1, R.id.buttonstate2, R.id.buttonstate3, R.id.buttonstate4, R.id.buttonstate5};
		ImageView view = (ImageView) home.getViewFor(id).findViewById(ids[line - 1]);
		// Compares by the resource id the drawable was created from, R.drawable.check or
		// R.drawable.unckeck.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private Bitmap text(int viewId) {
		return ((BitmapDrawable) ((ImageView) home.getViewFor(id).findViewById(viewId)).getDrawable()).getBitmap();
	}

	private static boolean drawn(Bitmap bitmap) {
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// A pixel value of 0 is fully transparent, so any other value means something was
				// painted.
				if (bitmap.getPixel(x, y) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/** Opens the editor of a line as a tap on its text does. */
	private NoteItListWidgetConfigure openLine(int textViewId, int line) {
		tap(textViewId);
		// The intent that the tap started is reused to build the editor, so the editor sees
		// exactly the extras the widget sent.
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(NoteItListWidgetConfigure.class.getName(), started.getComponent().getClassName());
		assertEquals(id, started.getIntExtra("appWidgetId", -1));
		assertEquals(line, started.getIntExtra("line", -1));
		return Robolectric.buildActivity(NoteItListWidgetConfigure.class, started).setup().get();
	}

	@Test
	public void updateDrawsEachLineWithItsIcon() {
		NoteItListWidgetConfigure.saveStatePref(context, id, 1, 3);
		NoteItListWidgetConfigure.saveTaskPref(context, id, "milk", 1);
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));

		for (int line = 1; line <= 5; line++) {
			assertEquals(line == 3 ? R.drawable.check : R.drawable.unckeck, icon(line));
		}
		int[] texts = {R.id.tasktext1, R.id.tasktext2, R.id.tasktext3, R.id.tasktext4, R.id.tasktext5};
		for (int viewId : texts) {
			assertEquals(210, text(viewId).getWidth());
		}
		assertTrue(drawn(text(R.id.tasktext1)));
		assertFalse(drawn(text(R.id.tasktext2)));
	}

	@Test
	public void tapOnIconFlipsTheLine() {
		tap(R.id.buttonstate2);
		assertEquals(1, NoteItListWidgetConfigure.loadStatePref(context, id, 2));
		assertEquals(R.drawable.check, icon(2));
		assertEquals(R.drawable.unckeck, icon(1));
		tap(R.id.buttonstate2);
		assertEquals(0, NoteItListWidgetConfigure.loadStatePref(context, id, 2));
		assertEquals(R.drawable.unckeck, icon(2));
	}

	@Test
	public void tapWithoutLineActsOnLineOne() {
		broadcast(new Intent(NoteItListWidgetProvider.ACTION_WIDGET_RECEIVER).putExtra("appWidgetId", id));
		assertEquals(1, NoteItListWidgetConfigure.loadStatePref(context, id, 1));
		assertEquals(R.drawable.check, icon(1));
	}

	@Test
	public void saveStoresTheTypedTextAndRedraws() {
		NoteItListWidgetConfigure.saveTaskPref(context, id, "old", 2);
		NoteItListWidgetConfigure editor = openLine(R.id.tasktext2, 2);
		EditText task = (EditText) editor.findViewById(R.id.TaskEntered);
		assertEquals("old", task.getText().toString());
		// Text saved before the editor opened has not been drawn yet, because saving alone does
		// not update the widget.
		assertFalse(drawn(text(R.id.tasktext2)));

		task.setText("bread");
		editor.findViewById(R.id.save).performClick();
		assertEquals("bread", NoteItListWidgetConfigure.loadTaskPref(context, id, 2));
		assertTrue(drawn(text(R.id.tasktext2)));
		assertTrue(editor.isFinishing());
		// No date or time was picked, so the reminder stayed null and Save armed no alarm.
		assertTrue(alarmManager.getScheduledAlarms().isEmpty());
	}

	@Test
	public void cancelKeepsTheOldText() {
		NoteItListWidgetConfigure.saveTaskPref(context, id, "old", 4);
		NoteItListWidgetConfigure editor = openLine(R.id.tasktext4, 4);
		((EditText) editor.findViewById(R.id.TaskEntered)).setText("new");
		editor.findViewById(R.id.cancel).performClick();
		assertEquals("old", NoteItListWidgetConfigure.loadTaskPref(context, id, 4));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void reminderIsArmedOpensTheLineAndFollowsItsCheck() {
		NoteItListWidgetConfigure editor = openLine(R.id.tasktext3, 3);
		editor.findViewById(R.id.buttonDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2031, Calendar.MARCH, 4);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		editor.findViewById(R.id.buttonTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		editor.findViewById(R.id.save).performClick();

		Calendar expected = Calendar.getInstance();
		// clear zeroes the seconds and milliseconds, as reminder() does, so the trigger times
		// match exactly: the picked day at 9:30:00.000 in the default time zone.
		expected.clear();
		expected.set(2031, Calendar.MARCH, 4, 9, 30);
		ShadowAlarmManager.ScheduledAlarm alarm = alarmManager.peekNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(alarm.operation, NoteItListWidgetConfigure.alarms.get(id*10+3));
		assertEquals(expected.getTimeInMillis(), NoteItListWidgetConfigure.calendars.get(id*10+3).getTimeInMillis());

		tap(R.id.buttonstate3);
		assertTrue(alarmManager.getScheduledAlarms().isEmpty());
		tap(R.id.buttonstate3);
		alarm = alarmManager.peekNextScheduledAlarm();
		assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());

		// Firing delivers the stored pending intent, which starts the editor for the same widget
		// and line.
		alarmManager.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(context).getNextStartedActivity();
		assertEquals(NoteItListWidgetConfigure.class.getName(), opened.getComponent().getClassName());
		assertEquals(id, opened.getIntExtra("appWidgetId", -1));
		assertEquals(3, opened.getIntExtra("line", -1));
	}

	@Test
	public void deleteWithoutIdIsIgnored() {
		// A delete broadcast without widget ids must not throw, and the widget stays in the host.
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED));
		assertNotNull(home.getViewFor(id));
	}
}
