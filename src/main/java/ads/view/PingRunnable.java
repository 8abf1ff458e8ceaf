package ads.view;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches an ad's ping URL after a click; errors are only logged.
 */
final class PingRunnable implements Runnable {
	final RemoteAd owner;
	private final String pingUrl;

	PingRunnable(RemoteAd owner, String pingUrl) {
		this.owner = owner;
		this.pingUrl = pingUrl;
	}

	@Override
	public final void run() {
		try {
			URLConnection urlConnection = new URL(pingUrl).openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			InputStream is = urlConnection.getInputStream();
			while (is.read() != -1) {
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
