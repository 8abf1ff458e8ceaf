/*
 * Pairs a child ad adapter with its relative weight for WeightedAdPicker's random choice.
 */
package ads.view;

public final class WeightedAd {
    double weight;
    AdAdapter network;
}
