package cmn;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity: passes pause and resume to its listeners, and builds its options menu from
 * addMenuItems; a choice goes to onDialogChoice with the id of the first item added as offset.
 */
public abstract class SCMApp extends Activity implements ActivityHost {
  private final List<VisibilityListener> listeners = new ArrayList<VisibilityListener>();
  private int menuOffset;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ConnectivityUtil.init(this);
  }

  public void addVisibilityListener(VisibilityListener listener) {
    listeners.add(listener);
  }

  @Override
  protected void onResume() {
    super.onResume();
    for (VisibilityListener listener : listeners) {
      listener.onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    for (VisibilityListener listener : listeners) {
      listener.onPause();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menuOffset = menu.size();
    addMenuItems(menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    onDialogChoice(menuOffset, item.getItemId());
    return true;
  }

  public abstract void onDialogChoice(int offset, int item);

  public abstract void addMenuItems(Menu menu);
}
