/*
 * Tests the ad view on the Welcome screen against a local test server. Each case writes the ad
 * settings scmpconf and scmset into the default preferences, reloads the config and builds
 * Welcome. It then usually waits until the view has a child and fetching is false. The cases cover
 * refresh and its animations, visibility and focus, offline refresh, AdMob banner heights, HTML
 * and image ads with pushed settings, the Multi type, registered types, and clicks with their
 * pings.
 */
package ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import cmn.AdSlot;
import cmn.ConfigReloader;

import com.appspot.swisscodemonkeys.apppusher.R;
import com.appspot.swisscodemonkeys.apppusher.Welcome;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.TestPhone;

@RunWith(RobolectricTestRunner.class)
public class SCMViewTest {
  private Application app;
  private String url;

  @Before
  public void setUp() throws Exception {
    app = TestPhone.setUp();
    url = TestPhone.server.getUrl();
  }

  /** The Welcome screen's ad view, with the given ad settings. */
  private SCMView welcomeAd(String scmpconf) throws Exception {
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("scmset", "{\"refresh\":0}").putString("scmpconf", scmpconf).commit();
    Thread.sleep(2);
    ConfigReloader.reload();
    // findViewById is generic here, so its result is returned as SCMView without a cast.
    return Robolectric.buildActivity(Welcome.class).setup().get().findViewById(R.id.ad);
  }

  private SCMView scmAd(String ad) throws Exception {
    TestPhone.server.setAd(ad);
    SCMView view = welcomeAd("{\"type\":\"SCM\",\"endpoint\":\"" + url + "/request\"}");
    // Waiting for both a child and fetching false means the ad is attached and no request is still
    // running.
    TestPhone.waitFor(() -> view.getChildCount() > 0 && !view.fetching);
    return view;
  }

  private static String shownText(SCMView view) {
    // The newest ad frame is the last child; during a transition the old frame can still sit
    // before it.
    ViewGroup frame = (ViewGroup) view.getChildAt(view.getChildCount() - 1);
    return ((TextView) frame.getChildAt(0)).getText().toString();
  }

  private static void waitForText(SCMView view, String text) throws Exception {
    TestPhone.waitFor(() -> view.getChildCount() > 0 && text.equals(shownText(view)) && !view.fetching);
  }

  @Test
  public void fallbackShowsAdsAndRefreshes() throws Exception {
    SCMView view = scmAd("{\"text\":\"First\"}");
    assertEquals("First", shownText(view));
    // The request sent to the server carries the app description, URL-encoded, as desc.
    assertTrue(TestPhone.server.getLastAdQuery().contains("desc=Easily%20install%20apps"));
    // The first ad fades in, while a refreshed ad slides in.
    assertTrue(view.getChildAt(0).getAnimation() instanceof AlphaAnimation);

    TestPhone.server.setAd("{\"text\":\"Second\"}");
    view.refreshAd();
    waitForText(view, "Second");
    assertTrue(view.getChildAt(view.getChildCount() - 1).getAnimation() instanceof TranslateAnimation);
    // Once the transition ends, the old frame is removed and one child is left.
    TestPhone.waitFor(() -> view.getChildCount() == 1);

    view.setVisibility(View.GONE);
    // Hiding the view drops its ad at once; showing it again fetches a fresh one.
    assertEquals(0, view.getChildCount());
    TestPhone.server.setAd("{\"text\":\"Third\"}");
    view.setVisibility(View.VISIBLE);
    waitForText(view, "Third");

    TestPhone.server.setAd("{\"text\":\"Timed\"}");
    // Gaining window focus loads a new ad; losing it and then running the main looper must leave
    // refreshTimer null.
    view.onWindowFocusChanged(true);
    waitForText(view, "Timed");
    view.onWindowFocusChanged(false);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(view.refreshTimer);

    // With no active network a refresh must not replace the shown ad. The sleep and the looper
    // idle give any stray fetch time to land before the check.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    TestPhone.server.setAd("{\"text\":\"Offline\"}");
    view.refreshAd();
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Timed", shownText(view));
  }

  @Test
  public void admobModeShowsAFixedPhoneBanner() throws Exception {
    // AdMob mode gives a 50 dp banner on a normal screen and a 90 dp one on an xlarge screen.
    assertEquals(50, admobBannerDp());

    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("admobAds", "{\"pub\":\"pub-1\",\"bg\":\"dark blue\"}").commit();
    // With bg given as a colour name instead of a hex value, the test expects the view to stay
    // empty.
    assertEquals(0, welcomeAd("{\"type\":\"SCM\"}").getChildCount());
  }

  @Test
  @Config(qualifiers = "xlarge")
  public void admobModeShowsATallerTabletBanner() throws Exception {
    assertEquals(90, admobBannerDp());
  }

  private int admobBannerDp() throws Exception {
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("admobAds", "{\"pub\":\"pub-1\",\"bg\":\"#336699\"}").commit();
    SCMView view = welcomeAd("{\"type\":\"SCM\",\"endpoint\":\"" + url + "/request\"}");
    assertTrue(view.getChildAt(0) instanceof AdView);
    view.setVisibility(View.GONE);
    // In AdMob mode the view stays visible even when asked to hide.
    assertEquals(View.VISIBLE, view.getVisibility());
    // Measures at an exact width of 800 px with unbounded height, then divides by the density to
    // get dp; for example, 150 px at density 3 gives 50.
    view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    return (int) (view.getMeasuredHeight() / app.getResources().getDisplayMetrics().density);
  }

