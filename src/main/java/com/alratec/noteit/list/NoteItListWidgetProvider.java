/*
 * Runs a home-screen widget that shows five task lines, each with a checked or unchecked image and
 * a text image drawn in a custom font. Each line's state and text are read from stored preferences
 * through NoteItListWidgetConfigure. Tapping a line's text opens that configure activity for the
 * line. Tapping its state image broadcasts ACTION_WIDGET_RECEIVER back to this provider, which
 * sets or cancels the line's alarm, toggles the state and redraws every instance. Alarm
 * PendingIntents and Calendars come from static collections on the configure class, keyed by
 * appWidgetId*10+line, the same key used as request code here.
 */
package com.alratec.noteit.list;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.RemoteViews;

public class NoteItListWidgetProvider extends AppWidgetProvider{

	/**
	 * Action set on the state-button broadcasts built in updateAppWidget and matched in onReceive
	 * to recognise a toggle tap.
	 */
	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
	public static String ACTION_TEXT_CHANGED = "taskEntered";
	/**
	 * Action put on the intents that open the configure activity for one line.
	 */
	public static String ACTION_WIDGET_CONFIGURE = "ConfigureWidget";
	
	public static int getState(Context context, int appWidgetId, int line) {
		return NoteItListWidgetConfigure.loadStatePref(context, appWidgetId, line);
	}
	
	public static String getTaskText(Context context, int appWidgetId, int line) {
		return NoteItListWidgetConfigure.loadTaskPref(context, appWidgetId, line);
	}
	
	/**
	 * Toggles between 0 and 1: a stored value of 1 or more resets to 0, and anything lower becomes
	 * old+1. So 0 becomes 1, 1 becomes 0, and an out-of-range value such as 3 also resets to 0.
	 */
	public static void IncrState(Context context, int appWidgetId, int line) {
		int oldstate = NoteItListWidgetConfigure.loadStatePref(context, appWidgetId, line);
		if(oldstate>=1){
			NoteItListWidgetConfigure.saveStatePref(context, appWidgetId, 0, line);
		} else {
			NoteItListWidgetConfigure.saveStatePref(context, appWidgetId, oldstate+1, line);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Each id is rebuilt independently by updateAppWidget, which is also the path onReceive
		// uses after a toggle.
		final int N = appWidgetIds.length;
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
	}

	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId){
			
		// Construct the RemoteViews object
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgetcheck);
		int statetosave = NoteItListWidgetConfigure.loadStatePref(context, appWidgetId, 1);
		if (statetosave == 0) {
			views.setImageViewResource(R.id.buttonstate1, R.drawable.unckeck);
		} else {
			views.setImageViewResource(R.id.buttonstate1, R.drawable.check);
		}
		
		int statetosave2 = NoteItListWidgetConfigure.loadStatePref(context, appWidgetId, 2);
		if (statetosave2 == 0) {
			views.setImageViewResource(R.id.buttonstate2, R.drawable.unckeck);
		} else {
			views.setImageViewResource(R.id.buttonstate2, R.drawable.check);
		}
		
		int statetosave3 = NoteItListWidgetConfigure.loadStatePref(context, appWidgetId, 3);
		if (statetosave3 == 0) {
			views.setImageViewResource(R.id.buttonstate3, R.drawable.unckeck);
		} else {
			views.setImageViewResource(R.id.buttonstate3, R.drawable.check);
		}
		
		int statetosave4 = NoteItListWidgetConfigure.loadStatePref(context, appWidgetId, 4);
		if (statetosave4 == 0) {
			views.setImageViewResource(R.id.buttonstate4, R.drawable.unckeck);
		} else {
			views.setImageViewResource(R.id.buttonstate4, R.drawable.check);
		}
		
		int statetosave5 = NoteItListWidgetConfigure.loadStatePref(context, appWidgetId, 5);
		if (statetosave5 == 0) {
			views.setImageViewResource(R.id.buttonstate5, R.drawable.unckeck);
		} else {
			views.setImageViewResource(R.id.buttonstate5, R.drawable.check);
		}
		
		// Each task text is drawn into a 210x30 bitmap by fontRender, so the custom font asset
		// appears in the widget's ImageView. A null stored text would throw inside fontRender.
		views.setImageViewBitmap(R.id.tasktext1, fontRender(NoteItListWidgetConfigure.loadTaskPref(context, appWidgetId, 1), 210, 30, context));
		views.setImageViewBitmap(R.id.tasktext2, fontRender(NoteItListWidgetConfigure.loadTaskPref(context, appWidgetId, 2), 210, 30, context));
		views.setImageViewBitmap(R.id.tasktext3, fontRender(NoteItListWidgetConfigure.loadTaskPref(context, appWidgetId, 3), 210, 30, context));
		views.setImageViewBitmap(R.id.tasktext4, fontRender(NoteItListWidgetConfigure.loadTaskPref(context, appWidgetId, 4), 210, 30, context));
		views.setImageViewBitmap(R.id.tasktext5, fontRender(NoteItListWidgetConfigure.loadTaskPref(context, appWidgetId, 5), 210, 30, context));
		
