package com.appspot.swisscodemonkeys.apppusher;

import android.app.ProgressDialog;
import android.view.View;

final class SignInClickListener implements View.OnClickListener {
  final ClientLoginAuthentication activity;

  SignInClickListener(ClientLoginAuthentication activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    String email = this.activity.emailField.getText().toString();
    String password = this.activity.passwordField.getText().toString();
    ProgressDialog dialog = new ProgressDialog(this.activity);
    dialog.setMessage("Signing in...");
    (new ClientLoginTask(this.activity, dialog, email, password)).execute(new Void[0]);
  }
}
