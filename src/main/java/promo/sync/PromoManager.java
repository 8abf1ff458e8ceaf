package promo.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.SyncException;

import cmn.ConfigReloader;

/**
 * Keeps the list of promoted apps in sync with the promo server, once a day.
 */
public final class PromoManager implements Runnable {
  /** The promo server; the setting promoUrl points elsewhere. */
  static final String PROMO_URL = "http://www.markethub.example/promo";

  private static PromoManager instance;

  private final Context context;
  private final RetryScheduler scheduler;

  private PromoManager(final Context context) {
    this.context = context;
    this.scheduler = new RetryScheduler(this, "promo.lastSync", 24 * 60 * 60 * 1000L);
  }

  /** Sets the sync going, once for the app. */
  public static synchronized void init(final Context context) {
    final Context app = context.getApplicationContext();
    if (instance == null || instance.context != app) {
      instance = new PromoManager(app);
      instance.requestSync();
    }
  }

  public static PromoManager getInstance() {
    return instance;
  }

  /** The settings that the server pushes. */
  public SharedPreferences getConfig() {
    return PreferenceManager.getDefaultSharedPreferences(this.context);
  }

  /** Where the promoted apps are stored. */
  public SharedPreferences getPreferences() {
    return this.context.getSharedPreferences("promo", Context.MODE_PRIVATE);
  }

  /** Fetches the promoted apps; throws when none were stored. */
  static void performSync(final PromoManager manager) throws SyncException {
    PromoStore.LOADING.set(true);
    final String baseUrl = ConfigReloader.getSetting(manager.context, "promoUrl", PROMO_URL);
    new PromoFetcher(manager.getPreferences(), manager.context, baseUrl, System.currentTimeMillis()).run();
    if (!manager.getPreferences().contains(PromoStore.APPS_KEY)) {
      throw new SyncException("No promoted apps stored.");
    }
  }

  /** Runs the scheduled sync on a thread of its own. */
  public void requestSync() {
    new Thread(this).start();
  }

  @Override
  public void run() {
    this.scheduler.run(this.context);
  }
}