		//Per ogni tasto
		Intent configIntent1 = 		new Intent(context, 	NoteItListWidgetConfigure.class);
		// The "appWidgetId" and "line" extras tell the configure activity which widget and row to
		// edit.
		configIntent1.putExtra("appWidgetId", appWidgetId);
		configIntent1.putExtra("line", 1);
		configIntent1.setAction(ACTION_WIDGET_CONFIGURE);
		Intent configIntent2 = 		new Intent(context, 	NoteItListWidgetConfigure.class);
		configIntent2.putExtra("appWidgetId", appWidgetId);
		configIntent2.putExtra("line", 2);
		configIntent2.setAction(ACTION_WIDGET_CONFIGURE);
		Intent configIntent3 = 		new Intent(context, 	NoteItListWidgetConfigure.class);
		configIntent3.putExtra("appWidgetId", appWidgetId);
		configIntent3.putExtra("line", 3);
		configIntent3.setAction(ACTION_WIDGET_CONFIGURE);
		Intent configIntent4 = 		new Intent(context, 	NoteItListWidgetConfigure.class);
		configIntent4.putExtra("appWidgetId", appWidgetId);
		configIntent4.putExtra("line", 4);
		configIntent4.setAction(ACTION_WIDGET_CONFIGURE);
		Intent configIntent5 = 		new Intent(context, 	NoteItListWidgetConfigure.class);
		configIntent5.putExtra("appWidgetId", appWidgetId);
		configIntent5.putExtra("line", 5);
		configIntent5.setAction(ACTION_WIDGET_CONFIGURE);
		
		
		// Explicit broadcasts to this provider carry the same two extras, which onReceive reads to
		// know which row was tapped.
		Intent actionIntent1 = 		new Intent(context, 	NoteItListWidgetProvider.class);
		actionIntent1.setAction(ACTION_WIDGET_RECEIVER);
		actionIntent1.putExtra("appWidgetId",  appWidgetId);
		actionIntent1.putExtra("line",  1);
		Intent actionIntent2 = 		new Intent(context, 	NoteItListWidgetProvider.class);
		actionIntent2.setAction(ACTION_WIDGET_RECEIVER);
		actionIntent2.putExtra("appWidgetId",  appWidgetId);
		actionIntent2.putExtra("line",  2);
		Intent actionIntent3 = 		new Intent(context, 	NoteItListWidgetProvider.class);
		actionIntent3.setAction(ACTION_WIDGET_RECEIVER);
		actionIntent3.putExtra("appWidgetId",  appWidgetId);
		actionIntent3.putExtra("line",  3);
		Intent actionIntent4 = 		new Intent(context, 	NoteItListWidgetProvider.class);
		actionIntent4.setAction(ACTION_WIDGET_RECEIVER);
		actionIntent4.putExtra("appWidgetId",  appWidgetId);
		actionIntent4.putExtra("line",  4);
		Intent actionIntent5 = 		new Intent(context, 	NoteItListWidgetProvider.class);
		actionIntent5.setAction(ACTION_WIDGET_RECEIVER);
		actionIntent5.putExtra("appWidgetId",  appWidgetId);
		actionIntent5.putExtra("line",  5);
		
