// Stand-in for the app store's licence (DRM) SDK, which no package registry serves. The licence
// is always refused: onCreate shows the refusal dialog, whose button finishes the activity. No key,
// setting or date lets it pass.
package com.amazon.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

public class Kiwi {

    private static final int LICENSE_DIALOG_ID = 0x4B495749;

    public static void onCreate(Activity activity, boolean checkLicense) {
        if (checkLicense) {
            activity.showDialog(LICENSE_DIALOG_ID);
        }
    }

    // The refusal dialog for the stand-in's own id; null for any other, so the activity goes on.
    public static Dialog onCreateDialog(final Activity activity, int id) {
        if (id != LICENSE_DIALOG_ID) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("The licence of this app could not be verified.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .create();
    }

    // The stand-in starts no activity whose result it owns.
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static void onStart(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onDestroy(Activity activity) {}
}
