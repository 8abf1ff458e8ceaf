/*
 * Tests PromoManager's sync of promoted packages from the server's promo data: it stores only
 * packages not installed, with version and timestamp, in the "promo" preferences, and fetches
 * again only when the tver preference or the missing data file calls for it. Counting server
 * requests shows whether a sync downloaded. A second test checks that a failed sync records no
 * last-sync time and stores no package list.
 */
package promo.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.SyncException;

import com.appspot.swisscodemonkeys.apppusher.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.TestPhone;

@RunWith(RobolectricTestRunner.class)
public class PromoSyncTest {
  @Test
  public void startSyncsPromotedAppsAndDownloadsOnlyWhenNeeded() throws Exception {
    Application app = TestPhone.setUp();
    // Version 2 lists two packages, but com.promo.two is installed, so only com.promo.one should
    // be stored.
    TestPhone.server.setPromo(2, "com.promo.one", "com.promo.two");
    TestPhone.install("com.promo.two", 1);
    // TestPhone.server is static and shared, so requests from earlier tests accumulate and counts
    // are taken relative to this baseline.
    int requests = TestPhone.server.getPromoRequests();

    Robolectric.buildActivity(Welcome.class).setup();
    SharedPreferences stored = app.getSharedPreferences("promo", 0);
    // The first sync runs in the background after Welcome starts; the test waits for version 2 to
    // be stored and LOADING to clear.
    TestPhone.waitFor(() -> stored.getInt(PromoStore.VERSION_KEY, 0) == 2 && !PromoStore.LOADING.get());
    assertEquals("com.promo.one", stored.getString(PromoStore.APPS_KEY, null));
    assertTrue(stored.getLong(PromoStore.TIMESTAMP_KEY, 0) > 0);
    assertEquals(requests + 1, TestPhone.server.getPromoRequests());

    PromoManager manager = PromoManager.getInstance();
    // Same version with the data file present: no new request.
    PromoManager.performSync(manager);
    assertEquals(requests + 1, TestPhone.server.getPromoRequests());
    // tver "3" differs from the stored version 2, and the sync downloads again.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("tver", "3").commit();
    PromoManager.performSync(manager);
    assertEquals(requests + 2, TestPhone.server.getPromoRequests());
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("tver", "1").commit();
    // Deleting the data file while tver is "1" still forces a download, and the stored package
    // list is unchanged.
    app.deleteFile(PromoStore.DATA_FILE);
    PromoManager.performSync(manager);
    assertEquals(requests + 3, TestPhone.server.getPromoRequests());
    assertEquals("com.promo.one", stored.getString(PromoStore.APPS_KEY, null));
  }

  @Test
  public void syncThatStoresNothingIsRetried() throws Exception {
    Application app = TestPhone.setUp();
    // A server started and then stopped gives a URL where nothing answers, so the fetch fails.
    StandInServer down = new StandInServer(0);
    down.stop();
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("promoUrl", down.getUrl()).commit();
    PromoManager.init(app);
    RetryScheduler scheduler = new RetryScheduler(PromoManager.getInstance(), "test.lastSync", 1000L);
    try {
      // execute must throw SyncException when the download fails.
      scheduler.execute();
      fail();
    } catch (SyncException expected) {
    }
    scheduler.run(app);
    // Neither the last-sync key nor a package list is written, so the next run tries again.
    assertFalse(PromoManager.getInstance().getPreferences().contains("test.lastSync"));
    assertFalse(PromoManager.getInstance().getPreferences().contains(PromoStore.APPS_KEY));
  }
}
