package promo.sync;

import java.util.TimerTask;

/**
 * Fired once by RetryScheduler's timer; asks the manager for a new sync.
 */
final class RetryTask extends TimerTask {

  final RetryScheduler scheduler;

  RetryTask(final RetryScheduler scheduler) {
    super();
    this.scheduler = scheduler;
  }

  @Override
  public final void run() {
    this.scheduler.manager.requestSync();
  }
}
