package com.appspot.swisscodemonkeys.apppusher;

import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener {
  private final AccountManagerAuthentication authentication;

  DismissAndFinishListener(AccountManagerAuthentication authentication) {
    this.authentication = authentication;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.authentication.finish();
  }
}
