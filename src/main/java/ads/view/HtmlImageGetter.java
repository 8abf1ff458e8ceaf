package ads.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Loads the images of ad HTML through AdViewFactory.loadDrawable, at their own size.
 */
final class HtmlImageGetter implements Html.ImageGetter {
	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = AdViewFactory.loadDrawable(source);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		return drawable;
	}
}
