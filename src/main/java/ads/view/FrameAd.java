/*
 * LoadedAd for text ads produced by parseAd. It keeps the styled text, click listener, colours and
 * background. On each call getView builds a new FrameLayout that fills its parent in the
 * background colour, with the text view centred at its content size.
 */
package ads.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

final class FrameAd implements LoadedAd {
	private final Context context;
	private final Spanned text;
	private final OnClickListener clickListener;
	private final int fg;
	private final int bg;
	private final Drawable background;

	FrameAd(
			Context ctx, 
			Spanned text,
			OnClickListener clickListener, 
			int fg, int bg, Drawable background) {
		this.context = ctx;
		this.text = text;
		this.clickListener = clickListener;
		this.fg = fg;
		this.bg = bg;
		this.background = background;
	}

	@Override
	public final View getView() {
		// Builds a new tree on every call because a view can have only one parent; the same ad can
		// then be shown again elsewhere.
		FrameLayout frame = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		
		View tv = AdViewFactory.createSpannedView(context, text, clickListener, fg, bg, background);
		frame.addView(tv, params);
		
		// The frame's colour fills the area around the wrap-content text view, whose own
		// background may be the nine-patch.
		frame.setBackgroundColor(bg);
		frame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return frame;
	}

}
