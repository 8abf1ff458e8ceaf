package cmn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Base of a preference screen: its preferences are added when it is created.
 */
public abstract class SCMPreferenceActivity extends PreferenceActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferences();
  }

  protected abstract void addPreferences();

  public static void start(Activity activity, Class screen) {
    activity.startActivity(new Intent(activity, screen));
  }
}
