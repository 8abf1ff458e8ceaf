package com.appspot.swisscodemonkeys.apppusher;

import android.os.AsyncTask;

final class PushTask extends AsyncTask {
    final PushRequest request;

    private final String token;
    private final String account;

    PushTask(PushRequest request, String token, String account) {
        this.request = request;
        this.token = token;
        this.account = account;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        AppPusher.saveAndBroadcastCredentials(this.token, request.appName, request.context, this.account);
        return null;
    }
}
