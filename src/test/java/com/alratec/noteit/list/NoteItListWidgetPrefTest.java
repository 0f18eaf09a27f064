/*
 * Drives the configure screen of a list widget through Robolectric's widget host: each test adds
 * one widget, opens NoteItListWidgetPref with that widget's id as a home screen does, then types,
 * picks and clicks. Results are checked by reading preferences back through the static loaders, by
 * the activity result the screen reports, and by the bitmap the host shows for line one. The Save
 * test also reopens the screen to check that the stored tabs, design and font are shown again.
 */
package com.alratec.noteit.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

/** The configure screen that a home screen opens for a new list widget. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteItListWidgetPrefTest {

	private Application context;
	private ShadowAppWidgetManager home;
	private int id;

	@Before
	public void addWidget() {
		context = RuntimeEnvironment.getApplication();
		home = shadowOf(AppWidgetManager.getInstance(context));
		// Each test gets a new widget, and the host keeps its views so getViewFor returns what the
		// provider last drew.
		id = home.createWidget(NoteItListWidgetProvider.class, R.layout.widgetcheck);
	}

	private NoteItListWidgetPref open() {
		// The id travels under EXTRA_APPWIDGET_ID, the key a home screen uses, not under the
		// "appWidgetId" key that the line editor reads.
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		return Robolectric.buildActivity(NoteItListWidgetPref.class, configure).setup().get();
	}

	private static void type(Activity screen, int viewId, String text) {
		((EditText) screen.findViewById(viewId)).setText(text);
	}

	private static String shown(Activity screen, int viewId) {
		return ((EditText) screen.findViewById(viewId)).getText().toString();
	}

	private boolean lineOneDrawn() {
		ImageView line = (ImageView) home.getViewFor(id).findViewById(R.id.tasktext1);
		// Line one counts as drawn when its bitmap differs from fontRender of empty text at 210 by
		// 30, which is what an empty line shows.
		return !((BitmapDrawable) line.getDrawable()).getBitmap().sameAs(
				NoteItListWidgetProvider.fontRender("", 210, 30, context));
	}

	@Test
	public void saveStoresAllReportsOkAndRedraws() {
		NoteItListWidgetConfigure.saveTaskPref(context, id, "milk", 1);
		// Storing text alone does not redraw, so the widget still shows the blank line until Save
		// triggers an update.
		assertFalse(lineOneDrawn());
		NoteItListWidgetPref screen = open();
		type(screen, R.id.tab1, "home");
		type(screen, R.id.tab2, "work");
		type(screen, R.id.tab3, "shop");
		type(screen, R.id.tab4, "misc");
		((Spinner) screen.findViewById(R.id.design)).setSelection(1);
		((Spinner) screen.findViewById(R.id.font)).setSelection(2);
		screen.findViewById(R.id.save).performClick();

		assertEquals("home", NoteItListWidgetPref.loadtabPref(context, id, 1));
		assertEquals("misc", NoteItListWidgetPref.loadtabPref(context, id, 4));
		// Spinner positions are zero-based: position 1 is stored as "Design 2" and position 2 as
		// "Font 3".
		assertEquals("Design 2", NoteItListWidgetPref.loadDesignPref(context, id));
		assertEquals("Font 3", NoteItListWidgetPref.loadFontPref(context, id));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(screen.isFinishing());
		assertTrue(lineOneDrawn());

		NoteItListWidgetPref again = open();
		ViewGroup content = (ViewGroup) again.findViewById(android.R.id.content);
		// Child 0 of the content view takes the background of the saved design, and this is the
		// colour the test expects for "Design 2".
		assertEquals(0xFFC8E6C9, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
		assertEquals("work", shown(again, R.id.tab2));
		assertEquals("shop", shown(again, R.id.tab3));
		assertEquals(1, ((Spinner) again.findViewById(R.id.design)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) again.findViewById(R.id.font)).getSelectedItemPosition());
	}

	@Test
	public void cancelAndBackStoreNothingAndReportCancelled() {
		NoteItListWidgetPref screen = open();
		type(screen, R.id.tab1, "home");
		((Spinner) screen.findViewById(R.id.design)).setSelection(2);
		screen.findViewById(R.id.cancel).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		// Cancel stores nothing, so the loaders return their defaults: "" for a tab and "Design 1"
		// for the design.
		assertEquals("", NoteItListWidgetPref.loadtabPref(context, id, 1));
		assertEquals("Design 1", NoteItListWidgetPref.loadDesignPref(context, id));

		NoteItListWidgetPref back = open();
		back.onBackPressed();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}

	@Test
	public void withoutExtrasStaysEmpty() {
		// Built without an intent, the screen has no widget id: it shows no Save button and
		// reports cancelled.
		NoteItListWidgetPref screen = Robolectric.buildActivity(NoteItListWidgetPref.class).setup().get();
		assertNull(screen.findViewById(R.id.save));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}
