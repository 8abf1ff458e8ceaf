/*
 * Subclasses supply the preference store and the job. run reads the stored time of the last
 * success, returns early when the job is not yet due, and otherwise calls execute before writing
 * anything. So a job that fails with either caught exception keeps the old time, and the next call
 * tries again.
 */
package promo.sync;

import android.content.Context;
import android.content.SharedPreferences;

import app.SyncException;

import cmn.PrefsCommitter;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Runs execute when its last run that succeeded, kept in getPreferences under key, is older than
 * duration.
 */
abstract class ScheduledTask {
  private final String key;
  private final long duration;

  ScheduledTask(final String key, final long duration) {
    this.key = key;
    this.duration = duration;
  }

  protected abstract SharedPreferences getPreferences(Context context);

  protected abstract void execute() throws SyncException, InvalidProtocolBufferException;

  final void run(final Context context) {
    final SharedPreferences prefs = this.getPreferences(context);
    final long now = System.currentTimeMillis();
    // A missing key reads as 0, so a first run is always due. With duration 1000 and a last
    // success at 5000, a call at 5999 skips and one at 6000 runs.
    if (now - prefs.getLong(this.key, 0L) < this.duration) {
      return;
    }
    try {
      this.execute();
      final SharedPreferences.Editor editor = prefs.edit();
      // Stores the time taken before execute, so the next interval counts from the start of this
      // run.
      editor.putLong(this.key, now);
      PrefsCommitter.getInstance().commit(editor);
    } catch (final SyncException | InvalidProtocolBufferException e) {
      e.printStackTrace();
    }
  }
}
