/*
 * Runs each check over both screen classes in turn and builds a fresh activity for each class.
 * Before every test, setUp stages a start page and a zip that holds only the background, because
 * the browser reads what initWithStartPage staged when it is created. tearDown's destroy clears
 * that staging, so no test inherits another's.
 */
package com.telvator.bfglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What both screens share: they report their lifecycle to bfgManager (each screen's own test
 * covers its finish) and run behind the app store's licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLifecycleTest {

	@Before
	public void setUp() throws IOException {
		GameHost.pauseFrames();
		bfgWebBrowser.initWithStartPage("http://localhost/start.html", GameHost.zipWith("web_background.png"));
	}

	@After
	public void tearDown() {
		bfgWebBrowser.destroy();
	}

	@Test
	public void screensTellTheManagerTheirLifecycle() {
		// Calling create() alone must already record the activity as current. The foreground class
		// is set only on resume and cleared on pause.
		for(Class<? extends Activity> screen : new Class[] { bfgWebBrowser.class, bfgpromodashboardMoreGamesViewController.class }) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent()).create();
			assertSame(controller.get(), bfgManager.sharedInstance().mCurrentActivity);
			controller.start().resume();
			assertEquals(screen, bfgManager.sharedInstance().mForegroundClass);
			controller.pause();
			assertNull(bfgManager.sharedInstance().mForegroundClass);
		}
	}

	@Test
	public void licenceRefusalDialogFinishesTheScreen() {
		for(Class<? extends Activity> screen : new Class[] { bfgWebBrowser.class, bfgpromodashboardMoreGamesViewController.class }) {
			Activity activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
			// The Kiwi check shows its refusal dialog during setup. Pressing the positive button
			// must finish the activity, and runFor gives the main looper time to run before the
			// check.
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			GameHost.runFor(100);
			assertTrue(activity.isFinishing());
		}
	}
}
