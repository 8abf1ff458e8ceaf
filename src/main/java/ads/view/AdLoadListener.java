/*
 * Receives the AdMob callbacks for one banner load started by AdLoadTask and reports the outcome
 * to the thread waiting in AdmobAdapter.load. On success it puts an AdResult in the shared
 * one-slot array and on failure null; either way the latch is released.
 */
package ads.view;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.concurrent.CountDownLatch;

final class AdLoadListener implements AdListener {
	final AdLoadTask task;
	private final LoadedAd[] results;
	private final CountDownLatch latch;
	private final AdView view;

	AdLoadListener(AdLoadTask task, LoadedAd[] results, CountDownLatch latch, AdView view) {
		this.task = task;
		this.results = results;
		this.latch = latch;
		this.view = view;
	}

	public final void onDismissScreen(Ad ad) {
		
	}

	public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		// The slot is written before countDown, so the thread released by the latch sees this
		// value.
		results[0] = null;
		latch.countDown();
	}

	public final void onLeaveApplication(Ad ad) {
		
	}

	public final void onPresentScreen(Ad ad) {
		
	}

	public final void onReceiveAd(Ad ad) {
		results[0] = new AdResult(this, view);
		latch.countDown();
	}
}
