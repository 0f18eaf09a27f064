/*
 * Checks the three pro widget providers side by side, each added to Robolectric's host with the
 * pro layout. The tests confirm that each provider draws five line bitmaps 350 wide, that the link
 * line opens NoteItListBrowser, which lines follow a saved font, and that a delete broadcast
 * without ids does not throw. The last test starts the browser activity alone and checks the store
 * intent it sends before it finishes.
 */
package com.alratec.noteit.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/** The three pro notice widgets and the store page that their link opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteItListWidgetproTest {

	/**
	 * The providers share the pro layout, so each test loops over all three with the same view
	 * ids.
	 */
	private static final List<Class<? extends AppWidgetProvider>> PROS =
			Arrays.asList(NoteItListWidgetpro.class, NoteItListWidgetpro2.class, NoteItListWidgetpro3.class);

	private final Application context = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(context));

	private static Bitmap line(View widget, int viewId) {
		return ((BitmapDrawable) ((ImageView) widget.findViewById(viewId)).getDrawable()).getBitmap();
	}

	@Test
	public void updateDrawsFiveLinesAndLinkOpensBrowser() {
		for (Class<? extends AppWidgetProvider> pro : PROS) {
			View widget = home.getViewFor(home.createWidget(pro, R.layout.pro));
			for (int viewId : new int[] {R.id.notice, R.id.click, R.id.size, R.id.noads, R.id.link}) {
				assertEquals(350, line(widget, viewId).getWidth());
			}
			widget.findViewById(R.id.link).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(context).getNextStartedActivity();
			// The provider's simple name is the failure message, which shows which of the three
			// failed.
			assertEquals(pro.getSimpleName(), NoteItListBrowser.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void savedFontChangesTheLinesThatReadIt() {
		// By index: the first provider draws the notice line with the saved font and keeps the
		// link fixed, while the second and third do the reverse.
		int[] following = {R.id.notice, R.id.link, R.id.link};
		int[] fixed = {R.id.link, R.id.notice, R.id.notice};
		for (int i = 0; i < PROS.size(); i++) {
			int id = home.createWidget(PROS.get(i), R.layout.pro);
			Bitmap followingBefore = line(home.getViewFor(id), following[i]);
			Bitmap fixedBefore = line(home.getViewFor(id), fixed[i]);
			NoteItListWidgetPref.saveFontPref(context, id, "Font 2");
			// The "before" bitmaps were drawn when the widget was added, and onUpdate on the
			// host's provider instance renders the lines again after "Font 2" is saved.
			home.getAppWidgetProviderFor(id).onUpdate(context, AppWidgetManager.getInstance(context), new int[] {id});
			assertFalse(PROS.get(i).getSimpleName(), followingBefore.sameAs(line(home.getViewFor(id), following[i])));
			assertTrue(PROS.get(i).getSimpleName(), fixedBefore.sameAs(line(home.getViewFor(id), fixed[i])));
		}
	}

	@Test
	public void deleteWithoutIdIsIgnored() throws Exception {
		for (Class<? extends AppWidgetProvider> pro : PROS) {
			// There is no assertion: the test passes as long as no provider throws.
			pro.getDeclaredConstructor().newInstance().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED));
		}
	}

	@Test
	public void browserOpensTheStorePageAndCloses() {
		NoteItListBrowser browser = Robolectric.buildActivity(NoteItListBrowser.class).setup().get();
		Intent market = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The URI carries getPackageName(), which in this test is com.alratec.noteit.list.
		assertEquals(Uri.parse("market://details?id=com.alratec.noteit.list"), market.getData());
		assertTrue(browser.isFinishing());
	}
}
