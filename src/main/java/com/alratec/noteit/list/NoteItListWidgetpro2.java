/*
 * Draws the same fixed promotional widget from the pro layout, with each text line rendered into a
 * bitmap for an image view and a tap on the link view opening NoteItListBrowser. onUpdate calls
 * updateAppWidget for every id it receives, and that method builds and pushes the complete
 * RemoteViews for one id. Here the four grey lines always use the default asset font, and only the
 * blue link line uses the font stored by NoteItListWidgetPref for the id. After the superclass
 * handles a broadcast, onReceive additionally passes a deleted widget's id to onDeleted.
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

public class NoteItListWidgetpro2 extends AppWidgetProvider {

	/**
	 * Set as the action of the intent that the link view launches.
	 */
	private static final String ACTION_WIDGET_CONFIGURE = "ActionConfigureWidget";
	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
	

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// An empty id array skips the loop and only the superclass runs.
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

		// The headline bitmap is 350 by 95 pixels with size 40 text, and each following line is
		// 350 by 40 with size 30 text.
		view.setImageViewBitmap(R.id.notice,  fontRender("Get Note!t pro", 350, 95, 40,context, appWidgetId));
		view.setImageViewBitmap(R.id.click,   fontRender("Download on the market", 350, 40, 30,context, appWidgetId));
		view.setImageViewBitmap(R.id.size,   fontRender("3 more sizes!", 350, 40, 30,context, appWidgetId));
		view.setImageViewBitmap(R.id.noads,   fontRender("No ads", 350, 40, 30,context, appWidgetId));
		view.setImageViewBitmap(R.id.link,   fontRender2("Click here", 350, 40, 30,context, appWidgetId));
		
		

		// Create an Intent to launch NoteItListBrowser
		Intent intentNotewidget = new Intent(context, NoteItListBrowser.class);
		intentNotewidget.setAction(ACTION_WIDGET_CONFIGURE);
		// The widget id serves as the request code, so each instance gets its own PendingIntent,
		// and FLAG_UPDATE_CURRENT replaces the contents of an existing match.
		PendingIntent pendingIntentNotewidget = PendingIntent.getActivity(context,
				appWidgetId, intentNotewidget, PendingIntent.FLAG_UPDATE_CURRENT);

		view.setOnClickPendingIntent(R.id.link, pendingIntentNotewidget);

		// Tell the AppWidgetManager to perform an update on the current app widget
		appWidgetManager.updateAppWidget(appWidgetId, view);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Standard widget broadcasts are dispatched by the superclass first.
		super.onReceive(context, intent);

		final String action = intent.getAction();
		if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			final int appWidgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			// A deleted broadcast without an id falls back to INVALID_APPWIDGET_ID and is ignored.
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				this.onDeleted(context, new int[] {
					appWidgetId
				});
			}
		}
	}

    /**
     * Makes a w by h ARGB_4444 bitmap and draws grey text centred on x = 170 with its baseline at
     * y = 40, always with the JandaEverydayCasual asset; for w = 350 the centre sits 5 pixels left
     * of the middle.
     */
    public static Bitmap fontRender(String text, int w, int h, int size, Context context, int appWidgetId) {  	
   	     Bitmap myBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
   	     Canvas myCanvas = new Canvas(myBitmap);
   	     Paint paint = new Paint();
   	  	 Typeface handmade = Typeface.createFromAsset(context.getAssets(), "fonts/JandaEverydayCasual.ttf");	
   		 paint.setAntiAlias(true);
   		 paint.setSubpixelText(true);
   		 paint.setTypeface(handmade);
   		 paint.setStyle(Paint.Style.FILL);
   		 paint.setColor(Color.rgb(95, 95, 95));
   		 paint.setTextSize(size);
   		 paint.setTextAlign(Paint.Align.CENTER);
   		 myCanvas.drawText(text, 170, 40, paint);
         return myBitmap;
    }

    /**
     * Draws blue text with its baseline at y = 30 in the font stored for appWidgetId, and text
     * wider than w is clipped.
     */
    public static Bitmap fontRender2(String text, int w, int h, int size, Context context, int appWidgetId) {  	
   	     Bitmap myBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
   	     Canvas myCanvas = new Canvas(myBitmap);
   	     Paint paint = new Paint();
     	 Typeface handmade;
		// "Font 2" and "Font 3" select their own asset, while "Font 1", the default, or any
		// unknown value uses JandaEverydayCasual.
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
   		 paint.setColor(Color.rgb(95, 95, 255));
   		 paint.setTextSize(size);
   		 paint.setTextAlign(Paint.Align.CENTER);
   		 myCanvas.drawText(text, 170, 30, paint);
         return myBitmap;
    }
}
