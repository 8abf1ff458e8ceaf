/*
 * Dialog button handler that logs a bad Android ID problem event and then closes the Welcome
 * activity it was built with, whichever button was pressed.
 */
package com.appspot.swisscodemonkeys.apppusher;

import ads.view.Analytics;
import android.content.DialogInterface;

final class BadAndroidIdDialogListener implements android.content.DialogInterface.OnClickListener {
    final Welcome welcome;

    BadAndroidIdDialogListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.trackEvent("problem", "bad_android_id", "");
        welcome.finish();
    }
}
