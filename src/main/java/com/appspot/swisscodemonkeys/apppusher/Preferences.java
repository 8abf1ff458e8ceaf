package com.appspot.swisscodemonkeys.apppusher;

import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import cmn.SCMPreferenceActivity;

public class Preferences extends SCMPreferenceActivity {

  @Override
  protected final void addPreferences() {
    addPreferencesFromResource(R.xml.preferences);
  }

  @Override
  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    if (preference.getKey().equals(getResources().getString(R.string.signOutFastWeb))) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      OnClickListener dialogListener = new SignOutClickListener(this);
      builder.setTitle("Signing out")
          .setMessage("Are you sure to sign out?")
          .setPositiveButton(android.R.string.yes, dialogListener)
          .setNegativeButton(android.R.string.no, null)
          .setIcon(android.R.drawable.ic_dialog_alert).create().show();
    }
    return super.onPreferenceTreeClick(preferenceScreen, preference);
  }
}
