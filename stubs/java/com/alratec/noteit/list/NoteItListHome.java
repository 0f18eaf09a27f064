package com.alratec.noteit.list;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the home screen, the host program that shows this app's widgets; it is not this
 * app. Robolectric is the Android host. It adds one list widget and one widget of each pro
 * provider, opens the configure screen of the new list widget as a home screen does for
 * android:configure, and writes what each shows as a PNG under target/home/.
 * Start: mvn test -Dtest=NoteItListHome
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteItListHome {

	@Test
	public void home() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(context));
		File folder = new File("target/home");
		folder.mkdirs();

		int list = home.createWidget(NoteItListWidgetProvider.class, R.layout.widgetcheck);
		show(home.getViewFor(list), new File(folder, "list.png"));
		show(home.getViewFor(home.createWidget(NoteItListWidgetpro.class, R.layout.pro)), new File(folder, "pro.png"));
		show(home.getViewFor(home.createWidget(NoteItListWidgetpro2.class, R.layout.pro)), new File(folder, "pro2.png"));
		show(home.getViewFor(home.createWidget(NoteItListWidgetpro3.class, R.layout.pro)), new File(folder, "pro3.png"));

		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, list);
		NoteItListWidgetPref pref = Robolectric.buildActivity(NoteItListWidgetPref.class, configure).setup().get();
		show(pref.getWindow().getDecorView(), new File(folder, "configure.png"));
	}

	/** Lays the view out on a 480x640 screen and writes what it draws. */
	private static void show(View view, File file) throws Exception {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.DKGRAY);
		view.draw(canvas);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("home: " + file.getAbsolutePath());
	}
}
