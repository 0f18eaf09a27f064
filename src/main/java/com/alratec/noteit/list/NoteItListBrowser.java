package com.alratec.noteit.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened by the "Click here" line of the pro widgets: shows this app's page in the store, then
 * closes.
 */
public class NoteItListBrowser extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built from getPackageName, so the link always shows the installed package's own store
		// page; finish leaves nothing behind.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		startActivity(market);
		finish();
	}
}
