/*
 * Static front end for Google Analytics tracking. startTracking creates a HandlerThread and posts
 * a StartupTask to it. trackPageView and trackEvent post PageViewTask and EventTask to the same
 * handler, so tracker calls run off the caller's thread, in the order they were posted. The static
 * fields are shared with those tasks: StartupTask sets accountId, sampleRate and customVars, and
 * LoadCustomVarsTask, kept in pollTask, rebuilds customVars.
 */
package ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

public final class Analytics {
    private static volatile boolean started = false;
    static String accountId;
    static int sampleRate;
    static boolean referrerTracked = false;
    static Context appContext;
    static List<CustomVar> customVars = new ArrayList<CustomVar>();
    static Runnable pollTask = new LoadCustomVarsTask();
    private static Handler handler;

    public static void startTracking(final Context context) {
        appContext = context.getApplicationContext();
        String account = accountId == null ? getAnalyticsId(context) : accountId;
        // Restarts when tracking has not started, when the account differs from the one
        // StartupTask recorded, or when the stored sample rate is not 20; each restart creates a
        // new HandlerThread.
        if (!started || !account.equals(accountId) || 20 != sampleRate) {
            started = true;
            HandlerThread ht = new HandlerThread("analyt");
            ht.start();
            handler = new Handler(ht.getLooper());

            handler.post(new StartupTask(context, account));
        }
    }

    public static void trackPageView(Activity activity) {
        // The page name is the activity's simple class name with a leading slash, e.g.
        // MainActivity gives /MainActivity.
        String pageName = "/" + activity.getClass().getSimpleName();
        // Calls made before startTracking are dropped, since handler stays null until then.
        if (started) handler.post(new PageViewTask(pageName));
    }

    public static void trackEvent(String category, String action, String label) {
        if (started) handler.post(new EventTask(category, action, label));
    }

    static int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 if the package cannot be found.
            return 0;
        }
    }

    /**
     * Reads the analytics_id meta-data from the manifest; a null ApplicationInfo, missing
     * meta-data or any exception gives an empty string.
     */
    private static String getAnalyticsId(Context context) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                return ai.metaData.getString("analytics_id", "");
            }
        } catch (Exception e) {
        }

        return "";
    }
}
