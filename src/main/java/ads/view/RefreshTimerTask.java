/*
 * Timer callback that only posts a RefreshTask to the view's handler, so the refresh runs there
 * and not on the Timer's thread.
 */
package ads.view;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final RefreshTimerSwitch owner;

    RefreshTimerTask(RefreshTimerSwitch owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.handler.post(new RefreshTask(this));
    }
}
