package cmn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores the install referrer that the market sends after the app is installed.
 */
public final class ReferrerReceiver extends BroadcastReceiver {
  private static final String KEY = "cmn.referrer";

  @Override
  public void onReceive(Context context, Intent intent) {
    String referrer = intent.getStringExtra("referrer");
    if (referrer != null) {
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      editor.putString(KEY, referrer);
      PrefsCommitter.getInstance().commit(editor);
    }
  }

  /** The stored referrer, null when none came. */
  public static String getReferrer(SharedPreferences prefs) {
    return prefs.getString(KEY, null);
  }
}
