/*
 * Tests the in-game browser, one behaviour per method. open stages a start page and a zip of the
 * named images, builds the activity and runs 100 ms of frames; tearDown's destroy clears the
 * staging before the next test. setUp pauses frames, so the pulsing loading text advances only
 * through GameHost.runFor. Views are reached by the ids 5000 and 5001, and by child position in
 * the web view's parent.
 */
package com.telvator.bfglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class bfgWebBrowserTest {

	private static final String START_PAGE = "http://localhost/start.html";
	/**
	 * The three image names the browser looks up in the zip; leaving one out exercises that
	 * image's fallback.
	 */
	private static final String[] ALL_IMAGES = { "web_button_back.png", "web_button_back_down.png", "web_background.png" };

	private bfgWebBrowser mBrowser;

	@Before
	public void setUp() {
		GameHost.pauseFrames();
	}

	@After
	public void tearDown() {
		bfgWebBrowser.destroy();
	}

	private void open(String... images) throws IOException {
		bfgWebBrowser.initWithStartPage(START_PAGE, GameHost.zipWith(images));
		mBrowser = Robolectric.buildActivity(bfgWebBrowser.class, new Intent()).setup().get();
		GameHost.runFor(100);
	}

	private Button backButton() {
		return (Button) mBrowser.findViewById(5000);
	}

	private WebView webView() {
		return (WebView) mBrowser.findViewById(5001);
	}

	// The root holds the back button, the web view, the loading overlay and the loading text.
	private View rootChild(int index) {
		return ((ViewGroup) webView().getParent()).getChildAt(index);
	}

	/**
	 * Each placeholder image has its own colour at the top-left pixel, so this value shows which
	 * image a view actually got.
	 */
	private static int pixel(android.graphics.drawable.Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
	}

	@Test
	public void opensTheStagedPageUnderTheLoadingOverlay() throws IOException {
		open(ALL_IMAGES);

		assertEquals(START_PAGE, shadowOf(webView()).getLastLoadedUrl());
		assertEquals("Back", backButton().getText().toString());
		assertEquals(0xFF1E3A8A, pixel(backButton().getBackground().getCurrent()));
		// setPressed changes which drawable getCurrent returns, so the two colours show that the
		// pressed and unpressed images are different entries from the zip.
		backButton().setPressed(true);
		assertEquals(0xFF9A3412, pixel(backButton().getBackground().getCurrent()));
		// When the zip holds a background, child 2 is an ImageView that shows that image.
		assertEquals(0xFF14532D, pixel(((ImageView) rootChild(2)).getDrawable()));
		TextView loading = (TextView) rootChild(3);
		assertEquals("Loading...", loading.getText().toString());
		assertTrue(loading.getAnimation() != null);
		// The browser must hand out the application's own asset manager.
		assertSame(RuntimeEnvironment.getApplication().getAssets(), mBrowser.getAssets());
	}

	@Test
	public void usesTheGradientWhenTheZipLacksTheBackground() throws IOException {
		open("web_button_back.png", "web_button_back_down.png");

		assertTrue(rootChild(2) instanceof GradientRelativeLayout);
	}

	@Test
	@Config(shadows = ShadowLoadedWebView.class)
	public void loadingOverlayAndTextFadeOutWhenThePageIsLoaded() throws IOException {
		open(ALL_IMAGES);
		assertEquals(View.VISIBLE, rootChild(2).getVisibility());

		GameHost.runFor(3000);

		assertEquals(View.INVISIBLE, rootChild(2).getVisibility());
		assertEquals(View.INVISIBLE, rootChild(3).getVisibility());
	}

	@Test
	public void followedLinkLoadsInTheSameWebView() throws IOException {
		open(ALL_IMAGES);

		// A true result means the browser handles the link itself and loads it into the same web
		// view.
		assertTrue(shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "http://localhost/next.html"));
		assertEquals("http://localhost/next.html", shadowOf(webView()).getLastLoadedUrl());
	}

	@Test
	public void backButtonAndBackKeyCloseTheBrowser() throws IOException {
		open(ALL_IMAGES);
		backButton().performClick();
		assertTrue(mBrowser.isFinishing());
		assertNull(bfgManager.sharedInstance().mWebBrowser);
		assertNull(bfgManager.sharedInstance().mCurrentActivity);

		// Reopens with a fresh activity for the key path because the first one is already
		// finishing; the key is sent as a full down and up pair.
		open(ALL_IMAGES);
		mBrowser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mBrowser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(mBrowser.isFinishing());
		assertNull(bfgManager.sharedInstance().mWebBrowser);
		assertNull(bfgManager.sharedInstance().mCurrentActivity);
	}

	@Test
	public void destroyClearsTheStagedPage() throws IOException {
		// Staging and then destroying before the activity exists leaves nothing to load: no URL
		// reaches the web view, and with no zip the overlay is the gradient.
		bfgWebBrowser.initWithStartPage(START_PAGE, GameHost.zipWith(ALL_IMAGES));
		bfgWebBrowser.destroy();
		mBrowser = Robolectric.buildActivity(bfgWebBrowser.class, new Intent()).setup().get();

		assertNull(shadowOf(webView()).getLastLoadedUrl());
		assertTrue(rootChild(2) instanceof GradientRelativeLayout);
	}

	@Test
	@Config(qualifiers = "small")
	public void sizesFollowTheScreenResolutionType() throws IOException {
		open(ALL_IMAGES);
		// A plain button's padding is the baseline, so the assertions check only what the browser
		// adds to it.
		int defaultPadding = new Button(mBrowser).getPaddingLeft();
		assertEquals(24.0f, ((TextView) rootChild(3)).getTextSize(), 0.01f);
		assertEquals(defaultPadding + 12, backButton().getPaddingLeft());

		// Switching to xlarge makes getScreenResolutionType return 3, and a fresh open takes sizes
		// from that entry: text size 32 and 22 extra padding.
		RuntimeEnvironment.setQualifiers("xlarge");
		open(ALL_IMAGES);
		assertEquals(32.0f, ((TextView) rootChild(3)).getTextSize(), 0.01f);
		assertEquals(defaultPadding + 22, backButton().getPaddingLeft());
	}
}
