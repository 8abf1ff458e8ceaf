/*
 * Queued by Analytics.trackPageView; it pushes every stored CustomVar into the tracker, then
 * records the page view.
 */
package ads.view;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

final class PageViewTask implements Runnable {
    private final String pageName;

    PageViewTask(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void run() {
        GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
        // A failure while setting custom variables is printed and does not stop the page view from
        // being tracked.
        try {
            for (CustomVar cv : Analytics.customVars) {
                tracker.setCustomVar(cv.index, cv.name, cv.value, cv.scope);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        tracker.trackPageView(pageName);
    }
}
