/*
 * Dialog button handler that closes its Welcome activity on any button, since the button index is
 * ignored.
 */
package com.appspot.swisscodemonkeys.apppusher;

import android.content.DialogInterface;

final class FinishDialogListener implements android.content.DialogInterface.OnClickListener {
    final Welcome welcome;

    FinishDialogListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        welcome.finish();
    }
}
