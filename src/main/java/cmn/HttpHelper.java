package cmn;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP client for the app's threads.
 */
public final class HttpHelper {
  private static HttpClient client;

  public static synchronized HttpClient getClient() {
    if (client == null) {
      client = new DefaultHttpClient(new PoolingClientConnectionManager());
      client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, Integer.valueOf(30000));
      client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Integer.valueOf(30000));
    }
    return client;
  }

  /** Reads the rest of the response, so that its connection goes back to the client. */
  public static void release(HttpResponse response) {
    try {
      EntityUtils.consume(response.getEntity());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
