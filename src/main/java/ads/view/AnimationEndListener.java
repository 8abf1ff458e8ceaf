/*
 * When a slide animation ends, posts a RemoveViewTask that takes the animated view out of the
 * SlideAnimator's container; the removal runs after the current callback returns instead of inside
 * it.
 */
package ads.view;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	final SlideAnimator owner;
	private final View view;

	AnimationEndListener(SlideAnimator owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.container.post(new RemoveViewTask(this, view));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
