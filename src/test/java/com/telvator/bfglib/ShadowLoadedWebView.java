package com.telvator.bfglib;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web view whose page has finished loading, as a device's would once the page is in.
 */
@Implements(WebView.class)
public class ShadowLoadedWebView extends ShadowWebView {

	@Implementation
	protected int getProgress() {
		return 100;
	}
}
