/*
 * Runnable posted by AnimationEndListener; it removes the animated view from the SlideAnimator's
 * container when it runs.
 */
package ads.view;

import android.view.View;

final class RemoveViewTask implements Runnable {
	final AnimationEndListener parent;
	private final View view;

	RemoveViewTask(AnimationEndListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public final void run() {
		parent.owner.container.removeView(view);
	}
}
