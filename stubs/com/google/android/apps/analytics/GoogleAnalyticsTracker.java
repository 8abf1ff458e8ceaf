// Stand-in for the analytics service's tracker, which is not rebuilt here: each hit is logged
// under the tag GoogleAnalyticsTracker, and nothing is sent.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalyticsTracker {
  private static final String TAG = "GoogleAnalyticsTracker";
  private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

  public static GoogleAnalyticsTracker getInstance() {
    return instance;
  }

  public void start(String accountId, int dispatchPeriod, Context context) {
    Log.i(TAG, "start " + accountId);
  }

  public void setProductVersion(String product, String version) {
    Log.i(TAG, "version " + product + " " + version);
  }

  public boolean setCustomVar(int index, String name, String value, int scope) {
    Log.i(TAG, "var " + index + " " + name + "=" + value);
    return true;
  }

  public void trackPageView(String page) {
    Log.i(TAG, "page " + page);
  }

  public void trackEvent(String category, String action, String label, int value) {
    Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
  }
}
