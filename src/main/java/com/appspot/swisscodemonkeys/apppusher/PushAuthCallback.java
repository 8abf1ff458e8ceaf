package com.appspot.swisscodemonkeys.apppusher;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import java.io.IOException;

final class PushAuthCallback implements AccountManagerCallback {
  final PushRequest request;

  PushAuthCallback(PushRequest request) {
    this.request = request;
  }

  public final void run(AccountManagerFuture future) {
    try {
      Bundle result = (Bundle)future.getResult();
      PushRequest pushRequest = this.request;
      String authToken = result.getString("authtoken");

      AppPusher.setAuthToken(authToken);
      String accountName = result.getString("authAccount");
      (new PushTask(pushRequest, authToken, accountName)).execute(new Void[0]);
    } catch (OperationCanceledException e) {
      e.printStackTrace();
    } catch (AuthenticatorException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }
}
