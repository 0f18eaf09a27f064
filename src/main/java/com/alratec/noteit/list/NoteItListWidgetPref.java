/*
 * Lets the user configure one widget instance with four tab labels, a design and a font, all kept
 * in one shared preferences file under keys that end in the widget id. onCreate reads the id from
 * the launching intent, picks one of three layouts from the stored design, fills the fields from
 * stored values and draws them in the stored font. Save writes every value back, asks
 * NoteItListWidgetProvider to redraw that id and returns RESULT_OK with the id, while Cancel or
 * back leaves RESULT_CANCELED. The static load helpers are also called by the widget providers, so
 * both sides read the same keys.
 */
package com.alratec.noteit.list;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class NoteItListWidgetPref extends Activity {

	/**
	 * One file holds the settings of every widget instance; entries differ only by the id suffix
	 * on each key.
	 */
	static final String PREFS_NAME = "com.alratec.noteit.NoteItWidgetConfigure";
    /**
     * The full key is this prefix, then the tab number, then the widget id with no separator, so
     * tab 2 of widget 15 is stored as "tabtext215".
     */
    private static final String PREF_TABTEXT_KEY = "tabtext";
	/**
	 * The full key is this prefix followed by the widget id, so widget 15 uses "font15" and
	 * "design15".
	 */
	private static final String PREF_FONT_KEY = "font";
	private static final String PREF_DESIGN_KEY = "design";
    
    private TextView notice;
	private EditText tab1;
	private EditText tab2;
	private EditText tab3;
	private EditText tab4;
	private Spinner design;
	private Spinner font;
	private Button save;
	private Button cancel;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that leaving by back or Cancel reports the configuration as cancelled; Save
		// sets RESULT_OK.
		setResult(RESULT_CANCELED);


	        
		// Without extras nothing is inflated or wired up, so the screen stays empty and the result
		// stays RESULT_CANCELED.
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing id falls back to INVALID_APPWIDGET_ID, and every lookup below then uses
            // that value as the suffix and gets the defaults.
            int mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, 
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            
			setContentView(R.layout.preferences);
			// A missing design loads as "Design 1", and any value other than "Design 2" or "Design
			// 3" falls through to the default preferences layout.
			if(loadDesignPref(NoteItListWidgetPref.this,mAppWidgetId).equals("Design 2")){
					setContentView(R.layout.preferences2);
			}  else if(loadDesignPref(NoteItListWidgetPref.this,mAppWidgetId).equals("Design 3")){
				setContentView(R.layout.preferences3);
			}  else {
				setContentView(R.layout.preferences);
			}
			
			// These lookups run after the final setContentView, so each of the three layouts has
			// to define every one of these ids.
			notice = (TextView) findViewById(R.id.notice);
			tab1 = (EditText) findViewById(R.id.tab1);
			tab2 = (EditText) findViewById(R.id.tab2);
			tab3 = (EditText) findViewById(R.id.tab3);
			tab4 = (EditText) findViewById(R.id.tab4);
			design = (Spinner) findViewById(R.id.design);
			font = (Spinner) findViewById(R.id.font);
			save = (Button) findViewById(R.id.save);
			cancel = (Button) findViewById(R.id.cancel);
					
			// The spinner lists R.array.design in order, and positionDesign returns an index into
			// this same list.
			ArrayAdapter<CharSequence> adapterDesign = ArrayAdapter.createFromResource(this, R.array.design,
					android.R.layout.simple_spinner_item);
			adapterDesign.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			design.setAdapter(adapterDesign);
			ArrayAdapter<CharSequence> adapterFont = ArrayAdapter.createFromResource(this, R.array.font,
					android.R.layout.simple_spinner_item);
			adapterFont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			font.setAdapter(adapterFont);
			Typeface handmade;
			// Same mapping as the providers use: "Font 2" and "Font 3" pick their own asset, while
			// the "Font 1" default or any other value uses JandaEverydayCasual.
			if(loadFontPref(NoteItListWidgetPref.this,mAppWidgetId).equals("Font 2")){
			      handmade = Typeface.createFromAsset(getAssets(), "fonts/Chantelli_Antiqua.ttf");
			} else if(loadFontPref(NoteItListWidgetPref.this,mAppWidgetId).equals("Font 3")){
			      handmade = Typeface.createFromAsset(getAssets(), "fonts/GeosansLight.ttf");
			} else {
			      handmade = Typeface.createFromAsset(getAssets(), "fonts/JandaEverydayCasual.ttf");	
			}
			
			notice.setTypeface(handmade);
			tab1.setTypeface(handmade);
			tab2.setTypeface(handmade);
			tab3.setTypeface(handmade);
			tab4.setTypeface(handmade);
			
			// A tab that was never saved loads as an empty string, so its field starts blank.
			tab1.setText(loadtabPref(NoteItListWidgetPref.this,mAppWidgetId,1));
			tab2.setText(loadtabPref(NoteItListWidgetPref.this,mAppWidgetId,2));
			tab3.setText(loadtabPref(NoteItListWidgetPref.this,mAppWidgetId,3));
			tab4.setText(loadtabPref(NoteItListWidgetPref.this,mAppWidgetId,4));
			// The stored text becomes a spinner index, so "Design 3" is restored as position 2.
			design.setSelection(positionDesign(NoteItListWidgetPref.this,mAppWidgetId), true);
			font.setSelection(positionFont(NoteItListWidgetPref.this,mAppWidgetId), true);
			
			save.setTypeface(handmade);
			cancel.setTypeface(handmade);
			save.setOnClickListener(SaveListener);
			cancel.setOnClickListener(CancelListener);
        }

	}
	
	 /**
	  * Reads the widget id from the intent again instead of keeping it from onCreate.
	  */
	 private View.OnClickListener SaveListener = new View.OnClickListener() {
	       public void onClick(View v) {
	            final Context context = NoteItListWidgetPref.this;
	            
	     		Bundle extras = getIntent().getExtras();
	            if (extras != null) {
	                int mAppWidgetId = extras.getInt(
	                        AppWidgetManager.EXTRA_APPWIDGET_ID, 
	                        AppWidgetManager.INVALID_APPWIDGET_ID);
	            	
	    			String addTabtext1 = tab1.getText().toString();
	    			String addTabtext2 = tab2.getText().toString();
	            	String addTabtext3 = tab3.getText().toString();
	            	String addTabtext4 = tab4.getText().toString();
	            	// Stores the display text of the chosen spinner entry, and that is the exact
	            	// string the loaders later compare against "Design 2" or "Font 3".
	            	String addDesignPref = design.getSelectedItem().toString();
	            	String addFontPref = font.getSelectedItem().toString();
	            	
	            	// All values are committed before the widget update below, so the redraw reads
	            	// the new settings.
	            	saveDesignPref(context, mAppWidgetId, addDesignPref);
	            	saveFontPref(context, mAppWidgetId, addFontPref);
	            	
	            	saveTabPref(context, mAppWidgetId,addTabtext1, 1);
	            	saveTabPref(context, mAppWidgetId,addTabtext2, 2);
	            	saveTabPref(context, mAppWidgetId,addTabtext3, 3);
	            	saveTabPref(context, mAppWidgetId,addTabtext4, 4);
	            	
	    			// Create a Widget Manager Instance
	            	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    			// Redraws the widget with the new settings before the result is returned and
	    			// the activity closes.
	    			NoteItListWidgetProvider.updateAppWidget(context, appWidgetManager, mAppWidgetId);
	    			// The home screen keeps the new widget only when the result is OK for its id.
	    			Intent resultValue = new Intent();
	    			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
	    			setResult(RESULT_OK, resultValue);

	            }
	                
		   	    // Runs even when there are no extras, and in that case the result set in onCreate,
		   	    // RESULT_CANCELED, is kept.
		   	    finish();
		            }
		
	    };

    
		    /**
		     * Finishes without touching the result, so the RESULT_CANCELED set in onCreate is what
		     * the caller gets.
		     */
		    private View.OnClickListener CancelListener = new View.OnClickListener() {
		       public void onClick(View v) {
		    	   finish();
		    	   }
		    };
		    
			/**
			 * Writes the text of tab Num for one widget; each call opens its own editor, so Save
			 * makes four separate commits for the tabs.
			 */
			static void saveTabPref(Context context, int mAppWidgetId, String text, int Num) {
				// commit writes synchronously so the following widget
				// update reads the new value.
				SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
				prefs.putString(PREF_TABTEXT_KEY + Num + mAppWidgetId, text);
				prefs.commit();
			}
			
			/**
			 * Each call commits on its own, so one Save runs six synchronous writes in all.
			 */
			static void saveFontPref(Context context, int mAppWidgetId, String text) {
				SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
				prefs.putString(PREF_FONT_KEY + mAppWidgetId, text);
				prefs.commit();
			}
			
			static void saveDesignPref(Context context, int mAppWidgetId, String text) {
				SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
				prefs.putString(PREF_DESIGN_KEY + mAppWidgetId, text);
				prefs.commit();
			}
			
			/**
			 * Returns an empty string when the tab was never saved for this widget id.
			 */
			public static String loadtabPref(Context context, int mAppWidgetId, int Num) {
				SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				String tabtext = prefs.getString(PREF_TABTEXT_KEY + Num + mAppWidgetId, "");
				return tabtext;
			}
			
			/**
			 * Returns "Design 1" when nothing was saved, and the layout and spinner code treat
			 * that value as the default.
			 */
			public static String loadDesignPref(Context context, int mAppWidgetId) {
				SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				String design = prefs.getString(PREF_DESIGN_KEY + mAppWidgetId, "Design 1");
				return design;
			}
			
			/**
			 * Returns "Font 1" when nothing was saved, and every font mapping treats that value as
			 * the default.
			 */
			public static String loadFontPref(Context context, int mAppWidgetId) {
				SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				String font = prefs.getString(PREF_FONT_KEY + mAppWidgetId, "Font 1");
				return font;
			}
			/**
			 * Each comparison reads the preference again, and any value other than the two named
			 * designs maps to 0.
			 */
			public static int positionDesign(Context context, int mAppWidgetId) {
				int design;
				if(loadDesignPref(context,mAppWidgetId).equals("Design 2")){
						design = 1;
				}  else if(loadDesignPref(context,mAppWidgetId).equals("Design 3")){
						design = 2;
				}  else {
						design = 0;
				}
				return design;
			}
			
			/**
			 * Works like positionDesign for fonts, so "Font 2" maps to 1, "Font 3" maps to 2 and
			 * anything else maps to 0.
			 */
			public static int positionFont(Context context, int mAppWidgetId) {
				int font;
				if(loadFontPref(context,mAppWidgetId).equals("Font 2")){
						font = 1;
				}  else if(loadFontPref(context,mAppWidgetId).equals("Font 3")){
					font = 2;
				}  else {
						font = 0;
				}
				return font;
			}
}
