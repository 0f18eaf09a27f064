/*
 * Draws a fixed promotional widget, rendering each line of text into its own bitmap and setting it
 * on an image view of the pro layout, and a tap on the link view opens NoteItListBrowser. onUpdate
 * calls updateAppWidget for each id it receives, and that method builds the whole RemoteViews for
 * one id and pushes it. The four grey lines use the font stored by NoteItListWidgetPref for that
 * id, while the blue link line always uses the default asset font. After the superclass handles a
 * broadcast, onReceive also passes a deleted widget's single id to onDeleted.
 */
package com.alratec.noteit.list;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RemoteViews;

public class NoteItListWidgetpro extends AppWidgetProvider {

	/**
	 * Set as the action of the intent that the link view launches.
	 */
	private static final String ACTION_WIDGET_CONFIGURE = "ActionConfigureWidget";
	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
	

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// With an empty id array the loop does nothing and only the superclass runs.
		final int N = appWidgetIds.length;

		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId) {

		// Create a RemoteViews instance for your widget layout
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.pro);

		// The headline bitmap is 350 by 95 pixels with size 40 text, and the other lines are 350
		// by 40 with size 30 text.
		view.setImageViewBitmap(R.id.notice,  fontRender("Get Note!t pro", 350, 95, 40,context, appWidgetId));
		view.setImageViewBitmap(R.id.click,   fontRender("Download on the market", 350, 40, 30,context, appWidgetId));
		view.setImageViewBitmap(R.id.size,   fontRender("3 more sizes!", 350, 40, 30,context, appWidgetId));
		view.setImageViewBitmap(R.id.noads,   fontRender("No ads", 350, 40, 30,context, appWidgetId));
		view.setImageViewBitmap(R.id.link,   fontRender2("Click here", 350, 40, 30,context, appWidgetId));
		
		

		// Create an Intent to launch NoteItListBrowser
		Intent intentNotewidget = new Intent(context, NoteItListBrowser.class);
		intentNotewidget.setAction(ACTION_WIDGET_CONFIGURE);
		// Using the widget id as the request code gives each widget instance its own
		// PendingIntent, and FLAG_UPDATE_CURRENT reuses any existing one with this intent's
		// contents.
		PendingIntent pendingIntentNotewidget = PendingIntent.getActivity(context,
				appWidgetId, intentNotewidget, PendingIntent.FLAG_UPDATE_CURRENT);

		view.setOnClickPendingIntent(R.id.link, pendingIntentNotewidget);

		// Tell the AppWidgetManager to perform an update on the current app widget
		appWidgetManager.updateAppWidget(appWidgetId, view);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass dispatches the standard widget broadcasts before the extra deleted
		// handling below.
		super.onReceive(context, intent);

		final String action = intent.getAction();
		if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			final int appWidgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			// A broadcast with no id yields INVALID_APPWIDGET_ID and is skipped.
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				this.onDeleted(context, new int[] {
					appWidgetId
				});
			}
		}
	}

    /**
     * Draws text into a new ARGB_4444 bitmap of w by h, centred on x = 170 with its baseline at y
     * = 40; for w = 350 that is 5 pixels left of the middle, and text wider than the bitmap is
     * clipped.
     */
    public static Bitmap fontRender(String text, int w, int h, int size, Context context, int appWidgetId) {  	
   	     Bitmap myBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
   	     Canvas myCanvas = new Canvas(myBitmap);
   	     Paint paint = new Paint();
     	 Typeface handmade;
		// "Font 2" and "Font 3" pick their own asset, while the "Font 1" default or any other
		// stored value uses JandaEverydayCasual.
		if(NoteItListWidgetPref.loadFontPref(context,appWidgetId).equals("Font 2")){
		      handmade = Typeface.createFromAsset(context.getAssets(), "fonts/Chantelli_Antiqua.ttf");
		} else if(NoteItListWidgetPref.loadFontPref(context,appWidgetId).equals("Font 3")){
		      handmade = Typeface.createFromAsset(context.getAssets(), "fonts/GeosansLight.ttf");
		} else {
		      handmade = Typeface.createFromAsset(context.getAssets(), "fonts/JandaEverydayCasual.ttf");	
		}
   		 paint.setAntiAlias(true);
   		 paint.setSubpixelText(true);
   		 paint.setTypeface(handmade);
   		 paint.setStyle(Paint.Style.FILL);
   		 // Draws in dark grey, in contrast to the blue of fontRender2.
   		 paint.setColor(Color.rgb(95, 95, 95));
   		 paint.setTextSize(size);
   		 paint.setTextAlign(Paint.Align.CENTER);
   		 myCanvas.drawText(text, 170, 40, paint);
         return myBitmap;
    }

    /**
     * Draws like fontRender but in blue with its baseline at y = 30, and always with the
     * JandaEverydayCasual asset whatever font is stored.
     */
    public static Bitmap fontRender2(String text, int w, int h, int size, Context context, int appWidgetId) {  	
   	     Bitmap myBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
   	     Canvas myCanvas = new Canvas(myBitmap);
   	     Paint paint = new Paint();
  	 	 Typeface handmade = Typeface.createFromAsset(context.getAssets(), "fonts/JandaEverydayCasual.ttf");	

   		 paint.setAntiAlias(true);
   		 paint.setSubpixelText(true);
   		 paint.setTypeface(handmade);
   		 paint.setStyle(Paint.Style.FILL);
   		 paint.setColor(Color.rgb(95, 95, 255));
   		 paint.setTextSize(size);
   		 paint.setTextAlign(Paint.Align.CENTER);
   		 myCanvas.drawText(text, 170, 30, paint);
         return myBitmap;
    }
}
