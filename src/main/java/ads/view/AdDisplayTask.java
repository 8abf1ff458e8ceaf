/*
 * Takes an ad fetched by AdLoaderThread and swaps its view into the SCMView container; the task is
 * posted to the view's handler. If the view has not shown an ad yet, the new ad fades in. If it
 * has, and the container holds one child, the old child slides out while the new view slides in. A
 * missing ad or view empties the container. In every case the view is invalidated and
 * SCMView.onLoadFinished ends the load.
 */
package ads.view;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class AdDisplayTask implements Runnable {
    final AdLoaderThread loader;
    private final LoadedAd ad;

    AdDisplayTask(AdLoaderThread loader, LoadedAd ad) {
        this.loader = loader;
        this.ad = ad;
    }

    @Override
    public void run() {
        View v = null;
        if (ad != null) {
            v = ad.getView();
        }

        if (v != null) {
            // adShown false means nothing has been displayed yet, so old children are dropped and
            // the new view fades from alpha 0 to 1 over 500 ms, keeping its final state.
            if (!loader.view.adShown) {
                loader.view.removeAllViews();
                loader.view.addView(v);
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(500);
                animation.startNow();
                animation.setFillAfter(true);
                animation.setInterpolator(new AccelerateInterpolator());
                v.startAnimation(animation);
            } else if (loader.view.getChildCount() == 1) {
                View child = loader.view.getChildAt(0);

                loader.view.addView(v);
                SlideAnimator animator = loader.view.animator;
                Animation removeAnim = SlideAnimator.createSlideAnimation(0, -1f);
                removeAnim.setAnimationListener(new AnimationEndListener(animator, child));
                child.startAnimation(removeAnim);

                Animation addAnim = SlideAnimator.createSlideAnimation(1f, 0);
                v.startAnimation(addAnim);
            } else {
                // Any other child count falls back to a plain replace with no animation.
                loader.view.removeAllViews();
                loader.view.addView(v);
            }
            loader.view.adShown = true;
        } else {
            // With no view to show, the container is emptied and adShown is reset, so the next ad
            // fades in again.
            loader.view.removeAllViews();
            loader.view.adShown = false;
        }

        loader.view.invalidate();
        SCMView.onLoadFinished(loader.view);
    }
}
