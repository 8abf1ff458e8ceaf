/*
 * Walks a view tree depth-first and pauses or resumes every WebView it finds. On API level 11 and
 * above it calls onPause or onResume by reflection; below that it uses pauseTimers or
 * resumeTimers. SCMView calls these from its onPause and onResume.
 */
package ads.view;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.reflect.Method;

public final class WebViewLifecycle {
  /**
   * The SDK string is parsed once, when the class loads.
   */
  private static final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

  static void pauseWebViews(ViewGroup host) {
    pauseAll(host);
  }

  static void resumeWebViews(ViewGroup host) {
    resumeAll(host);
  }

  private static void pauseAll(ViewGroup parent) {
    for (int j=0; j<parent.getChildCount(); j++) {
      View child = parent.getChildAt(j);

      // WebView is itself a ViewGroup, so it is tested first and its own children are not
      // searched.
      if (child instanceof WebView) {
        // Reflection errors are ignored. On older levels pauseTimers stops timers for all WebViews
        // in the process, not just this one.
        if (sdkVersion >= 11) {
          try {
            Method method = child.getClass().getMethod("onPause");
            method.invoke(child);
          } catch (Exception e) {
          }
        } else {
          ((WebView)child).pauseTimers();
        }
        Log.i("JS", "Found webview, pausing");

      } else if (child instanceof ViewGroup) {
        pauseAll((ViewGroup) child);
      }
    }
  }

  private static void resumeAll(ViewGroup parent) {
    for (int j=0; j<parent.getChildCount(); j++) {
      View child = parent.getChildAt(j);

      // Mirrors pauseAll: WebViews are tested before ViewGroups and nested groups are searched
      // recursively.
      if (child instanceof WebView) {
        if (sdkVersion >= 11) {
          try {
            Method method = child.getClass().getMethod("onResume");
            method.invoke(child);
          } catch (Exception e) {
          }
        } else {
          ((WebView)child).resumeTimers();
        }
        Log.i("JS", "Found webview, resuming");

      } else if (child instanceof ViewGroup) {
        resumeAll((ViewGroup) child);
      }
    }
  }
}
