/*
 * Runnable posted to AdmobAdapter's Handler; it creates a banner AdView with the adapter's pubId,
 * attaches an AdLoadListener sharing resultHolder and latch, and starts the load.
 */
package ads.view;

import android.app.Activity;
import android.content.Context;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.concurrent.CountDownLatch;

final class AdLoadTask implements Runnable {
	final AdmobAdapter adapter;
	private final Context context;
	private final LoadedAd[] resultHolder;
	private final CountDownLatch latch;

	AdLoadTask(AdmobAdapter adapter, Context context, LoadedAd[] resultHolder, CountDownLatch latch) {
		this.adapter = adapter;
		this.context = context;
		this.resultHolder = resultHolder;
		this.latch = latch;
	}

	@Override
	public final void run() {
		// context must be an Activity, or the cast throws inside run on the handler's thread
		// rather than in load.
		AdView view = new AdView((Activity)context, AdSize.BANNER, adapter.pubId);
		view.setAdListener(new AdLoadListener(this, resultHolder, latch, view));
		view.loadAd(new AdRequest());
	}
}
