package com.appspot.swisscodemonkeys.apppusher;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

final class AuthTokenCallback implements AccountManagerCallback {
  final AccountManagerAuthentication authentication;

  AuthTokenCallback(AccountManagerAuthentication authentication) {
    this.authentication = authentication;
  }

  public final void run(AccountManagerFuture future) {
    try {
      Bundle result = (Bundle)future.getResult();
      Intent intent = (Intent)result.get("intent");
      // An intent in the result means the user still has to confirm access.
      if (intent != null) {
        if (this.authentication.isCreated) {
          this.authentication.isCreated = false;
          this.authentication.startActivity(intent);
        } else if (this.authentication.isActive()) {
          this.authentication.finish();
        }
      } else {
        AccountManagerAuthentication.handleAuthResult(this.authentication, result);
      }
    } catch (OperationCanceledException e) {
      e.printStackTrace();
      this.authentication.finish();
    } catch (AuthenticatorException e) {
      e.printStackTrace();
      this.authentication.finish();
    } catch (IOException e) {
      e.printStackTrace();
      this.authentication.finish();
    }
  }
}
