package cmn;

import android.content.SharedPreferences;

public final class PrefsCommitter {
  private static final PrefsCommitter instance = new PrefsCommitter();

  public static PrefsCommitter getInstance() {
    return instance;
  }

  public boolean commit(SharedPreferences.Editor editor) {
    return editor.commit();
  }
}
