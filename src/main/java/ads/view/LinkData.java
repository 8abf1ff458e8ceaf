/*
 * Result of parseAd's link extraction: the text with the anchor tags removed, and the href value.
 */
package ads.view;

public final class LinkData {
	public String text;
	public String url;
}
