package com.appspot.swisscodemonkeys.apppusher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FastWebReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getBooleanExtra("silent", false)) {
      AppPusher.tryRestoreLogin(context);
    } else {
      AppPusher.startAuthentication(context, true);
    }
  }
}
