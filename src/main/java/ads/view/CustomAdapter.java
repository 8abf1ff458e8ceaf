/*
 * Fetches an HTML ad from a configured endpoint template. parseConfig reads the endpoint, an
 * optional nine-patch background URL and the names of the keyword and gender query parameters.
 * load fills the ip, id and user-agent placeholders, appends keyword and gender from AdAdapter's
 * statics, reads the response body and passes it to AdViewFactory.parseAd. Colours set through
 * setColors style the resulting view.
 */
package ads.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import cmn.AdSlot;
import cmn.AdsInitializer;
import cmn.DeviceInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomAdapter extends AdAdapter {
	private String endpoint = "";
	private int textColor = Color.BLACK;
	/**
	 * Default background until a config with both fg and bg calls setColors.
	 */
	private int backgroundColor = 0x30000000;

	private String ninePatchUrl = null;

	private boolean hasIpPlaceholder = false;
	private String keywordParam = null;
	private String genderParam = null;
	
	protected CustomAdapter(Context ctx) {
		super(ctx);
		AdsInitializer.initialize();
	}

	@Override
	public final void setColors(int fg, int bg) {
		textColor = fg;
		backgroundColor = bg;
	}

	@Override
	protected final void parseConfig(JSONObject config) throws JSONException {
		super.parseConfig(config);
		
		// getString throws when "endpoint" is missing, so AdAdapter.create falls back to an
		// EmptyAdapter.
		endpoint = config.getString("endpoint");
		// Decides both needsIp and whether load waits for a cached IP.
		hasIpPlaceholder = endpoint.contains("%(ip)s");
		ninePatchUrl = config.optString("ninepatch", null);
		
		keywordParam = config.optString("a", null);
		genderParam = config.optString("g", null);
	}
	
	@Override
	public final boolean needsIp() {
		return hasIpPlaceholder;
	}
	
	@Override
	public final LoadedAd load(Context ctx, AdSlot slot) {
        LoadedAd ad = null;
        // Any failure in building the URL, fetching or parsing is caught by the outer catch and
        // yields null.
        try {
			String ip =  null;
			if ( hasIpPlaceholder ) {
    			// An IP-templated endpoint gets no ad while the cached IP is absent or more
    			// than ten minutes old.
    			ip = getCachedIp();
    			if (ip == null) {
    				return null;
    			}
    		}

    		String url = endpoint;
    		if ( hasIpPlaceholder ) {
    			// URLEncoder output contains no "$" or "\", so replaceAll inserts it literally.
    			url = url.replaceAll("%\\(ip\\)s", URLEncoder.encode(ip, "UTF-8"));
    		}
    		
    		// The same slot id always yields the same number, which may be negative.
    		int id = (slot.getId() + "custom").hashCode();
    		url = url.replaceAll("%\\(id\\)s", Integer.toString(id));
    		
    		// Makes sure the shared DeviceInfo exists before the static user agent is read.
    		AdAdapter.getSharedInfo(ctx);
    		url = url.replaceAll("%\\(ua\\)s", URLEncoder.encode(DeviceInfo.getUserAgent(), "UTF-8"));

    		if (keyword != null && keywordParam != null) {
        		// Uses "?" for the first parameter and "&" afterwards: an endpoint without a query
        		// gets "?<param>=<keyword>".
        		url += (url.contains("?") ? "&" : "?");
        		url += keywordParam + "=" + URLEncoder.encode(keyword, "UTF-8");
    		}
    		
    		if (gender != null  && genderParam != null) {
        		url += (url.contains("?") ? "&" : "?");
        		// Boolean true is sent as "male" and false as "female".
        		url += genderParam + "=" + (gender?"male":"female");
    		}
        	
        	BufferedReader in = null;
        	// Stays empty if the request fails; parseAd then returns null for it.
        	String body = "";
        	try {
        		InputStream is = new URL(url).openStream();
        		InputStreamReader isr = new InputStreamReader(is);
        		in = new BufferedReader(isr);
        		
        		StringBuffer buffer = new StringBuffer(1024);
        		
        		String line;
        		// readLine strips line breaks, so the lines are joined with no separator.
        		while ((line = in.readLine()) != null) {
        			buffer.append(line);
        		}
        		
        		body = buffer.toString();
        	} catch (Exception e) {
        		e.printStackTrace();
        	} finally {
        		if (in != null) {
        			in.close();
        		}
        	}
        	
            Drawable background = null;
            // The nine-patch background is loaded only for text ads; a body containing an <img tag
            // keeps the flat colour.
            if ( ninePatchUrl != null && !body.toLowerCase().contains("<img") ) {
            	background = AdViewFactory.loadDrawable(ninePatchUrl);
            }

            ad = AdViewFactory.parseAd(ctx, body, background, textColor, backgroundColor);
		} catch (Exception e) {
		    e.printStackTrace();
		}
        
        return ad;
	}

}
