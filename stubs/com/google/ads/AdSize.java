// Stand-in for the AdMob SDK, an ad service that is not rebuilt here: a banner's size in dp.
package com.google.ads;

public final class AdSize {
  public static final AdSize BANNER = new AdSize(320, 50);
  public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);

  final int width;
  final int height;

  private AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
