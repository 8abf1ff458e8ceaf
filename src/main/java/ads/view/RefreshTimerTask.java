package ads.view;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final RefreshTask2 owner;

    RefreshTimerTask(RefreshTask2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.handler.post(new RefreshTask(this));
    }
}
