/*
 * Serves AdMob banners. parseConfig reads "pubid" and creates a Handler; load posts an AdLoadTask
 * to that Handler and blocks for up to five seconds while the AdLoadListener reports back.
 */
package ads.view;

import android.content.Context;
import android.os.Handler;

import cmn.AdSlot;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdmobAdapter extends AdAdapter {
	private Handler handler;
	/**
	 * Becomes the empty string when "pubid" is absent, because optString is used without a
	 * fallback.
	 */
	String pubId;
	
	protected AdmobAdapter(Context context) {
        super(context);
    }

	@Override
	protected final void parseConfig(JSONObject config) throws JSONException {
		super.parseConfig(config);
		
		pubId = config.optString("pubid");
		// Bound to the Looper of the thread that runs parseConfig. If load is called on that same
		// thread, the posted task cannot run until load returns, so the wait times out with null.
		handler = new Handler();
	}
	
	@Override
	public final boolean needsIp() {
        return false;
    }
	
	/**
	 * Colours are ignored; parseConfig still calls this with any fg/bg found.
	 */
	@Override
	public final void setColors(int fg, int bg) {
		
	}

	@Override
	public final LoadedAd load(Context context, AdSlot slot) {
		final LoadedAd[] results = new LoadedAd[1];
		final CountDownLatch latch = new CountDownLatch(1);
		
		handler.post(new AdLoadTask(this, context, results, latch));
		
		try {
			// The await result is ignored. After a timeout results[0] is still null, and a
			// callback that arrives later writes to an array nobody reads.
			latch.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return results[0];
	}
}
