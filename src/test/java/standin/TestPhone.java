/*
 * Prepares the Robolectric application for a test. It creates one shared server on first use,
 * installs the AndroidKeyStore provider and a market package, and points the sign-in, web store
 * and promo URLs in the default preferences at that server. install registers packages with the
 * shadow package manager, and waitFor pumps the main looper while background work finishes.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The host's part of a test: the phone's market app and keystore, and the app's settings pointing at the stand-in server. */
public final class TestPhone {
  /**
   * Static, so one server on a free port serves every test in the JVM, and its accounts, links and
   * counters carry over between tests.
   */
  public static StandInServer server;

  public static Application setUp() throws IOException {
    if (server == null) {
      server = new StandInServer(0);
    }
    Application app = RuntimeEnvironment.getApplication();
    // Installed again on each call, replacing the provider from any earlier setUp.
    DeviceKeyStore.install();
    // The market package is present by default; tests remove it to cover its absence.
    install("com.android.vending", 1);
    // commit writes synchronously, so the URLs are in place before the activity reads them.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("clientLoginUrl", server.getUrl() + "/accounts/ClientLogin")
        .putString("webStoreUrl", server.getUrl())
        .putString("promoUrl", server.getUrl())
        .commit();
    return app;
  }

  public static void install(String packageName, int versionCode) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.versionCode = versionCode;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** Runs the main looper until the condition holds, for at most ten seconds. */
  public static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      // Idling runs main-thread tasks posted by background threads, and the sleep gives those
      // threads time to progress.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }
}
