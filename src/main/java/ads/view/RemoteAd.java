/*
 * Ad adapter that fetches ads as JSON from an HTTP endpoint. load calls requestAd, downloads the
 * optional image, builds the optional nine-patch drawable and HTML span through AdViewFactory, and
 * wraps everything in a ServerAd; any failure gives null. requestAd builds the query from the
 * slot's parameters and reads the whole response. It caches the returned IP with its time and sets
 * the static gender and keyword on AdAdapter. It also saves any scmpconf or scmset strings to
 * preferences and then calls ConfigReloader.reload.
 */
package ads.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Spanned;

import cmn.AdSlot;
import cmn.AdsInitializer;
import cmn.ConfigReloader;
import cmn.DeviceInfo;
import cmn.PrefsCommitter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteAd extends AdAdapter {
    protected RemoteAd(Context context) {
        super(context);
        AdsInitializer.init();
    }

    /**
     * Default colours: black text on a black background with alpha byte 0x30, so the background is
     * mostly transparent.
     */
    int textColor = Color.BLACK;
    int backgroundColor = 0x30000000;

    @Override
    public void setColors(int fgColor, int bgColor) {
        textColor = fgColor;
        backgroundColor = bgColor;
    }

    /**
     * Default request URL; parseConfig replaces it with the config's endpoint key and keeps it
     * when the key is absent.
     */
    private String endpoint = "http://www.adserver.example/request";

    @Override
    protected void parseConfig(JSONObject jc) throws JSONException {
        super.parseConfig(jc);
        endpoint = jc.optString("endpoint", endpoint);
    }

    @Override
    public boolean needsIp() {
        // Returning false keeps WeightedAdPicker from running an IP-only prefetch before this
        // adapter loads.
        return false;
    }

    @Override
    public LoadedAd load(Context context, AdSlot slot) {
        try {
            // ipOnly false asks for a full ad, and the response also refreshes the cached IP.
            JSONObject ad = requestAd(slot, false);
            if (ad != null) {
                // optString with a null default leaves each field null when its key is missing, so
                // ServerAd gets null for every part the ad lacks.
                String url = ad.optString("url", null);
                String email = ad.optString("email", null);
                String mailContents = ad.optString("contents", null);
                String text = ad.optString("text", null);
                String ninepatch = ad.optString("ninepatch", null);
                String imgUrl = ad.optString("img", null);
                String html = ad.optString("html", null);
                String pingUrl = ad.optString("pingurl", null);

                Bitmap bitmap;
                if (imgUrl != null) {
                    URL img = new URL(imgUrl);
                    URLConnection urlConnection = img.openConnection();
                    // Connect and read each time out after 10 seconds; a timeout throws and load
                    // returns null.
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(10000);
                    urlConnection.connect();
                    InputStream is = urlConnection.getInputStream();

                    // The stream is closed even if decoding throws; data that is not an image
                    // decodes to a null bitmap.
                    try {
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                } else {
                    bitmap = null;
                }

                Drawable ninepatchDrawable;
                if (ninepatch != null) ninepatchDrawable = AdViewFactory.loadDrawable(ninepatch);
                else ninepatchDrawable = null;

                Spanned span;
                if (html != null) span = AdViewFactory.toSpanned(html);
                else span = null;

                return new ServerAd(this, url, email, context, html, span, ninepatchDrawable,
                        text, bitmap, pingUrl, mailContents);
            }
        } catch (Exception e) {
            // Network, JSON and decoding errors are printed and treated as no ad, so
            // WeightedAdPicker moves on to another child.
            e.printStackTrace();
            return null;
        }
        // Reached when requestAd returns null, which happens when the response has at most one
        // character.
        return null;
    }

    /**
     * ipOnly adds justip=1 to the query; callers that only want the IP ignore the returned object.
     */
    final JSONObject requestAd(AdSlot slot, boolean ipOnly) throws UnsupportedEncodingException, JSONException {
        StringBuffer buff = new StringBuffer();
        buff.append(endpoint);
        // Uses ? before the first parameter and & after it, or & from the start if the endpoint
        // already has a query. Parameters follow the map's iteration order, giving e.g.
        // request?src=x&ua=y.
        boolean firstParam = !endpoint.contains("?");
        Map<String, String> m = slot.getParams();
        if (ipOnly) m.put("justip", "1");
        m.put("src", slot.getSource());
        getSharedInfo(context);

        // Only the user agent is URL-encoded here; the slot's own values and the source are
        // appended as given.
        m.put("ua", URLEncoder.encode(DeviceInfo.getUserAgent(), "UTF-8"));

        for (String k : m.keySet()) {
            if (firstParam) buff.append("?");
            else buff.append("&");
            buff.append(k).append("=").append(m.get(k));
            firstParam = false;
        }

        // Any connection or read error is swallowed, leaving data empty or partial: empty data
        // makes the method return null, and partial data can make JSON parsing throw.
        String data = "";
        BufferedReader in = null;
        try {
            URL url = new URL(buff.toString());
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            InputStream is = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            in = new BufferedReader(isr);
            String inputLine;

            // Lines are joined without newlines before parsing.
            while ((inputLine = in.readLine()) != null)
                data += inputLine;


        } catch (Exception e) {
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {}
        }

        // A response of zero or one character counts as no ad.
        if (data.length() > 1) {
            JSONObject obj = new JSONObject(data);
            // getString throws JSONException when ip is missing, so each accepted response must
            // carry it.
            String ip = obj.getString("ip");
            cachedAt = System.currentTimeMillis();
            cachedIp = ip;

            Boolean gender;
            // Gender and keyword become null when absent, clearing values from an earlier
            // response; they are static on AdAdapter, so every adapter sees them.
            if (obj.has("g")) gender = obj.getBoolean("g");
            else gender = null;

            String keyword;
            if (obj.has("a")) keyword = obj.getString("a");
            else keyword = null;

            AdAdapter.gender = gender;
            AdAdapter.keyword = keyword;

            String scmpconf = obj.optString("scmpconf", null);
            String scmset = obj.optString("scmset", null);
            // Server-sent config strings are saved only when present and are committed through
            // PrefsCommitter before ConfigReloader.reload is called.
            if (scmpconf != null || scmset != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor e = prefs.edit();
                if (scmpconf != null) e.putString("scmpconf", scmpconf);
                if (scmset != null) e.putString("scmset", scmset);
                PrefsCommitter.getInstance().commit(e);
                ConfigReloader.reload();
            }

            return obj;
        } else {
            return null;
        }
    }
}
