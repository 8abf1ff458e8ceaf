package com.appspot.swisscodemonkeys.apppusher;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import cmn.AdSlot;
import cmn.ConfigReloader;
import cmn.HttpHelper;
import cmn.PrefsCommitter;

import com.appspot.swisscodemonkeys.apps.proto.ClientRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Links this phone with the web store's server, so that apps chosen on the web are installed on it.
 */
public final class AppPusher {
  /** The web store's server; the setting webStoreUrl points elsewhere. */
  static final String WEB_STORE_URL = "http://www.markethub.example";
  static final String APPS_PACKAGE = "com.appspot.swisscodemonkeys.apps";
  static final String CREDENTIALS_ACTION = "com.appspot.swisscodemonkeys.apppusher.CREDENTIALS";
  static final String GOOGLE = "com.google";

  static String authToken;

  private AppPusher() {
  }

  /**
   * Base of the sign-in screens: restores the screen's state when created and saves it when
   * paused; active while resumed.
   */
  public abstract static class GoogleAuthentication extends Activity {
    private boolean active;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      restoreState(getPreferences(MODE_PRIVATE));
    }

    @Override
    protected void onResume() {
      super.onResume();
      active = true;
    }

    @Override
    protected void onPause() {
      super.onPause();
      active = false;
      SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
      if (saveState(editor)) {
        PrefsCommitter.getInstance().commit(editor);
      }
    }

    public void restoreState(SharedPreferences prefs) {
    }

    /** Puts the screen's state into prefs; true when it is to be kept. */
    public boolean saveState(SharedPreferences.Editor prefs) {
      return false;
    }

    public final boolean isActive() {
      return active;
    }

    /** Links this phone for the signed-in account, then saves and hands on its credentials. */
    public final void loginWithAndroidId(String token, String accountName) throws IOException {
      authenticateAndPush(token, this, accountName, null);
      saveAndBroadcastCredentials(token, APPS_PACKAGE, this, accountName);
    }
  }

  private static SharedPreferences getCredentials(Context context) {
    return context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
  }

  /**
   * Opens the sign-in: with the phone's Google accounts where it has one, else with e-mail and
   * password. From a receiver it needs a new task; from an activity the result comes back to it.
   */
  static void startAuthentication(Context context, boolean newTask) {
    Account[] accounts = AccountManager.get(context).getAccountsByType(GOOGLE);
    Intent intent = new Intent(context,
        accounts.length > 0 ? AccountManagerAuthentication.class : ClientLoginAuthentication.class);
    if (newTask) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } else {
      ((Activity) context).startActivityForResult(intent, 0);
    }
  }

  /** Quietly asks for a new token for the saved account, then saves and hands it on. */
  static void tryRestoreLogin(Context context) {
    SharedPreferences credentials = getCredentials(context);
    String accountName = credentials.getString("account", null);
    if (accountName != null) {
      AccountManager manager = AccountManager.get(context);
      manager.invalidateAuthToken(GOOGLE, credentials.getString("token", null));
      manager.getAuthToken(new Account(accountName, GOOGLE), "googleplay", null, false,
          new PushAuthCallback(new PushRequest(context, accountName, APPS_PACKAGE)), null);
    }
  }

  static void setAuthToken(String token) {
    authToken = token;
  }

  /** Keeps the account and its token, and sends them to the app appName. */
  static void saveAndBroadcastCredentials(String token, String appName, Context context, String account) {
    SharedPreferences.Editor editor = getCredentials(context).edit();
    editor.putString("token", token);
    editor.putString("account", account);
    PrefsCommitter.getInstance().commit(editor);

    Intent intent = new Intent(CREDENTIALS_ACTION);
    intent.setPackage(appName);
    intent.putExtra("token", token);
    intent.putExtra("account", account);
    context.sendBroadcast(intent);
  }

  /**
   * Links this phone (its device id) to the token's account on the web store's server; an empty
   * token unlinks it. When the server can't tell which of the account's phones this is, the user
   * picks one, or cancels.
   */
  static void authenticateAndPush(String token, Activity activity, String accountName, String phone)
      throws IOException {
    List<NameValuePair> form = new ArrayList<NameValuePair>();
    form.add(new BasicNameValuePair("token", token));
    form.add(new BasicNameValuePair("device", AdSlot.getInstance(activity).getDeviceId()));
    if (accountName != null) {
      form.add(new BasicNameValuePair("account", accountName));
    }
    if (phone != null) {
      form.add(new BasicNameValuePair("phone", phone));
    }
    HttpPost post = new HttpPost(ConfigReloader.getSetting(activity, "webStoreUrl", WEB_STORE_URL) + "/fastweb/link");
    post.setEntity(new UrlEncodedFormEntity(form, HTTP.UTF_8));
    HttpResponse response = HttpHelper.getClient().execute(post);
    int status = response.getStatusLine().getStatusCode();
    byte[] body = EntityUtils.toByteArray(response.getEntity());

    if (status == 300) {
      ClientRequest.MarketPhoneSelectResponse phones = ClientRequest.MarketPhoneSelectResponse.parseFrom(body);
      SynchronousQueue queue = new SynchronousQueue();
      activity.runOnUiThread(new PhoneSelectDialogRunnable(activity, phones, queue));
      int choice;
      try {
        choice = ((Integer) queue.take()).intValue();
      } catch (InterruptedException e) {
        throw new IOException("Interrupted while selecting the phone.");
      }
      if (choice < 0) {
        throw new IOException("No phone selected.");
      }
      authenticateAndPush(token, activity, accountName, phones.getPhone(choice));
    } else if (status != 200) {
      throw new IOException("The web store answered " + response.getStatusLine());
    }
  }

  static void signOut(Activity activity, AdSlot slot, boolean quiet) {
    ProgressDialog dialog = new ProgressDialog(activity);
    dialog.setMessage("Signing out...");
    new SignOutTask(quiet, dialog, activity).execute(new Void[0]);
  }

  static void openFaq(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE_URL + "/faq")));
  }

  /** 0 when the market app is there, else 1. */
  static int isMarketMissing(Context context) {
    try {
      context.getPackageManager().getPackageInfo("com.android.vending", 0);
      return 0;
    } catch (PackageManager.NameNotFoundException e) {
      return 1;
    }
  }

  static AlertDialog.Builder createFwiUnavailableDialog(Activity activity, int reason) {
    return new AlertDialog.Builder(activity).setTitle("Fast web install unavailable")
        .setMessage("Fast web install needs the Android Market app, which this phone lacks (code " + reason + ").")
        .setIcon(android.R.drawable.ic_dialog_alert);
  }
}
