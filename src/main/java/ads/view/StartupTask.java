/*
 * Runs first on the analytics handler thread. It loads custom variables from preferences as
 * LoadCustomVarsTask does, registers Analytics.pollTask with ConnectivityUtil, and records the
 * account and sample rate on Analytics. It then starts the Google Analytics tracker with a product
 * version and a device custom variable. Last, it sends a one-time market_install event built from
 * the stored install referrer, guarded by both Analytics.referrerTracked and the cmn.reftracked
 * preference.
 */
package ads.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import cmn.ConnectivityUtil;
import cmn.PrefsCommitter;
import cmn.ReferrerReceiver;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.net.URLDecoder;

final class StartupTask implements Runnable {
    private final Context context;
    private final String analyticsId;
    private final int sampleRate;

    StartupTask(Context context, String analyticsId) {
        this.context = context;
        this.analyticsId = analyticsId;
        // Fixed at 20; Analytics.startTracking compares against the same value when deciding
        // whether to restart.
        sampleRate = 20;
    }

    @Override
    public void run() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Analytics.customVars.clear();
        // Preferences fill slots 1 to 4; slot 5 is set below for the device, so the two do not
        // overlap.
        for (int i = 0; i < 4; i++) {
            String prefVar = prefs.getString("ana_cust" + (i + 1), "");
            if (prefVar.length() > 0) {
                CustomVar cv = new CustomVar();
                cv.index = i + 1;
                String[] items = prefVar.split(",");
                cv.name = items[0];
                cv.value = items[1];
                cv.scope = Integer.parseInt(items[2]);

                Analytics.customVars.add(cv);
            }
        }

        ConnectivityUtil.addListener(Analytics.pollTask);

        // These are written only when the task runs, so a startTracking call made before then
        // still sees the previous values.
        Analytics.accountId = analyticsId;
        Analytics.sampleRate = sampleRate;
        GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
        try {
            // A failure while setting version info is printed and does not stop the tracker from
            // starting.
            tracker.setProductVersion(Build.VERSION.SDK, "" + Analytics.getVersionCode(context));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Slot 5 carries Build.DEVICE and Build.MODEL joined by a slash, with scope 1.
        tracker.setCustomVar(5, "phonenew", Build.DEVICE + "/" + Build.MODEL, 1);
        tracker.start(analyticsId, sampleRate, context.getApplicationContext());

        if (!Analytics.referrerTracked) {
            String referrer = ReferrerReceiver.getReferrer(prefs);
            // A missing referrer becomes the literal string null, which then becomes the event
            // source with campaign none.
            if (referrer == null) referrer = "null";
            // The preference outlives the process, so a referrer already reported in an earlier
            // process is not sent again even though the static flag starts false.
            if (prefs.getBoolean("cmn.reftracked", false)) Analytics.referrerTracked = true;
            else {
                try {
                    // A fully URL-encoded referrer, with %26 but no literal &, is decoded once so
                    // it can be split, e.g. utm_campaign%3Dx%26utm_medium%3Dy becomes
                    // utm_campaign=x&utm_medium=y.
                    if (referrer.contains("%26") && !referrer.contains("&"))
                        try {
                            referrer = URLDecoder.decode(referrer, "UTF-8");
                        } catch (Throwable t) {}
                    String[] pairs = referrer.split("&");
                    String campaign = null;
                    String source = "";
                    int count = -1;
                    String medium = null;
                    for (String pair : pairs) {
                        // Pairs without exactly one = are skipped, including empty values and
                        // values that contain another =.
                        String[] keyValue = pair.split("=");
                        if (keyValue.length == 2) {
                            if ("utm_campaign".equals(keyValue[0])) {
                                campaign = keyValue[1];
                            } else if ("rowindex".equals(keyValue[0])) {
                                try {
                                    // A non-numeric rowindex leaves count at -1, which is sent as
                                    // the event value.
                                    count = Integer.parseInt(keyValue[1]);
                                } catch (NumberFormatException nfe) {
                                }
                            } else if ("utm_term".equals(keyValue[0])) {
                                // utm_term is URL-decoded; whichever of utm_term and utm_content
                                // comes later in the string wins as source.
                                source = URLDecoder.decode(keyValue[1], "UTF-8").replace("+", " ");
                            } else if ("utm_content".equals(keyValue[0])) {
                                source = keyValue[1];
                            } else if ("utm_medium".equals(keyValue[0])) {
                                medium = keyValue[1];
                            }
                        }

                    }

                    // With neither term nor content, utm_medium serves as the source.
                    if (source == null || source.length() == 0) {
                        if (medium != null) source = medium;
                    }

                    // Without utm_campaign the event reports campaign none with the whole referrer
                    // as source; otherwise a source starting with pname: relabels the campaign as
                    // packageName.
                    if (campaign == null) {
                        campaign = "none";
                        source = referrer;
                    } else {
                        if (source.startsWith("pname:"))
                            campaign = "packageName";
                    }
                    GoogleAnalyticsTracker.getInstance().trackEvent("market_install", campaign, source, count);
                } catch (Exception e) {
                }

                // Any parsing or tracking exception has already been swallowed, and the flag is
                // still set here, so the referrer is not tried again.
                SharedPreferences.Editor e = prefs.edit();
                e.putBoolean("cmn.reftracked", true);
                PrefsCommitter.getInstance().commit(e);
                Analytics.referrerTracked = true;
            }
        }
    }
}
