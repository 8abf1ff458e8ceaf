/*
 * Holds the ViewGroup in which ads slide, and builds horizontal slide animations measured in
 * fractions of the view's own width. For example, fromX 1f to toX 0f slides in from one full width
 * to the right over 500 ms, speeding up. AnimationEndListener and RemoveViewTask reach the
 * container through this object to remove views.
 */
package ads.view;

import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SlideAnimator {
	ViewGroup container;
	
	public SlideAnimator(ViewGroup container) {
		this.container = container;
	}

	static Animation createSlideAnimation(float fromX, float toX) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromX, 
				Animation.RELATIVE_TO_SELF, toX, 
				Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f);

		animation.setDuration(500);
		// Keeps the view at its final offset after the animation ends instead of snapping back.
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		// Sets the start time at creation, so the animation runs from the first frame it is drawn.
		animation.startNow();
		return animation;
	}
}
