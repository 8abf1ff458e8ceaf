/*
 * Robolectric tests that drive the Welcome activity through its start-up paths: the apps package
 * present, missing or too old, the market app missing, a rejected device ID, the options menu and
 * the sign-in result codes. Each test starts from TestPhone.setUp and mostly launches Welcome with
 * the package's own launch intent. Dialogs are read back as the latest one ShadowAlertDialog saw,
 * so each assertion depends on which dialog was shown last.
 */
package com.appspot.swisscodemonkeys.apppusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.TestPhone;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
  /**
   * Package whose presence and version code decide whether Welcome offers its market page or goes
   * on to sign-in.
   */
  private static final String APPS = "com.appspot.swisscodemonkeys.apps";
  private Application app;

  @Before
  public void setUp() throws Exception {
    // Runs before each test, so every test starts with the market package installed and the
    // preferences pointing at TestPhone.server.
    app = TestPhone.setUp();
  }

  /**
   * setup() takes the activity through create, start and resume, so any dialog raised at start-up
   * already exists when this returns.
   */
  private Welcome launch() {
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return Robolectric.buildActivity(Welcome.class, launcher).setup().get();
  }

  /**
   * Idling the main looper lets work posted by the click handler, such as finishing or starting an
   * activity, run before the caller asserts.
   */
  static void clickPositive() {
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static CharSequence latestDialogTitle() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
  }

  @Test
  public void launcherWithoutTheAppsAppOffersItsMarketPage() {
    Welcome welcome = launch();
    // Without APPS installed, both the button and the text invite installing it.
    Button button = welcome.findViewById(R.id.continueButton);
    assertEquals(app.getString(R.string.installAppBrain), button.getText().toString());
    assertEquals(app.getString(R.string.welcomeInstall), ((TextView) welcome.findViewById(R.id.text)).getText().toString());
    button.performClick();
    Intent market = shadowOf(welcome).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    // Checked with startsWith, so more may follow the package name in the URI.
    assertTrue(market.getDataString().startsWith("market://details?id=" + APPS));
  }

  @Test
  public void withTheAppsAppContinueStartsSignIn() {
    // Version code 49 is enough for the sign-in path; tooOldAppsAppCountsAsMissing shows that 48
    // gets the install offer instead.
    TestPhone.install(APPS, 49);
    Welcome welcome = launch();
    assertEquals(app.getString(R.string.welcome_fwi), ((TextView) welcome.findViewById(R.id.text)).getText().toString());
    welcome.findViewById(R.id.continueButton).performClick();
    // Sign-in is started for a result, and that result comes back through onActivityResult, as
    // exercised in signInResultShowsWhatComesNext.
    Intent signIn = shadowOf(welcome).getNextStartedActivityForResult().intent;
    assertEquals(ClientLoginAuthentication.class.getName(), signIn.getComponent().getClassName());
  }

  @Test
  public void tooOldAppsAppCountsAsMissing() {
    TestPhone.install(APPS, 48);
    Welcome welcome = launch();
    assertEquals(app.getString(R.string.installAppBrain), ((Button) welcome.findViewById(R.id.continueButton)).getText().toString());
  }

  @Test
  public void missingMarketShowsUnavailableAndSignsOutQuietly() throws Exception {
    shadowOf(app.getPackageManager()).removePackage("com.android.vending");
    // Links the device to the account by calling authenticateAndPush directly, so the later launch
    // has a link to remove; the assertion confirms the link exists first.
    TestPhone.server.addAccount("quiet@example.com", "pw");
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "quietdevice");
    Welcome welcome = Robolectric.buildActivity(Welcome.class).create().get();
    AppPusher.authenticateAndPush("token", welcome, "quiet@example.com", null);
    assertEquals("quiet@example.com", TestPhone.server.getLink("quietdevice"));

    // The dialog is shown at once, while unlinking happens in the background, so waitFor polls
    // until the server's link is gone.
    Robolectric.buildActivity(Welcome.class).setup();
    assertEquals("Fast web install unavailable", latestDialogTitle().toString());
    TestPhone.waitFor(() -> TestPhone.server.getLink("quietdevice") == null);
  }

  @Test
  public void knownBadDeviceIdShowsProblem() {
    // ANDROID_ID is set to a fixed value that Welcome rejects with a dialog whose positive button
    // finishes the activity.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    Welcome welcome = launch();
    assertEquals("Problem detected", latestDialogTitle().toString());
    clickPositive();
    assertTrue(welcome.isFinishing());
  }

  @Test
  public void menuOpensFaqAndPreferences() {
    Welcome welcome = launch();
    RoboMenu menu = new RoboMenu(welcome);
    // A foreign item at index 0 pushes Welcome's own items to indexes 1 and 2, so the test relies
    // on Welcome adding its items after any existing ones.
    menu.add("first item of another part");
    welcome.onCreateOptionsMenu(menu);
    welcome.onOptionsItemSelected(menu.getItem(1));
    assertEquals("http://www.markethub.example/faq", shadowOf(welcome).getNextStartedActivity().getDataString());
    welcome.onOptionsItemSelected(menu.getItem(2));
    assertEquals(Preferences.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void signInResultShowsWhatComesNext() {
    Welcome welcome = launch();
    welcome.onActivityResult(0, Activity.RESULT_OK, null);
    assertEquals("Fast web install enabled", latestDialogTitle().toString());

    // The latest title stays the same, so a cancelled sign-in raises no different dialog.
    welcome.onActivityResult(0, Activity.RESULT_CANCELED, null);
    assertEquals("Fast web install enabled", latestDialogTitle().toString());

    // APPS gets a MAIN/LAUNCHER activity so the next path can find and start it.
    ComponentName appsMain = new ComponentName(APPS, APPS + ".Main");
    TestPhone.install(APPS, 49);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(appsMain);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(appsMain, filter);
    // Result code 3 leads to the sync dialog, whose positive button opens that launcher activity
    // and finishes Welcome.
    welcome.onActivityResult(0, 3, null);
    assertEquals("Please sync your app list", latestDialogTitle().toString());
    clickPositive();
    assertEquals(appsMain, shadowOf(welcome).getNextStartedActivity().getComponent());
    assertTrue(welcome.isFinishing());
  }
}
