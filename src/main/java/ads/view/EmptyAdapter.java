/*
 * Adapter that never serves an ad: load returns null, colours and config are ignored and no IP is
 * needed. AdAdapter.create and SCMView fall back to it when a config is unknown or cannot be read.
 */
package ads.view;

import android.content.Context;

import cmn.AdSlot;

import org.json.JSONObject;

public final class EmptyAdapter extends AdAdapter {
	protected EmptyAdapter(Context context) {
        super(context);
    }

	@Override
	public final boolean needsIp() {
        return false;
    }

	@Override
	public final void setColors(int fg, int bg) {
		
	}
	
	@Override
	protected final void parseConfig(JSONObject config) {
		
	}

	@Override
	public final LoadedAd load(Context context, AdSlot slot) {
		return null;
	}

}
