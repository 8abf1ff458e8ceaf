package com.appspot.swisscodemonkeys.apppusher;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class AccountSelectListener implements AdapterView.OnItemClickListener {
  private final AlertDialog dialog;
  private final AccountManager accountManager;
  private final Account[] accounts;
  private final AccountManagerAuthentication authentication;

  AccountSelectListener(AlertDialog dialog, AccountManager accountManager, Account[] accounts, AccountManagerAuthentication authentication) {
    this.dialog = dialog;
    this.accountManager = accountManager;
    this.accounts = accounts;
    this.authentication = authentication;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    this.dialog.dismiss();
    AccountManagerAuthentication.invalidateToken(this.accountManager);
    this.accountManager.getAuthToken(this.accounts[position], "googleplay", null, this.authentication, new AuthTokenCallback(this.authentication), null);
  }
}
