/*
 * Keeps one process-wide record of the library's screens, which the screens update through the
 * static lifecycle hooks and the tests read through the package-private fields. A field is cleared
 * only when the calling class matches what is recorded, so a stale call from an older screen
 * leaves a newer screen's entry alone.
 */
package com.telvator.bfglib;

import android.app.Activity;

/**
 * The library's record of its screens.
 */
public class bfgManager {

	private static final bfgManager sInstance = new bfgManager();

	// The last screen created, until it finishes.
	Activity mCurrentActivity;
	/**
	 * Set only for browser screens in activityCreated, and cleared only through removeWebBrowser;
	 * activityFinished leaves it in place.
	 */
	bfgWebBrowser mWebBrowser;
	// The screen class in the foreground; null when none is.
	Class<?> mForegroundClass;
	boolean mWindowed;

	public static bfgManager sharedInstance() {
		return sInstance;
	}

	public static void activityCreated(Activity activity) {
		sInstance.mCurrentActivity = activity;
		if(activity instanceof bfgWebBrowser) {
			sInstance.mWebBrowser = (bfgWebBrowser) activity;
		}
	}

	public static void resume(Class<?> activityClass) {
		sInstance.mForegroundClass = activityClass;
	}

	public static void pause(Class<?> activityClass) {
		// A pause from a class that is no longer in the foreground is ignored, so it cannot wipe
		// out the screen that replaced it.
		if(sInstance.mForegroundClass == activityClass) {
			sInstance.mForegroundClass = null;
		}
	}

	public static void activityFinished(Class<?> activityClass) {
		// Compares classes, not instances, so a finish from any screen of the recorded class
		// clears the record; a null record is left as it is.
		if(sInstance.mCurrentActivity != null && sInstance.mCurrentActivity.getClass() == activityClass) {
			sInstance.mCurrentActivity = null;
		}
	}

	public void removeWebBrowser() {
		mWebBrowser = null;
	}

	public void setWindowed(boolean windowed) {
		mWindowed = windowed;
	}
}
