/*
 * Queued by Analytics.trackEvent on the analytics handler thread; it forwards category, action and
 * label to the Google Analytics tracker singleton with a fixed value of 0.
 */
package ads.view;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

final class EventTask implements Runnable {
    private final String category;
    private final String action;
    private final String label;
    private final int value;

    EventTask(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
        value = 0;
    }

    @Override
    public void run() {
        GoogleAnalyticsTracker.getInstance().trackEvent(category, action, label, value);
    }
}
