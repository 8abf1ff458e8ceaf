package promo.sync;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Where the promoted apps are kept: the keys in PromoManager's preferences and the data file.
 */
final class PromoStore {
  static final String APPS_KEY = "promo.apps";
  static final String VERSION_KEY = "promo.version";
  static final String TIMESTAMP_KEY = "promo.timestamp";
  static final String DATA_FILE = "promoted.data";

  /** Set while a sync runs. */
  static final AtomicBoolean LOADING = new AtomicBoolean(false);

  private PromoStore() {}

  /** The promoted apps that are not installed, comma-separated. */
  static String selectApps(final List<String> installed, final PromoData data) {
    final StringBuilder apps = new StringBuilder();
    for (final String pkg : data.packages) {
      if (!installed.contains(pkg)) {
        if (apps.length() > 0) {
          apps.append(',');
        }
        apps.append(pkg);
      }
    }
    return apps.toString();
  }
}