		PendingIntent actionPendingIntent1	= PendingIntent.getBroadcast(context, appWidgetId*10+1, actionIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent actionPendingIntent2	= PendingIntent.getBroadcast(context,  appWidgetId*10+2, actionIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent actionPendingIntent3	= PendingIntent.getBroadcast(context,  appWidgetId*10+3, actionIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent actionPendingIntent4	= PendingIntent.getBroadcast(context, appWidgetId*10+4, actionIntent4, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent actionPendingIntent5	= PendingIntent.getBroadcast(context,  appWidgetId*10+5, actionIntent5, PendingIntent.FLAG_UPDATE_CURRENT);
	
		// These reuse the same codes as the broadcasts without clashing, because activity and
		// broadcast PendingIntents are matched separately.
		PendingIntent configPendingIntent1 = PendingIntent.getActivity(context, appWidgetId*10+1, configIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent configPendingIntent2 = PendingIntent.getActivity(context, appWidgetId*10+2, configIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent configPendingIntent3 = PendingIntent.getActivity(context, appWidgetId*10+3, configIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent configPendingIntent4 = PendingIntent.getActivity(context, appWidgetId*10+4, configIntent4, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent configPendingIntent5 = PendingIntent.getActivity(context, appWidgetId*10+5, configIntent5, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Text images open the editor for their row, while the state images are wired to toggle
		// below.
		views.setOnClickPendingIntent(R.id.tasktext1, configPendingIntent1);
		views.setOnClickPendingIntent(R.id.tasktext2, configPendingIntent2);
		views.setOnClickPendingIntent(R.id.tasktext3, configPendingIntent3);
		views.setOnClickPendingIntent(R.id.tasktext4, configPendingIntent4);
		views.setOnClickPendingIntent(R.id.tasktext5, configPendingIntent5);

		views.setOnClickPendingIntent(R.id.buttonstate1, actionPendingIntent1);
		views.setOnClickPendingIntent(R.id.buttonstate2, actionPendingIntent2);
		views.setOnClickPendingIntent(R.id.buttonstate3, actionPendingIntent3);
		views.setOnClickPendingIntent(R.id.buttonstate4, actionPendingIntent4);
		views.setOnClickPendingIntent(R.id.buttonstate5, actionPendingIntent5);
		
		// Instruct the widget manager to update the widget 
		appWidgetManager.updateAppWidget(appWidgetId, views);
	
		}

	@Override	
	public void onReceive(Context context, Intent intent) {
	  // AppWidgetProvider.onReceive routes the standard widget broadcasts, such as update and
	  // deleted, to the matching callbacks.
	  super.onReceive(context, intent);
	  
	  String action = intent.getAction();
	  
	
	  // A deleted broadcast is forwarded to onDeleted only when it carries a real widget id.
	  if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
		  final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		  if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			  this.onDeleted(context, new int[] {appWidgetId});
		  } 
	  } else if (intent.getAction().equals(ACTION_WIDGET_RECEIVER)) {
	
	  	  //check bundle for extras
		  Bundle extras = intent.getExtras();
		  
		  // The toggle path runs only when the intent has extras, which the intents built in
		  // updateAppWidget always do.
		  if (extras != null) {
			  // A missing id falls back to INVALID_APPWIDGET_ID, and a missing line falls back to
			  // row 1.
			  int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
			  int line = extras.getInt("line", 1 );
			  // The state is read before IncrState runs. State 0 means the row is about to become
			  // checked, so its alarm is cancelled. Any other state means it is about to be
			  // unchecked, so the alarm is set again.
			  int state = getState(context, appWidgetId, line);
			  if(state==0){
				  //cancel notification
				  if(NoteItListWidgetConfigure.alarms.get(appWidgetId*10+line) != null){
					  AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					  am.cancel(NoteItListWidgetConfigure.alarms.get(appWidgetId*10+line));
				  }
			  } else {
				  //set notification
				  if(NoteItListWidgetConfigure.alarms.get(appWidgetId*10+line) != null){
					  // Re-arming needs both a stored alarm PendingIntent and a stored Calendar.
					  // The RTC_WAKEUP alarm fires at that Calendar's wall-clock time in
					  // milliseconds.
					  if(NoteItListWidgetConfigure.calendars.get(appWidgetId*10+line) != null) {
					  AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					  am.set(AlarmManager.RTC_WAKEUP, NoteItListWidgetConfigure.calendars.get(appWidgetId*10+line).getTimeInMillis(), NoteItListWidgetConfigure.alarms.get(appWidgetId*10+line));
					  }
				  }
			  }
			  // The toggle is saved after the alarm decision, so the redraw below shows the new
			  // state.
			  IncrState(context, appWidgetId, line);
			  // Get all ids
			  AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			  // Every instance of this provider is redrawn, not only the tapped one, because all
			  // ids are fetched for this component.
			  ComponentName thisAppWidget = new ComponentName(context.getPackageName(), NoteItListWidgetProvider.class.getName());
			  int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
			  onUpdate(context, appWidgetManager, appWidgetIds);
		  }
	  }    
	  super.onReceive(context, intent);
	  
	} 
	
	 /**
	  * Draws txt on a transparent w x h bitmap with the font asset loaded on each call. Text
	  * starts at x 0 with its baseline at y 20, at size 25, so in a 30-pixel-high bitmap
	  * descenders have about 10 pixels below the baseline. Text wider than w is clipped. Lowercase
	  * "i" has already been replaced with "!" at this point.
	  */
	 public static Bitmap fontRender(String txt, int w, int h, Context context) {
		  //creating bitmap object with width and height
		  txt = txt.replace("i", "!");
		  	Bitmap myBitmap;
		    // ARGB_4444 keeps an alpha channel, so the area outside the glyphs stays see-through
		    // over the widget background.
		    myBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		    //constructs a mutable bitmap
		    Canvas myCanvas = new Canvas(myBitmap);
		    //a canvas into which you can draw
		    //constructs an instance of Paint class
		    Paint paint = new Paint();
		    
		    //set a typeface
		    Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Writing_Stuff.ttf");
		    // Anti-aliasing and subpixel positioning smooth the glyph edges at this small size.
		    paint.setAntiAlias(true);
		    paint.setSubpixelText(true);
		    paint.setTypeface(myTypeface);
		    // FILL paints solid glyphs in the grey set next, rgb 85,85,85.
		    paint.setStyle(Paint.Style.FILL);
		    //set a color
		    paint.setColor(Color.rgb(85, 85, 85));
		    //set characters size
		    paint.setTextSize(25);
		    //set alignment
		    paint.setTextAlign(Paint.Align.LEFT);
		    //draw string on the bitmap
		    myCanvas.drawText(txt, 0,20, paint);
		    // The caller passes this bitmap to RemoteViews.setImageViewBitmap, so a fresh bitmap
		    // is made for every line on every update.
		    return myBitmap;
		  }


	}
