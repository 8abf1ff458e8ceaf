package com.appspot.swisscodemonkeys.apppusher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

final class SignOutTask extends AsyncTask {
  private final boolean quiet;
  private final ProgressDialog progressDialog;
  private final Activity activity;
  private IOException error;

  SignOutTask(boolean quiet, ProgressDialog progressDialog, Activity activity) {
    this.quiet = quiet;
    this.progressDialog = progressDialog;
    this.activity = activity;
  }

  private Void signOutInBackground() {
    try {
      AppPusher.authenticateAndPush("", this.activity, null, null);
    } catch (IOException e) {
      e.printStackTrace();
      this.error = e;
    }

    return null;
  }

  protected final Object doInBackground(Object... params) {
    return this.signOutInBackground();
  }

  protected final void onPostExecute(Object result) {
    if(!this.quiet) {
      this.progressDialog.dismiss();
      Toast.makeText(this.activity, this.error == null ? "Signed out successfully." : "Sign out failed.", Toast.LENGTH_SHORT).show();
    }

  }

  protected final void onPreExecute() {
    if(!this.quiet) {
      this.progressDialog.show();
    }
  }
}
