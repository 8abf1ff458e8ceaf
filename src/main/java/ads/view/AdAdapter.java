/*
 * Builds ad adapters from a JSON config and holds state that every adapter shares. create reads
 * "type" and maps the four built-in values to concrete adapters, or else uses a factory added
 * through register. It then runs parseConfig, which applies fg/bg through setColors before
 * subclasses read their own keys. Each constructor makes sure one process-wide DeviceInfo exists.
 * The static gender, keyword and cached-IP fields are read by adapters when they build requests.
 */
package ads.view;

import android.content.Context;
import android.graphics.Color;

import cmn.AdSlot;
import cmn.DeviceInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdAdapter {

	/**
	 * create checks the built-in names first, so a factory registered as "Multi", "SCM", "Custom"
	 * or "Admob" is never used.
	 */
	private static final Map<String, AdapterFactory> registry =
			Collections.synchronizedMap(new HashMap<String, AdapterFactory>());
	protected Context context;

	/**
	 * Registers the factory of a type that is not built in.
	 */
	public static void register(String type, AdapterFactory factory) {
		registry.put(type, factory);
	}
	
	protected AdAdapter(Context ctx) {
		this.context = ctx;
		// Called only for its side effect of creating the shared DeviceInfo; the result is
		// dropped.
		getSharedInfo(ctx);
	}
	
	private static DeviceInfo sharedInfo;
	/**
	 * Synchronized so that concurrent first calls create only one DeviceInfo; ctx is used only on
	 * that first call, and only its application context is kept.
	 */
	public static synchronized DeviceInfo getSharedInfo(Context ctx) {
		if ( sharedInfo == null ) {
			sharedInfo = DeviceInfo.create(ctx.getApplicationContext());
		}
		
		return sharedInfo;
	}
	
	/**
	 * An unknown type returns an EmptyAdapter without running parseConfig. A missing "type" key or
	 * any JSONException or unparsable fg/bg colour also yields an EmptyAdapter.
	 */
	public static AdAdapter create(Context ctx, JSONObject config) {
		AdAdapter adapter = null;
		try {
			String type = config.getString("type");
			
			if ( type.equals("Multi") ) {
				adapter = new WeightedAdPicker(ctx);
			} else if ( type.equals("SCM") ) {
				adapter = new RemoteAd(ctx);
			} else if ( type.equals("Custom") ) {
				adapter = new CustomAdapter(ctx);
			} else if ( type.equals("Admob") ) {
				adapter = new AdmobAdapter(ctx);
				
			} else if ( registry.containsKey(type) ) {
				AdapterFactory factory = registry.get(type);
				// Registered factories receive no Context, so the adapter they return gets its
				// configuration only through the parseConfig call below.
				adapter = factory.createAdapter();
			} else {
				return new EmptyAdapter(ctx);
			}
			
			// If this throws, the partly configured adapter is discarded for an EmptyAdapter.
			adapter.parseConfig(config);
		} catch (JSONException | IllegalArgumentException e) {
			e.printStackTrace();
			adapter = new EmptyAdapter(ctx);
		}


		return adapter;
	}
	
	protected void parseConfig(JSONObject config) throws JSONException {
		String fg = config.optString("fg", null);
		String bg = config.optString("bg", null);
		if ( fg != null && bg != null ) {
			// Both colours must be present, and one alone is ignored; a bad colour string makes
			// parseColor throw IllegalArgumentException, which create catches.
			setColors( Color.parseColor(fg), Color.parseColor(bg));
		}
	}

	public abstract void setColors(int fg, int bg);

	public abstract boolean needsIp();

	public abstract LoadedAd load(Context context, AdSlot slot);

	
  /**
   * Null means unset; CustomAdapter adds the gender or keyword query parameter only when the value
   * is non-null.
   */
  static Boolean gender = null;
    static String keyword = null;
    
    static long cachedAt = 0;
    static String cachedIp = null;

    public static String getCachedIp() {
        // 1000*60*10 = 600000 ms. With cachedAt still 0 the test fails, so null comes back until
        // an IP and time are stored.
        if ( System.currentTimeMillis() < cachedAt + 1000 * 60 * 10 ) {
            return cachedIp;
        } else {
            return null;
        }
    }
}
