/*
 * Click handler for a Welcome screen view that branches on the installed flag fixed at
 * construction: it either starts authentication or opens the market listing, logging an analytics
 * event first in both cases.
 */
package com.appspot.swisscodemonkeys.apppusher;

import ads.view.Analytics;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WelcomeClickListener implements View.OnClickListener {
    final Welcome welcome;
    private final boolean installed;

    WelcomeClickListener(Welcome welcome, boolean installed) {
        this.welcome = welcome;
        this.installed = installed;
    }

    @Override
    public final void onClick(View v) {
        if (this.installed) {
            Analytics.trackEvent("welcome_resume", "installed", "");
            AppPusher.startAuthentication(welcome, false);
        } else {
            Analytics.trackEvent("welcome_resume", "goto_market", "");
            // The referrer value is percent-encoded so its own ampersands and equals signs stay
            // inside one query parameter.
            welcome.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=com.appspot.swisscodemonkeys.apps&referrer=utm_source%3Dapppusher%26utm_medium%3Dapp%26utm_campaign%3Dreferral")));
        }
    }
}
