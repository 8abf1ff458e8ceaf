// Stand-in servers, one small HTTP server on this machine: the sign-in service (the ClientLogin form
// post), the web store's link service, the ad server and the promo data. Plain stand-ins: the
// services themselves are not rebuilt. What they serve is given at the start.
package standin;

import com.appspot.swisscodemonkeys.apps.proto.ClientRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class StandInServer {
  private final HttpServer server;
  private final Map<String, String> passwords = new ConcurrentHashMap<>();
  private final Map<String, List<String>> phones = new ConcurrentHashMap<>();
  private final Map<String, String> tokens = new ConcurrentHashMap<>();
  private final Map<String, String> links = new ConcurrentHashMap<>();
  private final Map<String, String> devicePhones = new ConcurrentHashMap<>();
  private final AtomicInteger pings = new AtomicInteger();
  private final AtomicInteger promoRequests = new AtomicInteger();
  private final byte[] image;
  private volatile String ad = "{}";
  private volatile String customHtml;
  private volatile String lastAdQuery;
  private volatile String promoData;

  public StandInServer(int port) throws IOException {
    BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 64; x++) {
      for (int y = 0; y < 32; y++) {
        img.setRGB(x, y, Color.ORANGE.getRGB());
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(img, "png", png);
    image = png.toByteArray();

    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/accounts/ClientLogin", this::clientLogin);
    server.createContext("/fastweb/link", this::link);
    server.createContext("/request", e -> {
      lastAdQuery = e.getRequestURI().getRawQuery();
      respond(e, 200, adJson(e).getBytes(StandardCharsets.UTF_8));
    });
    server.createContext("/custom", e -> {
      lastAdQuery = e.getRequestURI().getRawQuery();
      respondText(e, customHtml);
    });
    server.createContext("/img.png", e -> {
      // Plain bytes, which URLConnection.getContent hands back as a stream.
      e.getResponseHeaders().set("Content-Type", "application/octet-stream");
      respond(e, 200, image);
    });
    server.createContext("/ping", e -> {
      pings.incrementAndGet();
      respondText(e, "ok");
    });
    server.createContext("/promoted.data", e -> {
      promoRequests.incrementAndGet();
      respondText(e, promoData);
    });
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
  }

  public String getUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  /** An account of the sign-in service, with the names of its phones at the web store. */
  public void addAccount(String email, String password, String... phoneNames) {
    passwords.put(email, password);
    phones.put(email, Arrays.asList(phoneNames));
  }

  /** The account that the device is linked to, or null. */
  public String getLink(String deviceId) {
    return links.get(deviceId);
  }

  /** The ad server's answer as a JSON object; the caller's address goes in as "ip". */
  public void setAd(String json) {
    ad = json;
  }

  public void setCustomHtml(String html) {
    customHtml = html;
  }

  /** The query of the last request for an ad or custom ad HTML. */
  public String getLastAdQuery() {
    return lastAdQuery;
  }

  /** The promo data file: its version, then the promoted packages. */
  public void setPromo(int version, String... packages) {
    promoData = version + "\n" + String.join("\n", packages) + "\n";
  }

  public int getPings() {
    return pings.get();
  }

  public int getPromoRequests() {
    return promoRequests.get();
  }

  private String adJson(HttpExchange exchange) {
    String members = ad.trim();
    members = members.substring(1, members.length() - 1).trim();
    String ip = "\"ip\":\"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"";
    return "{" + ip + (members.isEmpty() ? "" : "," + members) + "}";
  }

  private void clientLogin(HttpExchange exchange) throws IOException {
    Map<String, String> form = readForm(exchange);
    String email = form.get("Email");
    String password = email == null ? null : passwords.get(email);
    if (password != null && password.equals(form.get("Passwd"))) {
      String token = UUID.randomUUID().toString();
      tokens.put(token, email);
      respondText(exchange, "SID=" + token + "\nLSID=" + token + "\nAuth=" + token + "\n");
    } else {
      respond(exchange, 403, "Error=BadAuthentication\n".getBytes(StandardCharsets.UTF_8));
    }
  }

  /**
   * Links the device to the token's account, or unlinks it on an empty token. Where the account has
   * several phones and the device is none of them yet, it answers 300 with their names to choose.
   */
  private void link(HttpExchange exchange) throws IOException {
    Map<String, String> form = readForm(exchange);
    String token = form.getOrDefault("token", "");
    String device = form.getOrDefault("device", "");
    if (token.isEmpty()) {
      links.remove(device);
      respondText(exchange, "unlinked");
      return;
    }
    String account = form.containsKey("account") ? form.get("account") : tokens.get(token);
    List<String> names = account == null ? null : phones.get(account);
    String phone = form.get("phone");
    if (names == null) {
      respond(exchange, 403, "unknown account".getBytes(StandardCharsets.UTF_8));
    } else if (phone == null && names.size() > 1 && !devicePhones.containsKey(device)) {
      ClientRequest.MarketPhoneSelectResponse.Builder choice = ClientRequest.MarketPhoneSelectResponse.newBuilder();
      for (String name : names) {
        choice.addPhone(name);
      }
      ClientRequest.MarketPhoneSelectResponse message = choice.build();
      respond(exchange, 300, message.toByteArray());
    } else {
      if (phone != null) {
        devicePhones.put(device, phone);
      }
      links.put(device, account);
      respondText(exchange, "linked");
    }
  }

  private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
    Map<String, String> form = new HashMap<>();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
    return form;
  }

  private static void respondText(HttpExchange exchange, String text) throws IOException {
    if (text == null) {
      respond(exchange, 404, new byte[0]);
    } else {
      respond(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
    }
  }

  private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /**
   * Arguments as key=value: port (8642), account=email:password[:phone,phone] (again for more),
   * ad=JSON object, custom=HTML, promo=version,package,package.
   */
  public static void main(String[] args) throws IOException {
    Map<String, String> options = new HashMap<>();
    for (String arg : args) {
      int eq = arg.indexOf('=');
      options.put(arg.substring(0, eq), arg.substring(eq + 1));
    }
    StandInServer server = new StandInServer(Integer.parseInt(options.getOrDefault("port", "8642")));
    for (String arg : args) {
      if (arg.startsWith("account=")) {
        String[] parts = arg.substring(8).split(":", 3);
        server.addAccount(parts[0], parts[1], parts.length > 2 ? parts[2].split(",") : new String[0]);
      }
    }
    if (options.containsKey("ad")) {
      server.setAd(options.get("ad"));
    }
    server.setCustomHtml(options.get("custom"));
    if (options.containsKey("promo")) {
      String[] promo = options.get("promo").split(",");
      server.setPromo(Integer.parseInt(promo[0]), Arrays.copyOfRange(promo, 1, promo.length));
    }
    System.out.println("Stand-in server at " + server.getUrl());
  }
}
