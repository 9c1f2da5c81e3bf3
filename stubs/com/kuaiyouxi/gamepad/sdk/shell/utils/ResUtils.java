// Stand-in for the gamepad shell that hosts the game: it gives the running application's own
// assets and package paths.
package com.kuaiyouxi.gamepad.sdk.shell.utils;

import android.app.ActivityThread;
import android.content.res.AssetManager;

public class ResUtils {

    public static AssetManager getAssets() {
        return ActivityThread.currentApplication().getAssets();
    }

    public static String getPackageResourcePath() {
        return ActivityThread.currentApplication().getPackageResourcePath();
    }

    public static String getPackageCodePath() {
        return ActivityThread.currentApplication().getPackageCodePath();
    }
}
