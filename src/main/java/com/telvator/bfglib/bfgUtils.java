package com.telvator.bfglib;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import java.io.IOException;
import java.io.InputStream;

public class bfgUtils {

	private static final bfgUtils sInstance = new bfgUtils();

	public static bfgUtils sharedInstance() {
		return sInstance;
	}

	/**
	 * The screen's size class: small 0, normal 1, large 2, xlarge 3. Anything else counts as
	 * normal, so the result always indexes the four-entry tables of bfgWebBrowser.
	 */
	public int getScreenResolutionType() {
		switch(Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				return 0;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				return 2;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				return 3;
			default:
				return 1;
		}
	}

	// The named image decoded from the zip; null when no zip was staged or it lacks the image.
	public static Bitmap loadImageFromZipFile(ZipLoaderVM zipFile, String name) {
		if(zipFile == null) {
			return null;
		}
		try(InputStream in = zipFile.getInputStream(name)) {
			return (in != null) ? BitmapFactory.decodeStream(in) : null;
		}
		catch(IOException e) {
			return null;
		}
	}

	// What follows the last '.' of the current activity's package name.
	public static String lastPartOfBundleIdentifier() {
		String bundleIdentifier = bfgManager.sharedInstance().mCurrentActivity.getPackageName();
		return bundleIdentifier.substring(bundleIdentifier.lastIndexOf('.') + 1);
	}

	// The device's id.
	public static String bfgUDID() {
		return Settings.Secure.getString(bfgManager.sharedInstance().mCurrentActivity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
