package ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class ServerAd implements LoadedAd {
    final RemoteAd owner;
    private final String url;
    private final String email;
    private final Context context;
    private final String html;
    private final Spanned spanned;
    private final Drawable ninePatch;
    private final String text;
    private final Bitmap image;
    private final String pingUrl;
    private final String contents;

    ServerAd(RemoteAd owner, String url, String email, Context context, String html, Spanned spanned, Drawable ninePatch, String text, Bitmap image, String pingUrl, String contents) {
        this.owner = owner;
        this.url = url;
        this.email = email;
        this.context = context;
        this.html = html;
        this.spanned = spanned;
        this.ninePatch = ninePatch;
        this.text = text;
        this.image = image;
        this.pingUrl = pingUrl;
        this.contents = contents;
    }

    @Override
    public View getView() {
        View adFrame = null;
        View.OnClickListener clickListener;
        if (url != null) clickListener = new LinkClickListener(this, url, context, pingUrl);
        else if (email != null) clickListener = new EmailClickListener(this, email, contents, context, pingUrl);
        else clickListener = null;

        FrameLayout frame = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        View content = null;
        if (html != null) content = AdViewFactory.createSpannedView(context, spanned, clickListener, owner.textColor,
                owner.backgroundColor, ninePatch);
        else if (text != null) content = AdViewFactory.createTextView(context, text, clickListener, owner.textColor,
                owner.backgroundColor, ninePatch);
        else if (image != null) content = AdViewFactory.createImageView(context, new BitmapDrawable(image), clickListener,
                owner.backgroundColor);

        if (content != null) {
            frame.addView(content, params);
            frame.setBackgroundColor(owner.backgroundColor);
            frame.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            adFrame = frame;
            if (clickListener != null)
                adFrame.setOnClickListener(clickListener);
        }
        return adFrame;
    }
}
