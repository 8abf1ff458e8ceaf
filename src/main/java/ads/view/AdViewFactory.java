/*
 * Turns ad content into Android views. loadDrawable downloads images by URL and keeps them in a
 * soft-reference cache. parseAd cleans an HTML snippet, lifts out its first link as the click
 * target, styles the rest with toSpanned and wraps it in a FrameAd. The create*View helpers build
 * the ImageView or TextView that the ads display.
 */
package ads.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class AdViewFactory {
	/**
	 * A plain HashMap with no locking; soft references let the garbage collector drop images under
	 * memory pressure, after which the next call downloads again.
	 */
	private static Map<String, SoftReference<Drawable>> drawableCache =
			new HashMap<String, SoftReference<Drawable>>();

	public static Drawable loadDrawable(String url) {
		try {
			SoftReference<Drawable> ref = drawableCache.get(url);
			// A cleared reference counts as a miss and leads to a fresh download.
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
			
			// A blocking network read on the calling thread. Any failure, including content that
			// is not an InputStream, is caught below and yields null.
			InputStream is = (InputStream) new URL(url).getContent();
			Drawable d;
			try {
				d = Drawable.createFromStream(is, "src");
			} finally {
				// Closed in finally so that the stream is released even when decoding throws.
				is.close();
			}
			drawableCache.put( url, new SoftReference<Drawable>(d) );
			return d;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static View createImageView(Context ctx, Drawable image, OnClickListener clickListener, int bg) {
		ImageView view = new ImageView(ctx);
		view.setImageDrawable(image);
		view.setOnClickListener(clickListener);
		view.setScaleType(ScaleType.CENTER);
		view.setBackgroundColor(bg);
		return view;
	}
	
	public static View createSpannedView(Context ctx, Spanned text, OnClickListener clickListener, 
			int fg, int bg, Drawable background) {
		
		
		TextView view = new TextView(ctx);
		view.setText(text);
		// LinkMovementMethod makes links inside the spanned text respond to taps.
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setGravity(Gravity.CENTER);
		view.setTextColor(fg);
		view.setBackgroundColor(bg);
		if (background != null){
			// Replaces the plain colour set just above whenever a drawable is given.
			view.setBackgroundDrawable(background);
		}
		if (clickListener != null) {
			view.setOnClickListener(clickListener);
		}
		return view;
	}
	
	public static View createTextView(Context ctx, String text, OnClickListener clickListener, 
			int fg, int bg, Drawable background) {
		TextView view = new TextView(ctx);
		view.setText(text);
		// Unlike createSpannedView, the listener is set even when it is null.
		view.setOnClickListener(clickListener);
		
		view.setGravity(Gravity.CENTER);
		view.setTextColor(fg);
		view.setBackgroundColor(bg);
		if (background != null){
			view.setBackgroundDrawable(background);
		}
		return view;
	}
	
	/**
	 * Returns null when the cleaned text is shorter than two characters. Example: `Buy <a
	 * href="u">now</a>!` gives the text "Buy now!" and the click URL "u".
	 */
	public static LoadedAd parseAd(Context ctx, String text, Drawable background, int fg, int bg) {
		// Only &amp; is decoded before parsing, so an href containing &amp; yields a literal &.
		text = text.replaceAll("&amp;", "&");


		
		
		// strip HTML comments
		int begin;
		// Each pass removes one comment. An unclosed "<!--" ends the loop and stays in the text.
		while ( (begin=text.indexOf("<!--")) != -1) {
			int end = text.indexOf("-->", begin);
			if (end == -1) {
				break;
			}
			
			// end+3 skips the three characters of "-->".
			text = text.substring(0, begin) + text.substring(end+3);
		}

		text = text.trim();

		LoadedAd output = null;

		if (text.length() > 1) {
			LinkData parsed = new LinkData();

			// find <a ...> start tag
			String lc = text.toLowerCase();
			// The search runs on a lowercased copy so that tags match in any case, while
			// substrings are cut from the original text. Only "<a " followed by a space matches,
			// and only the first link is used.
			int linkBegin = lc.indexOf("<a ");
			if (linkBegin >= 0) {
				// if link present, parse out

				int hrefStart = lc.indexOf(" href=\"", linkBegin);
				// A missing href gives -1; the check below then drops the link, even though
				// indexOf has already searched from the start.
				int valueStart = hrefStart == -1 ? -1 : hrefStart + " href=\"".length();
				int valueEnd = lc.indexOf("\"", valueStart);

				if (valueStart == -1 || valueEnd == -1) {
					// invalid link
					parsed = null;
				} else {
					String url = text.substring(valueStart, valueEnd);
					// Attributes between the href value and ">" are discarded together with the
					// start tag.
					int startTagEnding = text.indexOf(">",valueEnd);
					// Searched from the start of the text, not from linkBegin.
					int linkEnd = lc.indexOf("</a>");

					if (linkEnd >= 0) {
						// Keeps the text before the anchor, its inner text and the text after
						// "</a>", without the tags. Without a usable link, parsed is null and the
						// original text, anchor tags included, goes on unchanged.
						parsed.text = text.substring(0, linkBegin) + text.substring(startTagEnding+1,linkEnd) + text.substring(linkEnd + "</a>".length());
						parsed.url = url;
					} else {
						parsed = null;
					}
				}

			} else {
				// plain text, no link
				parsed = null;
			}

			OnClickListener clickListener = null;
			if (parsed != null) {
				text = parsed.text;
				clickListener = new LinkClickListener(null, parsed.url, ctx, null);
			}
			
			// Any remaining HTML, such as images or formatting, is interpreted by Html.fromHtml.
			Spanned styledText = toSpanned(text);
			
			output = new FrameAd(ctx, styledText, clickListener, fg, bg, background);

		}

		return output;
	}
	
	/**
	 * Images in the HTML are resolved through HtmlImageGetter; no tag handler is passed.
	 */
	public static Spanned toSpanned(String text) {
		Html.ImageGetter imageGetter = new HtmlImageGetter();
				
		return Html.fromHtml(text, imageGetter, null);
	}
}
