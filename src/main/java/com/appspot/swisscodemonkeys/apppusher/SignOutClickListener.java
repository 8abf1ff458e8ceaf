package com.appspot.swisscodemonkeys.apppusher;

import android.content.DialogInterface;

import cmn.AdSlot;

final class SignOutClickListener implements DialogInterface.OnClickListener {
  final Preferences preferences;

  SignOutClickListener(Preferences preferences) {
    this.preferences = preferences;
  }

  public final void onClick(DialogInterface dialog, int which) {
    AdSlot slot = AdSlot.getInstance(this.preferences);
    if(slot != null) {
      AppPusher.signOut(this.preferences, slot, false);
    }

  }
}
