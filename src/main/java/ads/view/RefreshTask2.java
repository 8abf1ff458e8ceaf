package ads.view;

import java.util.Timer;

final class RefreshTask2 implements Runnable {
    final SCMView view;
    private final boolean visible;

    RefreshTask2(SCMView view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            if (view.refreshTimer == null) {
                view.refreshTimer = new Timer();
                view.refreshTimer.schedule(new RefreshTimerTask(this), 0, 3000L);
            }
        } else if (!visible && view.refreshTimer != null) {
            view.refreshTimer.cancel();
            view.refreshTimer = null;
        }
    }
}
