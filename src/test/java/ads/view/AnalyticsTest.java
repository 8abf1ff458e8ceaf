/*
 * Drives the analytics tracker inside a Robolectric app and checks its output only through log
 * lines tagged GoogleAnalyticsTracker. It counts exact messages to tell page views, events, custom
 * variables and the referrer event apart.
 */
package ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import cmn.ReferrerReceiver;

import com.appspot.swisscodemonkeys.apppusher.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.TestPhone;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
  private static long hits(String text) {
    return ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().filter(item -> item.msg.equals(text)).count();
  }

  private static void waitForHit(String text) throws Exception {
    TestPhone.waitFor(() -> hits(text) > 0);
  }

  @Test
  public void tracksPagesEventsVariablesAndTheReferrerOnce() throws Exception {
    Application app = TestPhone.setUp();
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ana_cust1", "plan,gold,1").commit();
    new ReferrerReceiver().onReceive(app, new Intent().putExtra("referrer",
        "utm_source%3Dshop%26utm_medium%3Dbanner%26utm_campaign%3Dspring"));

    // Clears the tracker's static account id and referrer flag, so starting Welcome tracks from
    // scratch.
    Analytics.accountId = null;
    Analytics.referrerTracked = false;
    Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
    waitForHit("page /Welcome");
    assertTrue(hits("start UA-00000000-1") > 0);
    // Exactly one referrer event, whose action and label are the campaign and medium of the
    // referrer received above.
    assertEquals(1, hits("event market_install/spring/banner/-1"));
    assertTrue(hits("var 1 plan=gold") > 0);

    Analytics.accountId = null;
    Analytics.referrerTracked = false;
    Analytics.startTracking(welcome);
    Analytics.trackEvent("cat", "act", "lab");
    waitForHit("event cat/act/lab/0");
    // Still one, even though referrerTracked was reset before startTracking, so the referrer event
    // must not be sent twice.
    assertEquals(1, hits("event market_install/spring/banner/-1"));

    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ana_cust1", "plan,silver,1").commit();
    // The connectivity broadcast is what makes the tracker reread ana_cust1. The wait makes sure
    // the first custom variable holds the new value before the page view is tracked.
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    TestPhone.waitFor(() -> !Analytics.customVars.isEmpty() && ((CustomVar) Analytics.customVars.get(0)).value.equals("silver"));
    Analytics.trackPageView(welcome);
    waitForHit("var 1 plan=silver");

    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("analytics_id");
    Analytics.accountId = null;
    Analytics.startTracking(welcome);
    // With analytics_id removed from the manifest metadata, the account id is expected to settle
    // on an empty string rather than stay null.
    TestPhone.waitFor(() -> "".equals(Analytics.accountId));
  }
}
