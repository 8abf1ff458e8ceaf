package com.appspot.swisscodemonkeys.apppusher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ads.view.Analytics;

import cmn.AdSlot;
import cmn.AdsInitializer;
import cmn.SCMApp;
import cmn.SCMPreferenceActivity;

import promo.sync.PromoManager;

public class Welcome extends SCMApp {

  public static void launchApp(Activity activity, String pkg) {
    Intent i = null;
    try {
      i = activity.getPackageManager().getLaunchIntentForPackage(pkg);
    } catch (Exception e) {
    }
    if (i == null) {
      Toast.makeText(activity, "This app is not executable.", Toast.LENGTH_LONG).show();
    } else {
      activity.startActivity(i);
    }
  }

  private static boolean isAppInstalled(Context context, String packagename) {
    PackageInfo pi;
    try {
      pi = context.getPackageManager().getPackageInfo(packagename, 0);
    } catch (PackageManager.NameNotFoundException e) {
      pi = null;
    }
    return pi != null && pi.versionCode >= 49;
  }

  @Override
  public final void onDialogChoice(int offset, int item) {
    if (item == offset) {
      AppPusher.openFaq(this);
    } else if (item == offset + 1) {
      SCMPreferenceActivity.start(this, Preferences.class);
    }
  }

  @Override
  public final void addMenuItems(Menu menu) {
    int i = menu.size();
    menu.add(0, i++, 0, R.string.faq).setIcon(android.R.drawable.ic_menu_info_details);
    menu.add(0, i++, 0, getString(R.string.preferences)).setIcon(
        android.R.drawable.ic_menu_preferences);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      DialogInterface.OnClickListener listener = new FinishDialogListener(this);
      new AlertDialog.Builder(this).setTitle("Fast web install enabled").setMessage(
          "You can now browse on www.markethub.example to install apps to your phone!").setPositiveButton(
          android.R.string.yes, listener).setIcon(android.R.drawable.ic_dialog_info).create().show();
    } else if (resultCode == 3) {
      DialogInterface.OnClickListener listener = new InstallDialogListener(this);
      new AlertDialog.Builder(this).setTitle("Please sync your app list").setMessage(
          "To enable fast web install please sync your apps with MarketHub. "
              + "After that you can"
              + " install apps directly from www.markethub.example").setPositiveButton(android.R.string.yes,
          listener).setIcon(android.R.drawable.ic_dialog_info).create().show();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AdsInitializer.setAppDescription("Easily install apps from www.markethub.example");
    setContentView(R.layout.pusher_welcome);
    Analytics.startTracking(this);
    Analytics.trackPageView(this);
    PromoManager.init(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    int result = AppPusher.isMarketMissing(this);
    if (result != 0) {
      AlertDialog.Builder b = AppPusher.createFwiUnavailableDialog(this, result);
      b.setPositiveButton("Ok", new FinishWelcomeListener(this));
      b.create().show();
      Analytics.trackEvent("welcome_resume", "bad_market", "");
      AppPusher.signOut(this, AdSlot.getInstance(this), true);
    } else {
      Button b = (Button) findViewById(R.id.continueButton);
      boolean installed = isAppInstalled(this, "com.appspot.swisscodemonkeys.apps");
      b.setOnClickListener(new WelcomeClickListener(this, installed));
      if (!installed) {
        b.setText(R.string.installAppBrain);
        ((TextView) findViewById(R.id.text)).setText(R.string.welcomeInstall);
      } else {
        ((TextView) findViewById(R.id.text)).setText(R.string.welcome_fwi);
      }
      if (AdSlot.getInstance(this).getDeviceId().equals("9774d56d682e549c")) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Problem detected");
        builder.setMessage("Unfortunately your phone model is currently not supported due to " +
            "a bug in the Android operating system. We are working on a solution for this.");
        builder.setPositiveButton("Ok", new BadAndroidIdDialogListener(this));
        builder.show();
      }
    }
  }
}
