// Stand-in for the AdMob SDK, an ad service that is not rebuilt here: loadAd shows a plain banner
// of the given size, a grey box with the word "Ad", and reports it received to the listener.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
  private final AdSize size;
  private AdListener listener;

  public AdView(Activity activity, AdSize size, String adUnitId) {
    super(activity);
    this.size = size;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    float density = getResources().getDisplayMetrics().density;
    TextView banner = new TextView(getContext());
    banner.setText("Ad");
    banner.setGravity(Gravity.CENTER);
    banner.setTextColor(Color.BLACK);
    banner.setBackgroundColor(Color.LTGRAY);
    removeAllViews();
    addView(banner, new LayoutParams((int) (size.width * density), (int) (size.height * density), Gravity.CENTER));
    if (listener != null) {
      listener.onReceiveAd(this);
    }
  }
}
