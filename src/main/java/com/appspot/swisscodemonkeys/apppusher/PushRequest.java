package com.appspot.swisscodemonkeys.apppusher;

import android.content.Context;

public final class PushRequest {
  Context context;
  String accountName;
  String appName;

  public PushRequest(Context context, String accountName, String appName) {
    this.context = context;
    this.accountName = accountName;
    this.appName = appName;
  }
}
