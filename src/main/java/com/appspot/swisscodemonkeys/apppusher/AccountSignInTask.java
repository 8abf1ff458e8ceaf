package com.appspot.swisscodemonkeys.apppusher;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.resources.StringIds;

import java.io.IOException;

final class AccountSignInTask extends AsyncTask {
  final AccountManagerAuthentication authentication;
  private final ProgressDialog progressDialog;
  private final String email;
  private final String password;

  AccountSignInTask(AccountManagerAuthentication authentication, ProgressDialog progressDialog, String email, String password) {
    this.authentication = authentication;
    this.progressDialog = progressDialog;
    this.email = email;
    this.password = password;
  }

  private String signInInBackground() {
    String errorMessage;
    try {
      this.authentication.loginWithAndroidId(this.email, this.password);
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
        Toast.makeText(this.authentication, StringIds.cancelLabel, 0).show();
        this.authentication.setResult(2);
      } else {
        Toast.makeText(this.authentication, StringIds.errorTitle, 0).show();
        this.authentication.setResult(-1);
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
