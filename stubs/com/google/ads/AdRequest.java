// Stand-in for the AdMob SDK, an ad service that is not rebuilt here: a request for an ad.
package com.google.ads;

public class AdRequest {
  public enum ErrorCode {
    NO_FILL
  }
}
