package com.appspot.swisscodemonkeys.apppusher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.resources.StringIds;

import java.io.IOException;

final class AccountSignInTask extends AsyncTask {
  final AccountManagerAuthentication authentication;
  private final ProgressDialog progressDialog;
  private final String token;
  private final String accountName;

  AccountSignInTask(AccountManagerAuthentication authentication, ProgressDialog progressDialog, String token, String accountName) {
    this.authentication = authentication;
    this.progressDialog = progressDialog;
    this.token = token;
    this.accountName = accountName;
  }

  private String signInInBackground() {
    String errorMessage;
    try {
      this.authentication.loginWithAndroidId(this.token, this.accountName);
      errorMessage = null;
    } catch (IOException e) {
      errorMessage = e.getMessage();
    }

    return errorMessage;
  }

  protected final Object doInBackground(Object... params) {
    return this.signInInBackground();
  }

  protected final void onPostExecute(Object result) {
    if (this.authentication.isActive()) {
      this.progressDialog.dismiss();
      if (result != null) {
        Toast.makeText(this.authentication, StringIds.signInFailed, Toast.LENGTH_SHORT).show();
        this.authentication.setResult(2);
      } else {
        Toast.makeText(this.authentication, StringIds.signedIn, Toast.LENGTH_SHORT).show();
        this.authentication.setResult(Activity.RESULT_OK);
      }

      this.authentication.finish();
    }

  }

  protected final void onPreExecute() {
    if (this.authentication.isActive()) {
      this.progressDialog.show();
    }
  }
}
