package ads.view;

import java.util.Timer;

final class RefreshTimerSwitch implements Runnable {
    final SCMView view;
    private final boolean visible;

    RefreshTimerSwitch(SCMView view, boolean visible) {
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
        } else if (view.refreshTimer != null) {
            view.refreshTimer.cancel();
            view.refreshTimer = null;
        }
    }
}
