package com.appspot.swisscodemonkeys.apppusher;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appspot.swisscodemonkeys.resources.StringIds;

/**
 * Sign-in with one of the phone's Google accounts: the account's token links the phone.
 */
public class AccountManagerAuthentication extends AppPusher.GoogleAuthentication {
  /** True until the screen has once started the intent that asks for access to the token. */
  boolean isCreated;
  private AlertDialog accountDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isCreated = true;
  }

  /** Lists the accounts, again on coming back from the access intent. */
  @Override
  public void onResume() {
    super.onResume();
    if (accountDialog != null && accountDialog.isShowing()) {
      return;
    }
    AccountManager manager = AccountManager.get(this);
    Account[] accounts = manager.getAccountsByType(AppPusher.GOOGLE);
    String[] names = new String[accounts.length];
    for (int i = 0; i < names.length; ++i) {
      names[i] = accounts[i].name;
    }
    ListView list = new ListView(this);
    list.setAdapter(new ArrayAdapter(this, android.R.layout.select_dialog_item, names));
    accountDialog = new AlertDialog.Builder(this).setTitle("Select account").setView(list)
        .setNegativeButton("Cancel", new DismissAndFinishListener(this)).setCancelable(false).create();
    list.setOnItemClickListener(new AccountSelectListener(accountDialog, manager, accounts, this));
    accountDialog.show();
  }

  /** Drops the last token, so that the account manager hands out a new one. */
  static void invalidateToken(AccountManager manager) {
    if (AppPusher.authToken != null) {
      manager.invalidateAuthToken(AppPusher.GOOGLE, AppPusher.authToken);
    }
  }

  static void handleAuthResult(AccountManagerAuthentication authentication, Bundle result) {
    String token = result.getString(AccountManager.KEY_AUTHTOKEN);
    AppPusher.setAuthToken(token);
    ProgressDialog dialog = new ProgressDialog(authentication);
    dialog.setMessage(authentication.getString(StringIds.linkingPhone));
    new AccountSignInTask(authentication, dialog, token, result.getString(AccountManager.KEY_ACCOUNT_NAME))
        .execute(new Void[0]);
  }
}
