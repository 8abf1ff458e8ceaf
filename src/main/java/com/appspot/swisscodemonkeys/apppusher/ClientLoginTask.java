package com.appspot.swisscodemonkeys.apppusher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.resources.StringIds;

import java.io.IOException;
import java.util.Map;

final class ClientLoginTask extends AsyncTask {
  final ClientLoginAuthentication activity;
  private final ProgressDialog progressDialog;
  private final String email;
  private final String password;

  ClientLoginTask(ClientLoginAuthentication activity, ProgressDialog progressDialog, String email, String password) {
    this.activity = activity;
    this.progressDialog = progressDialog;
    this.email = email;
    this.password = password;
  }

  private Map requestLogin() {
    Map response;
    try {
      response = ClientLoginAuthentication.requestClientLogin(this.email, this.password, "androidmarket", "market");
      if(response.containsKey("Auth")) {
        this.publishProgress(new Void[0]);
        this.activity.loginWithAndroidId((String)response.get("Auth"), null);
      }
    } catch (IOException e) {
      e.printStackTrace();
      response = null;
    }

    return response;
  }

  protected final Object doInBackground(Object... params) {
    return this.requestLogin();
  }

  protected final void onPostExecute(Object result) {
    Map response = (Map)result;
    this.progressDialog.dismiss();
    if(response != null) {
      if(response.containsKey("Auth")) {
        Toast.makeText(this.activity, StringIds.signedIn, Toast.LENGTH_SHORT).show();
        if(response.containsKey("synced") && ((String)response.get("synced")).equals(Boolean.toString(true))) {
          this.activity.setResult(Activity.RESULT_OK);
        } else {
          this.activity.setResult(3);
        }

        this.activity.finish();
      } else {
        String error = (String) response.get("Error");
        String errorKey = error == null ? "Unknown" : error;
        String message = ClientLoginAuthentication.errorMessages.get(errorKey);
        if(message == null) {
          message = ClientLoginAuthentication.errorMessages.get("Unknown");
        }

        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
      }
    } else {
      Toast.makeText(this.activity, StringIds.signInFailed, Toast.LENGTH_SHORT).show();
    }

  }

  protected final void onPreExecute() {
    this.progressDialog.show();
  }

  protected final void onProgressUpdate(Object... values) {
    this.progressDialog.setMessage(this.activity.getString(StringIds.linkingPhone));
  }
}
