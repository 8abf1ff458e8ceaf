package ads.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cmn.AdSlot;

@SuppressWarnings("rawtypes")
public final class WeightedAdPicker extends AdAdapter {
    protected WeightedAdPicker(Context context) {
        super(context);
    }

    private List networks = new ArrayList();

    @Override
    public Ad2 load(Context context, AdSlot slot) {
        List l = new ArrayList(networks);
        while (l.size() > 0) {
            double totalWeight = 0d;
            for (WeightedAd network : (List<WeightedAd>) l) {
                totalWeight += network.weight;
            }

            // Pick an entry at random, weighted by its share of the total weight
            double dart = Math.random();
            boolean arrow = false;
            int i;
            for (i = 0; i < l.size(); i++) {
                dart -= ((WeightedAd) l.get(i)).weight / totalWeight;
                if (dart < 0) {
                    arrow = true;
                    break;
                }
            }

            int chosenIndex;
            if (arrow) {
                chosenIndex = i;
            } else {
                chosenIndex = l.size() - 1;
            }

            if (((WeightedAd) l.get(chosenIndex)).network.needsIp() && getCachedSetting() == null
                    && lastFetchTime < System.currentTimeMillis() - 6 * 60 * 1000) {
                for (int j = 0; j < l.size(); j++) {
                    if (((WeightedAd) l.get(j)).network instanceof RemoteAd) {
                        RemoteAd remoteAd = (RemoteAd) ((WeightedAd) l.get(j)).network;
                        try {
                            remoteAd.requestAd(slot, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        lastFetchTime = System.currentTimeMillis();
                        break;
                    }
                }
            }

            Ad2 ad = ((WeightedAd) l.get(chosenIndex)).network.load(context, slot);
            if (((WeightedAd) l.get(chosenIndex)).network instanceof RemoteAd) {
                lastFetchTime = System.currentTimeMillis();
            }

            if (ad != null) {
                return ad;
            } else {
                l.remove(chosenIndex);
            }
        }

        return null;
    }

    public long lastFetchTime = 0;

    @Override
    public void setColors(int fgColor, int bgColor) {
        for (WeightedAd network : (List<WeightedAd>) networks) {
            network.network.setColors(fgColor, bgColor);
        }
    }

    @Override
    public boolean needsIp() {
        return false;
    }

    @Override
    protected void parseConfig(JSONObject jc) throws JSONException {
        JSONArray pw = jc.getJSONArray("pw");
        JSONArray pconf = jc.getJSONArray("pconf");

        for (int i = 0; i < pw.length(); i++) {
            WeightedAd wad = new WeightedAd();
            wad.network = AdAdapter.create(context, pconf.getJSONObject(i));
            wad.weight = pw.getDouble(i);
            networks.add(wad);
        }

        super.parseConfig(jc);
    }
}
