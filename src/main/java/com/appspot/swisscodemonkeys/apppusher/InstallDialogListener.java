/*
 * Dialog button handler that passes the apps package name to Welcome.launchApp and then finishes
 * the Welcome activity, whatever button was clicked.
 */
package com.appspot.swisscodemonkeys.apppusher;

import android.content.DialogInterface;

final class InstallDialogListener implements android.content.DialogInterface.OnClickListener {
    final Welcome welcome;

    InstallDialogListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Welcome.launchApp(welcome, "com.appspot.swisscodemonkeys.apps");
        welcome.finish();
    }
}
