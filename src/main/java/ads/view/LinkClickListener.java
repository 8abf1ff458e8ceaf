/*
 * Click handler for link ads. It opens the ad's URL with an ACTION_VIEW intent. If a ping URL is
 * set, it then starts PingRunnable on a new thread with the owning ServerAd's owner.
 */
package ads.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    final ServerAd owner;
    private final String url;
    private final Context context;
    private final String pingUrl;

    LinkClickListener(ServerAd owner, String url, Context context, String pingUrl) {
        this.owner = owner;
        this.url = url;
        this.context = context;
        this.pingUrl = pingUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If no activity can handle the intent, startActivity throws ActivityNotFoundException
        // before the ping below is reached.
        context.startActivity(intent);

        if (pingUrl != null) {
            new Thread(new PingRunnable(owner.owner, pingUrl)).start();
        }
    }
}
