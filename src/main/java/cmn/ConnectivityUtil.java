package cmn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the phone is offline, and runs its listeners when connectivity changes. The app's
 * start feeds it through init.
 */
public final class ConnectivityUtil extends BroadcastReceiver {
  private static final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();
  private static Context appContext;
  private static ConnectivityManager manager;

  public static synchronized void init(Context context) {
    Context app = context.getApplicationContext();
    if (app != appContext) {
      appContext = app;
      manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
      app.registerReceiver(new ConnectivityUtil(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
  }

  /** True when no network is connected; false before init. */
  public static boolean isOffline() {
    if (manager == null) {
      return false;
    }
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info == null || !info.isConnected();
  }

  public static void addListener(Runnable listener) {
    listeners.addIfAbsent(listener);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    for (Runnable listener : listeners) {
      listener.run();
    }
  }
}
