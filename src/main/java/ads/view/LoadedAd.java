package ads.view;

import android.view.View;

/**
 * An ad that a source has loaded; getView gives the view that SCMView shows.
 */
public interface LoadedAd {
	View getView();
}
