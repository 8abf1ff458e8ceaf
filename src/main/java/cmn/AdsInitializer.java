package cmn;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Set-up for the ad sources: the app's description goes with each ad request (AdSlot.getParams),
 * and the ad servers' cookies are kept between requests.
 */
public final class AdsInitializer {
  private static volatile String appDescription;

  public static void setAppDescription(String description) {
    appDescription = description;
  }

  static String getAppDescription() {
    return appDescription;
  }

  /** Gives the URL connections of the ad sources a cookie store, once. */
  public static synchronized void init() {
    if (CookieHandler.getDefault() == null) {
      CookieHandler.setDefault(new CookieManager());
    }
  }

  public static void initialize() {
    init();
  }
}
