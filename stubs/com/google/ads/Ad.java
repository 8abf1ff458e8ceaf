// Stand-in for the AdMob SDK, an ad service that is not rebuilt here: an ad that was received.
package com.google.ads;

public interface Ad {
}