  @Test
  public void scmHtmlAdAndPushedSettings() throws Exception {
    long before = ConfigReloader.getLastChange();
    // The reply nests escaped JSON: html holding a bold tag and an image, and scmset as a string
    // that is pushed into the preferences.
    SCMView view = scmAd("{\"html\":\"<b>Bold</b> news<img src=\\\"" + url + "/img.png\\\">\",\"scmset\":\"{\\\"refresh\\\":7}\"}");
    // Markup is dropped, and the image stands in the text as the object replacement character
    // U+FFFC.
    assertEquals("Bold news\uFFFC", shownText(view));
    TextView text = (TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
    ImageSpan image = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class)[0];
    assertEquals(64, image.getDrawable().getBounds().width());
    assertEquals("{\"refresh\":7}", PreferenceManager.getDefaultSharedPreferences(app).getString("scmset", null));
    // Storing the pushed scmset must move the config's last change time forward.
    assertTrue(ConfigReloader.getLastChange() > before);

    view = scmAd("{\"img\":\"" + url + "/img.png\"}");
    assertTrue(((ViewGroup) view.getChildAt(0)).getChildAt(0) instanceof ImageView);
  }

  @Test
  public void multiFallsThroughToTheSourceWithAnAd() throws Exception {
    // The SCM reply carries targeting values. The Custom source's a and g entries rename them to
    // the query parameters kw and gender, and g true is sent as male.
    TestPhone.server.setAd("{\"a\":\"sports\",\"g\":true}");
    TestPhone.server.setCustomHtml("Hi <a href=\"http://ad.example/x\">there</a>!");
    AdAdapter.cachedAt = 0;
    String custom = "{\"type\":\"Custom\",\"a\":\"kw\",\"g\":\"gender\",\"endpoint\":\"" + url
        + "/custom?ip=%(ip)s&id=%(id)s&ua=%(ua)s\"}";
    String none = "{\"type\":\"Custom\",\"endpoint\":\"" + url + "/none\"}";
    String scm = "{\"type\":\"SCM\",\"endpoint\":\"" + url + "/request\"}";
    // The Multi config lists three sources with pw [1,0,0]; the view must end up showing the HTML
    // of the Custom source, the last one listed.
    SCMView view = welcomeAd("{\"type\":\"Multi\",\"pw\":[1,0,0],\"pconf\":[" + none + "," + scm + "," + custom + "]}");
    TestPhone.waitFor(() -> view.getChildCount() > 0 && !view.fetching);
    assertEquals("Hi there!", shownText(view));
    // The id placeholder is the decimal hash code of the slot id followed by custom; the ip
    // placeholder becomes the loopback address.
    String id = Integer.toString((AdSlot.forContext(view.getContext()).getId() + "custom").hashCode());
    assertTrue(TestPhone.server.getLastAdQuery(), TestPhone.server.getLastAdQuery().startsWith("ip=127.0.0.1&id=" + id + "&ua="));
    assertTrue(TestPhone.server.getLastAdQuery().endsWith("&kw=sports&gender=male"));

    ((ViewGroup) view.getChildAt(0)).getChildAt(0).performClick();
    // Clicking the link text opens its href.
    assertEquals("http://ad.example/x", shadowOf(app).getNextStartedActivity().getDataString());

    // An anchor without href gets no click listener.
    View noHref = AdViewFactory.parseAd(app, "<a name=\"top\">Hi</a>", null, 0, 0).getView();
    assertFalse(((ViewGroup) noHref).getChildAt(0).hasOnClickListeners());
  }

  @Test
  public void admobAndRegisteredTypes() throws Exception {
    SCMView view = welcomeAd("{\"type\":\"Admob\",\"pubid\":\"pub-2\"}");
    TestPhone.waitFor(() -> view.getChildAt(0) instanceof AdView && !view.fetching);

    // register binds a type name to a factory, so an scmpconf of that type builds this adapter,
    // which always shows the text Mine.
    AdAdapter.register("Mine", () -> new AdAdapter(app) {
      public void setColors(int fg, int bg) {}
      public boolean needsIp() {
        return false;
      }
      public LoadedAd load(Context context, AdSlot slot) {
        return new FrameAd(context, AdViewFactory.toSpanned("Mine"), null, 0, 0, null);
      }
    });
    SCMView mine = welcomeAd("{\"type\":\"Mine\"}");
    waitForText(mine, "Mine");
  }

  @Test
  public void clicksOpenTheLinkOrMailAndPing() throws Exception {
    int pings = TestPhone.server.getPings();
    SCMView view = scmAd("{\"text\":\"Go\",\"url\":\"http://ad.example/go\",\"pingurl\":\"" + url + "/ping\"}");
    // A click opens url and hits pingurl once; pings are counted against the server's total from
    // before the test.
    view.getChildAt(0).performClick();
    assertEquals("http://ad.example/go", shadowOf(app).getNextStartedActivity().getDataString());
    TestPhone.waitFor(() -> TestPhone.server.getPings() == pings + 1);

    view = scmAd("{\"text\":\"Mail\",\"email\":\"ads@example.com\",\"contents\":\"Hello\",\"pingurl\":\"" + url + "/ping\"}");
    view.getChildAt(0).performClick();
    Intent chooser = shadowOf(app).getNextStartedActivity();
    // An email ad opens a chooser that wraps the mail intent, with the address in EXTRA_EMAIL.
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("ads@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    TestPhone.waitFor(() -> TestPhone.server.getPings() == pings + 2);
  }
}
