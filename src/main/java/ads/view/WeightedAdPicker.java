/*
 * Adapter that delegates to child adapters built from config and picks among them at random in
 * proportion to their weights. load keeps a working copy of the children and draws one. It may
 * first ask a RemoteAd child for the IP, then loads the pick. A null result removes that child and
 * the draw repeats over the rest, until an ad comes back or none remain. setColors passes colours
 * on to every child; the children exist only after parseConfig has run.
 */
package ads.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cmn.AdSlot;

public final class WeightedAdPicker extends AdAdapter {
    protected WeightedAdPicker(Context context) {
        super(context);
    }

    /**
     * Filled only by parseConfig; when it is empty, load returns null at once.
     */
    private List<WeightedAd> networks = new ArrayList<WeightedAd>();

    @Override
    public LoadedAd load(Context context, AdSlot slot) {
        List<WeightedAd> candidates = new ArrayList<WeightedAd>(networks);
        while (candidates.size() > 0) {
            // Weights are divided by the total of the remaining candidates, so they need not add
            // up to 1.
            double totalWeight = 0d;
            for (WeightedAd network : candidates) {
                totalWeight += network.weight;
            }

            // Pick an entry at random, weighted by its share of the total weight
            double dart = Math.random();
            boolean hit = false;
            int i;
            // Subtracts each share from a dart in [0,1), e.g. weights 1 and 3 give shares 0.25 and
            // 0.75, so a dart of 0.4 passes the first (0.15 left) and drops below zero on the
            // second.
            for (i = 0; i < candidates.size(); i++) {
                dart -= candidates.get(i).weight / totalWeight;
                if (dart < 0) {
                    hit = true;
                    break;
                }
            }

            // With no hit, because rounding left the dart just above zero or because a zero total
            // makes every share NaN, the last candidate is used.
            int chosenIndex;
            if (hit) {
                chosenIndex = i;
            } else {
                chosenIndex = candidates.size() - 1;
            }

            // An IP-only request runs when the chosen child needs an IP, none is cached, and the
            // last fetch was more than 360000 ms (6 minutes) ago. It uses the first RemoteAd child
            // found and updates lastFetchTime even if the request throws.
            if (candidates.get(chosenIndex).network.needsIp() && getCachedIp() == null
                    && lastFetchTime < System.currentTimeMillis() - 6 * 60 * 1000) {
                for (int j = 0; j < candidates.size(); j++) {
                    if (candidates.get(j).network instanceof RemoteAd) {
                        RemoteAd remoteAd = (RemoteAd) candidates.get(j).network;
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

            LoadedAd ad = candidates.get(chosenIndex).network.load(context, slot);
            // A load through a RemoteAd child also counts as a fetch, which holds off the next
            // IP-only request for 6 minutes.
            if (candidates.get(chosenIndex).network instanceof RemoteAd) {
                lastFetchTime = System.currentTimeMillis();
            }

            if (ad != null) {
                return ad;
            } else {
                // Only the failed child is removed, so the next draw is over the smaller total of
                // the others.
                candidates.remove(chosenIndex);
            }
        }

        return null;
    }

    /**
     * Time in ms of the last RemoteAd request; it is 0 before any request, so the first check
     * always passes the age test.
     */
    public long lastFetchTime = 0;

    @Override
    public void setColors(int fgColor, int bgColor) {
        for (WeightedAd network : networks) {
            network.network.setColors(fgColor, bgColor);
        }
    }

    @Override
    public boolean needsIp() {
        return false;
    }

    @Override
    protected void parseConfig(JSONObject jc) throws JSONException {
        // pw holds the weights and pconf the matching child configs by position; both keys must be
        // present, and pconf needs at least as many entries as pw or getJSONObject throws.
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
