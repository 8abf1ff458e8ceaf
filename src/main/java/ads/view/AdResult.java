/*
 * LoadedAd for a banner AdView that has finished loading; getView returns that same view on every
 * call.
 */
package ads.view;

import android.view.View;

import com.google.ads.AdView;

final class AdResult implements LoadedAd {
	final AdLoadListener parent;
	private final AdView view;

	AdResult(AdLoadListener parent, AdView view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public final View getView() {
		return view;
	}
	
}
