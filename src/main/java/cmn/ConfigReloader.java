package cmn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Marks when the settings last changed, so that the ad views rebuild their source on the next
 * refresh.
 */
public final class ConfigReloader {
  public static final ReentrantLock lock = new ReentrantLock();
  private static long lastChange = 0L;

  public static long getLastChange() {
    return lastChange;
  }

  public static void reload() {
    lock.lock();
    try {
      lastChange = System.currentTimeMillis();
    } finally {
      lock.unlock();
    }
  }

  /**
   * A setting from the default preferences, then the manifest's meta-data, else the default.
   */
  public static String getSetting(Context context, String key, String defaultValue) {
    String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    if (value == null) {
      try {
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
            PackageManager.GET_META_DATA);
        value = ai.metaData.getString(key);
      } catch (Exception ignore) {
      }
    }
    return value == null ? defaultValue : value;
  }
}
