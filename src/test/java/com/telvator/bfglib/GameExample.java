/*
 * Runs both screens one after the other in a single method and prints what each shows, asserting
 * nothing. The start page and zip are staged before the browser activity is built, and destroy
 * clears them before the dashboard opens. GameHost.runFor is the only thing that moves time
 * forward. ShadowLoadedWebView reports each page as fully loaded, so the loading overlay can fade
 * out.
 */
package com.telvator.bfglib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays a game's part on a device that Robolectric stands in for. It stages a start
 * page with its zip of images, opens the in-game web browser, then the more-games dashboard, presses
 * the mail button, and prints what each screen shows. Run: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLoadedWebView.class)
public class GameExample {

	@Test
	public void run() throws IOException {
		// Pauses frames before any activity exists, so the pulsing loading text advances only as
		// runFor moves the clock.
		GameHost.pauseFrames();
		bfgWebBrowser.initWithStartPage("http://localhost/start.html",
				GameHost.zipWith("web_button_back.png", "web_button_back_down.png", "web_background.png"));
		// setup() runs create, start and resume, which shows the licence dialog and starts the
		// page load; the 100 ms that follow let the first frames draw.
		bfgWebBrowser browser = Robolectric.buildActivity(bfgWebBrowser.class, new Intent()).setup().get();
		GameHost.runFor(100);
		printLicence(browser);
		// 5000 and 5001 are the ids the browser tests use for the back button and the web view. In
		// the web view's parent, child 2 is the loading overlay and child 3 is the loading text.
		WebView page = (WebView) browser.findViewById(5001);
		ViewGroup root = (ViewGroup) page.getParent();
		System.out.println("Browser back button: " + ((Button) browser.findViewById(5000)).getText());
		System.out.println("Browser page: " + shadowOf(page).getLastLoadedUrl());
		System.out.println("Browser loading text: " + ((TextView) root.getChildAt(3)).getText());
		// Three seconds of frames give the loaded page time to fade the overlay out before its
		// visibility is read.
		GameHost.runFor(3000);
		System.out.println("Browser once the page is in: loading overlay "
				+ (root.getChildAt(2).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		browser.findViewById(5000).performClick();
		// Clears the staged page and zip, so nothing from the browser carries over into the
		// dashboard.
		bfgWebBrowser.destroy();

		bfgpromodashboardMoreGamesViewController dashboard = Robolectric.buildActivity(bfgpromodashboardMoreGamesViewController.class, new Intent()).setup().get();
		GameHost.runFor(100);
		printLicence(dashboard);
		// The device id is set before the click because the mail body ends with it.
		Settings.Secure.putString(dashboard.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a0d2b7e4188");
		Button mail = (Button) dashboard.findViewById(bfgpromodashboardMoreGamesView.MAIL_BTN);
		System.out.println("More games mail button: " + mail.getText());
		mail.performClick();
		// The mail intent arrives wrapped in a chooser, so its fields are read from the chooser's
		// EXTRA_INTENT.
		Intent chooser = shadowOf(dashboard).getNextStartedActivityForResult().intent;
		Intent mailIntent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		System.out.println("Mail to: " + mailIntent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		System.out.println("Mail subject: " + mailIntent.getStringExtra(Intent.EXTRA_SUBJECT));
		System.out.println("Mail body: " + mailIntent.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static void printLicence(Activity screen) {
		// The Kiwi licence check shows its refusal dialog during each screen's setup, so the
		// latest dialog belongs to the screen just built.
		System.out.println(screen.getClass().getSimpleName() + " licence dialog: "
				+ (ShadowDialog.getLatestDialog().isShowing() ? "shown (the stand-in refuses every licence)" : "none"));
	}
}
