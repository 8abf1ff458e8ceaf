/*
 * Click handler for email ads. It opens a chooser for an ACTION_SEND intent addressed to the ad's
 * email address, with optional body text. If a ping URL is set, it then starts PingRunnable on a
 * new thread with the owning ServerAd's owner.
 */
package ads.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class EmailClickListener implements View.OnClickListener {
    final ServerAd owner;
    private final String email;
    private final String text;
    private final Context context;
    private final String pingUrl;

    EmailClickListener(ServerAd owner, String email, String text, Context context, String pingUrl) {
        this.owner = owner;
        this.email = email;
        this.text = text;
        this.context = context;
        this.pingUrl = pingUrl;
    }

    @Override
    public void onClick(View v) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
        if (text != null)
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // The message/rfc822 type marks the content as an email message, so the chooser offers
        // apps that handle that type.
        emailIntent.setType("message/rfc822");
        context.startActivity(Intent.createChooser(emailIntent, "Send email."));

        // The ping runs on its own thread after startActivity, so the click handler does not wait
        // on the network.
        if (pingUrl != null) {
            new Thread(new PingRunnable(owner.owner, pingUrl)).start();
        }
    }
}
