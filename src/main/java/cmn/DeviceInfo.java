package cmn;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The device as the ad servers see it: its user agent.
 */
public final class DeviceInfo {
  private static String userAgent;

  private DeviceInfo() {
  }

  public static DeviceInfo create(Context context) {
    String version = "";
    try {
      version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    userAgent = context.getPackageName() + "/" + version + " (Linux; U; Android " + Build.VERSION.RELEASE
        + "; " + Build.MODEL + ")";
    return new DeviceInfo();
  }

  public static String getUserAgent() {
    return userAgent;
  }
}
