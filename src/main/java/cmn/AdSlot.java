package cmn;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The slot an ad is loaded for, and the device's identity.
 */
public final class AdSlot {
  private final String deviceId;
  private final String id;
  private final String source;

  private AdSlot(Context context, String id) {
    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    this.deviceId = androidId == null ? "" : androidId;
    this.id = id;
    this.source = context.getPackageName();
  }

  /** The app's own slot. */
  public static AdSlot getInstance(Context context) {
    return new AdSlot(context, context.getPackageName());
  }

  /** The slot of the screen that shows the ad. */
  public static AdSlot forContext(Context context) {
    return new AdSlot(context, context.getClass().getName());
  }

  /** The Android id, empty where the device has none. */
  public String getDeviceId() {
    return deviceId;
  }

  public String getId() {
    return id;
  }

  /** The package of the app that asks for the ad. */
  public String getSource() {
    return source;
  }

  /** A new map of the ad request's parameters, their values URL-encoded. */
  public Map<String, String> getParams() {
    Map<String, String> params = new HashMap<String, String>();
    params.put("id", Uri.encode(deviceId));
    params.put("slot", Uri.encode(id));
    String description = AdsInitializer.getAppDescription();
    if (description != null) {
      params.put("desc", Uri.encode(description));
    }
    return params;
  }
}
