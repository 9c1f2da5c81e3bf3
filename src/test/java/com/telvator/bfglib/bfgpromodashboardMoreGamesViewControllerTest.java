/*
 * Checks the more-games dashboard. setUp builds a fresh activity for each test, and the views are
 * found by the ids the view classes expose. The mail test reads the intent that the click started
 * through Robolectric's activity shadow instead of launching anything.
 */
package com.telvator.bfglib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class bfgpromodashboardMoreGamesViewControllerTest {

	private bfgpromodashboardMoreGamesViewController mDashboard;

	@Before
	public void setUp() {
		GameHost.pauseFrames();
		// Counts are process-wide, so they are cleared before the activity is built. Opening the
		// dashboard logs id 18, and the test expects exactly one such entry.
		bfgReporting.sharedInstance().mCounts.clear();
		mDashboard = Robolectric.buildActivity(bfgpromodashboardMoreGamesViewController.class, new Intent()).setup().get();
		GameHost.runFor(100);
	}

	private Button mailButton() {
		return (Button) mDashboard.findViewById(bfgpromodashboardMoreGamesView.MAIL_BTN);
	}

	@Test
	public void opensTheMoreGamesViewWindowed() {
		assertTrue(mDashboard.findViewById(bfgpromodashboardMoreGamesViewController.MOREGAMESVIEW_ID) instanceof bfgpromodashboardMoreGamesView);
		assertSame(mDashboard.findViewById(bfgpromodashboardMoreGamesViewController.MOREGAMESVIEW_ID), mailButton().getParent());
		assertEquals("Tell a friend", mailButton().getText().toString());
		assertTrue(bfgManager.sharedInstance().mWindowed);
		assertEquals(Integer.valueOf(1), bfgReporting.sharedInstance().mCounts.get(18));
		assertTrue(mDashboard.onlyDismissDashboard);
		assertSame(RuntimeEnvironment.getApplication().getAssets(), mDashboard.getAssets());
	}

	@Test
	public void mailButtonOpensAMailChooser() {
		// The id goes in before the click because the mail body is built from it when the button
		// is pressed.
		Settings.Secure.putString(mDashboard.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a0d2b7e4188");
		mailButton().performClick();

		assertEquals(Integer.valueOf(1), bfgReporting.sharedInstance().mCounts.get(29));
		// The click logs id 29 once and starts the chooser for a result with request code 1001.
		ShadowActivity.IntentForResult started = shadowOf(mDashboard).getNextStartedActivityForResult();
		assertEquals(1001, started.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
		// The mail intent itself is wrapped in the chooser's EXTRA_INTENT.
		Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "friends@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Tell a friend", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The expected name matches lastPartOfBundleIdentifier, which takes the package name after
		// its last dot; for example, a.b.game gives game.
		String app = mDashboard.getPackageName().substring(mDashboard.getPackageName().lastIndexOf('.') + 1);
		assertEquals("I am playing " + app + " and want to share it with you.\n\nDevice: 5f3c9a0d2b7e4188",
				mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void closeButtonDismissesTheDashboard() {
		// The base dashboard lays the close button out as child 0 of the root, above the main
		// view, so the test reaches it through the more-games view's parent.
		Button close = (Button) ((ViewGroup) mDashboard.findViewById(bfgpromodashboardMoreGamesViewController.MOREGAMESVIEW_ID).getParent()).getChildAt(0);
		assertEquals("Back", close.getText().toString());
		close.performClick();

		assertTrue(mDashboard.isFinishing());
		// The close click clears bfgManager's current activity because the finishing class matches
		// the one recorded at create.
		assertNull(bfgManager.sharedInstance().mCurrentActivity);
	}
}
