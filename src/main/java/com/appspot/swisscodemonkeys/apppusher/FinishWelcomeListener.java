package com.appspot.swisscodemonkeys.apppusher;

import android.content.DialogInterface;

final class FinishWelcomeListener implements DialogInterface.OnClickListener {
  final Welcome welcome;

  FinishWelcomeListener(Welcome welcome) {
    this.welcome = welcome;
  }

  public final void onClick(DialogInterface dialog, int which) {
    this.welcome.finish();
  }
}
