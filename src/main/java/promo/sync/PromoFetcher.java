package promo.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import cmn.HttpHelper;
import cmn.PrefsCommitter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Refreshes the promoted data file when needed, then stores the selected apps, data version and
 * timestamp.
 */
final class PromoFetcher implements Runnable {
  private final SharedPreferences prefs;
  private final Context context;
  private final String baseUrl;
  private final long timestamp;

  PromoFetcher(final SharedPreferences prefs, final Context context, final String baseUrl, final long timestamp) {
    this.prefs = prefs;
    this.context = context;
    this.baseUrl = baseUrl;
    this.timestamp = timestamp;
  }

  @Override
  public final void run() {
    // The apps list is cleared before any work, so a failed run leaves it empty rather than stale.
    final SharedPreferences.Editor editor0 = this.prefs.edit();
    editor0.remove(PromoStore.APPS_KEY);
    PrefsCommitter.getInstance().commit(editor0);

    int storedVersion = this.prefs.getInt(PromoStore.VERSION_KEY, 0);
    FileInputStream promotedData = null;
    boolean download;

    // The stored version defaults to 0 and tver to 1, so a first run always downloads.
    if (Integer.parseInt(PromoManager.getInstance().getConfig().getString("tver", "1")) > storedVersion) {
      download = true;
    } else {
      download = false;
    }

    // A missing local file forces a download whatever the versions say.
    try {
      promotedData = this.context.openFileInput(PromoStore.DATA_FILE);
    } catch (final FileNotFoundException e) {
      download = true;
    }

    if (download) {
      final HttpGet get = new HttpGet(this.baseUrl + "/promoted.data?v=11");

      // Download errors are only logged; the parse below still runs.
      try {
        final HttpResponse response = HttpHelper.getClient().execute(get);
        try {
          final HttpEntity entity = response.getEntity();
          final FileOutputStream fileOutputStream =
              this.context.openFileOutput(PromoStore.DATA_FILE, Context.MODE_PRIVATE);
          try {
            entity.writeTo(fileOutputStream);
          } finally {
            fileOutputStream.close();
          }
        } finally {
          HttpHelper.release(response);
        }

        // Opened again after the write so the parse reads the downloaded file.
        if (promotedData != null) {
          promotedData.close();
        }
        promotedData = this.context.openFileInput(PromoStore.DATA_FILE);
      } catch (final Throwable e) {
        e.printStackTrace();
      }
    }

    try {
      final List<String> realPkgs = new ArrayList<String>();
      for (final PackageInfo packageInfo : this.context.getPackageManager().getInstalledPackages(0))
        realPkgs.add(packageInfo.packageName);

      final PromoData dataIo = new PromoData();
      dataIo.read(promotedData);
      final String apps = PromoStore.selectApps(realPkgs, dataIo);

      final SharedPreferences.Editor editor = this.prefs.edit();
      // The stored version comes from the data file itself, not from tver.
      editor.putInt(PromoStore.VERSION_KEY, dataIo.version);
      editor.putString(PromoStore.APPS_KEY, apps);
      editor.putLong(PromoStore.TIMESTAMP_KEY, this.timestamp);
      PrefsCommitter.getInstance().commit(editor);
    } catch (final Throwable e) {
      e.printStackTrace();
    } finally {
      try {
        if (promotedData != null) {
          promotedData.close();
        }
      } catch (final IOException e) {
        e.printStackTrace();
      }
    }

    // Cleared after both try blocks, so download or parse errors still reset it.
    PromoStore.LOADING.set(false);
  }
}
