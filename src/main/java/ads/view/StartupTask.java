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
        sampleRate = 20;
    }

    @Override
    public void run() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Analytics.customVars.clear();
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

        Analytics.accountId = analyticsId;
        Analytics.version = sampleRate;
        GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
        try {
            tracker.setProductVersion(Build.VERSION.SDK, "" + Analytics.getVersionCode(context));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        tracker.setCustomVar(5, "phonenew", Build.DEVICE + "/" + Build.MODEL, 1);
        tracker.start(analyticsId, sampleRate, context.getApplicationContext());

        if (!Analytics.referrerTracked) {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
            String s = ReferrerReceiver.getReferrer(p);
            if (s == null) s = "null";
            if (p.getBoolean("cmn.reftracked", false)) Analytics.referrerTracked = true;
            else {
                try {
                    if (s.contains("%26") && !s.contains("&"))
                        try {
                            s = URLDecoder.decode(s, "UTF-8");
                        } catch (Throwable t) {}
                    String[] split1 = s.split("&");
                    String campaign = null;
                    String source = "";
                    int count = -1;
                    String medium = null;
                    for (String pair : split1) {
                        String[] split2 = pair.split("=");
                        if (split2.length == 2) {
                            if ("utm_campaign".equals(split2[0])) {
                                campaign = split2[1];
                            } else if ("rowindex".equals(split2[0])) {
                                try {
                                    count = Integer.parseInt(split2[1]);
                                } catch (NumberFormatException nfe) {
                                }
                            } else if ("utm_term".equals(split2[0])) {
                                source = URLDecoder.decode(split2[1], "UTF-8").replace("+", " ");
                            } else if ("utm_content".equals(split2[0])) {
                                source = split2[1];
                            } else if ("utm_medium".equals(split2[0])) {
                                medium = split2[1];
                            }
                        }

                    }

                    if (source == null || source.length() == 0) {
                        if (medium != null) source = medium;
                    }

                    if (campaign == null) {
                        campaign = "none";
                        source = s;
                    } else {
                        if (source.startsWith("pname:"))
                            campaign = "packageName";
                    }
                    GoogleAnalyticsTracker.getInstance().trackEvent("market_install", campaign, source, count);
                } catch (Exception e) {
                }

                SharedPreferences.Editor e = p.edit();
                e.putBoolean("cmn.reftracked", true);
                PrefsCommitter.getInstance().commit(e);
                Analytics.referrerTracked = true;
            }
        }
    }
}
