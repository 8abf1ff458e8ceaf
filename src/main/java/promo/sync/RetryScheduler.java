package promo.sync;

import android.content.Context;
import android.content.SharedPreferences;

import app.SyncException;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Timer;

/**
 * Runs a sync through PromoManager; on any failure it queues one retry via requestSync and
 * rethrows.
 */
final class RetryScheduler extends ScheduledTask {

  final PromoManager manager;

  RetryScheduler(final PromoManager manager, final String key, final long duration) {
    super(key, duration);
    this.manager = manager;
  }

  @Override
  protected final SharedPreferences getPreferences(final Context context) {
    // Ignores the context argument and always uses the PromoManager singleton's preferences.
    return PromoManager.getInstance().getPreferences();
  }

  @Override
  protected final void execute() throws SyncException, InvalidProtocolBufferException {
    // The retry timer is a daemon, so a pending retry never keeps the process alive.
    try {
      PromoManager.performSync(this.manager);
    } catch (final Exception e) {
      // Try again after one minute, then pass the failure on.
      new Timer(true).schedule(new RetryTask(this), 60 * 1000L);
      throw e;
    }
  }
}
