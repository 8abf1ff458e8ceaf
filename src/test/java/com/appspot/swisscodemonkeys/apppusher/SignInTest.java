/*
 * Runs the sign-in flows against a local test server that records which account each device id is
 * linked to. It covers password sign-in started from Welcome, a wrong password, the saved form,
 * choosing among an account's phones, and Google account sign-in through AccountManager. It also
 * covers the FastWebReceiver broadcast and signing out from Preferences. Device ids are set
 * through Settings.Secure.ANDROID_ID, and the cases check toasts, activity results and the
 * server's links.
 */
package com.appspot.swisscodemonkeys.apppusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.resources.StringIds;
import com.appspot.swisscodemonkeys.resources.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TestPhone;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
  private Application app;

  @Before
  public void setUp() throws Exception {
    app = TestPhone.setUp();
    TestPhone.install("com.appspot.swisscodemonkeys.apps", 49);
  }

  private void device(String id) {
    // The server keys links by this id, which getLink reads back.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
  }

  /** Welcome's continue button, then the sign-in screen it starts. */
  private <T extends Activity> ActivityController<T> signInFromWelcome(Class<T> screen) {
    Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
    welcome.findViewById(R.id.continueButton).performClick();
    // Welcome starts the sign-in screen for a result. The test checks which class it targets and
    // builds that screen from the same intent.
    Intent intent = shadowOf(welcome).getNextStartedActivityForResult().intent;
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(screen, intent).setup();
  }

  private ClientLoginAuthentication signInWithPassword(String email, String password) {
    ClientLoginAuthentication screen = signInFromWelcome(ClientLoginAuthentication.class).get();
    ((TextView) screen.findViewById(ViewIds.email)).setText(email);
    ((TextView) screen.findViewById(ViewIds.password)).setText(password);
    screen.findViewById(ViewIds.signInButton).performClick();
    return screen;
  }

  /** The list of the dialog with the title, once it shows. */
  private static ListView latestDialogList(String title) throws Exception {
    TestPhone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && title.equals(WelcomeTest.latestDialogTitle()) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Uses the phoneList view when the dialog has one, otherwise the list the dialog shows itself.
    return dialog.findViewById(ViewIds.phoneList) != null ? dialog.findViewById(ViewIds.phoneList) : (ListView) shadowOf(dialog).getView();
  }

  private static void clickItem(ListView list, int position) {
    // Hands the adapter's view for the position, with the position also as the id, to the list's
    // item click handling.
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
  }

  @Test
  public void emailSignInLinksThePhone() throws Exception {
    TestPhone.server.addAccount("me@example.com", "secret");
    device("phone5");
    ClientLoginAuthentication screen = signInWithPassword("me@example.com", "secret");
    TestPhone.waitFor(screen::isFinishing);
    assertEquals(app.getString(StringIds.signedIn), ShadowToast.getTextOfLatestToast());
    // A password sign-in finishes with result code 3, while the Google account flow below finishes
    // with RESULT_OK.
    assertEquals(3, shadowOf(screen).getResultCode());
    assertEquals("me@example.com", TestPhone.server.getLink("phone5"));
  }

  @Test
  public void wrongPasswordShowsItsError() throws Exception {
    TestPhone.server.addAccount("me@example.com", "secret");
    device("phone5w");
    ClientLoginAuthentication screen = signInWithPassword("me@example.com", "wrong");
    TestPhone.waitFor(() -> "The username or password is not recognized.".equals(ShadowToast.getTextOfLatestToast()));
    // A wrong password leaves the screen open and links nothing.
    assertFalse(screen.isFinishing());
    assertNull(TestPhone.server.getLink("phone5w"));
  }

  @Test
  public void signInFormKeepsThePasswordOnlyWhenAsked() {
    // Runs the round trip twice: unchecked, the password is not restored; checked, it is.
    for (boolean save : new boolean[] {false, true}) {
      ActivityController<ClientLoginAuthentication> first = Robolectric.buildActivity(ClientLoginAuthentication.class).setup();
      ((TextView) first.get().findViewById(ViewIds.email)).setText("me@example.com");
      ((TextView) first.get().findViewById(ViewIds.password)).setText("secret");
      ((CheckBox) first.get().findViewById(ViewIds.savePassword)).setChecked(save);
      // Taking the first screen through pause, stop and destroy is what must store the form for
      // the next screen.
      first.pause().stop().destroy();
      // Even when the password is kept, its plain text never appears in the activity's
      // preferences, yet the next screen restores it.
      assertFalse(first.get().getPreferences(Activity.MODE_PRIVATE).getAll().toString().contains("secret"));

      ClientLoginAuthentication again = Robolectric.buildActivity(ClientLoginAuthentication.class).setup().get();
      assertEquals("me@example.com", ((TextView) again.findViewById(ViewIds.email)).getText().toString());
      assertEquals(save ? "secret" : "", ((TextView) again.findViewById(ViewIds.password)).getText().toString());
      assertEquals(save, ((CheckBox) again.findViewById(ViewIds.savePassword)).isChecked());
    }
  }

  @Test
  public void phoneIsChosenAmongTheAccountsPhones() throws Exception {
    TestPhone.server.addAccount("two@example.com", "pw", "Phone A", "Phone B");
    device("phone6");
    ClientLoginAuthentication screen = signInWithPassword("two@example.com", "pw");
    // Picks the second of the account's two phones.
    clickItem(latestDialogList("Select phone"), 1);
    TestPhone.waitFor(screen::isFinishing);
    assertEquals("two@example.com", TestPhone.server.getLink("phone6"));

    device("phone6b");
    screen = signInWithPassword("two@example.com", "pw");
    latestDialogList("Select phone");
    // Cancelling the phone picker fails the sign-in: the failure toast shows, the screen stays
    // open and nothing is linked.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    TestPhone.waitFor(() -> app.getString(StringIds.signInFailed).equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(screen.isFinishing());
    assertNull(TestPhone.server.getLink("phone6b"));
  }

  @Test
  public void googleAccountSignInAsksForAccessOnceThenLinks() throws Exception {
    Account account = new Account("acc@example.com", "com.google");
    shadowOf(AccountManager.get(app)).addAccount(account);
    shadowOf(AccountManager.get(app)).addAuthenticator("com.google");
    TestPhone.server.addAccount("acc@example.com", "");
    device("phone4");
    ActivityController<AccountManagerAuthentication> controller = signInFromWelcome(AccountManagerAuthentication.class);
    AccountManagerAuthentication screen = controller.get();
    // Forgets the activities started so far, so the check below sees only what the account click
    // starts.
    shadowOf(screen).clearNextStartedActivities();

    clickItem(latestDialogList("Select account"), 0);
    // With no token stored yet, picking the account is expected to leave the screen and start an
    // intent without a component, which is the access request.
    TestPhone.waitFor(() -> !screen.isCreated);
    assertNull(shadowOf(screen).getNextStartedActivity().getComponent());

    AccountManager.get(app).setAuthToken(account, "googleplay", "token4");
    // Once the token exists, pausing and resuming shows the picker again. This time sign-in
    // finishes, links the phone and starts nothing more.
    controller.pause().resume();
    clickItem(latestDialogList("Select account"), 0);
    TestPhone.waitFor(screen::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    assertEquals(app.getString(StringIds.signedIn), ShadowToast.getTextOfLatestToast());
    assertEquals("acc@example.com", TestPhone.server.getLink("phone4"));
    assertNull(shadowOf(screen).getNextStartedActivity());
  }

  @Test
  public void fastWebReceiverRestoresQuietlyOrStartsSignIn() throws Exception {
    Account account = new Account("acc@example.com", "com.google");
    shadowOf(AccountManager.get(app)).addAccount(account);
    AccountManager.get(app).setAuthToken(account, "googleplay", "fresh");
    // Saves and broadcasts a stale token for the account; a silent receive must replace it with
    // the one AccountManager holds.
    AppPusher.saveAndBroadcastCredentials("stale", AppPusher.APPS_PACKAGE, app, "acc@example.com");

    new FastWebReceiver().onReceive(app, new Intent().putExtra("silent", true));
    // Waits until the latest broadcast carries the fresh token.
    TestPhone.waitFor(() -> {
      Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
      return "fresh".equals(last.getStringExtra("token"));
    });
    // The second broadcast sent must be a credentials broadcast naming the account.
    Intent credentials = shadowOf(app).getBroadcastIntents().get(1);
    assertEquals(AppPusher.CREDENTIALS_ACTION, credentials.getAction());
    assertEquals("acc@example.com", credentials.getStringExtra("account"));
    // A silent restore starts no activity.
    assertNull(shadowOf(app).getNextStartedActivity());

    // Without the silent extra the receiver starts the account sign-in screen, flagged as a new
    // task, as Android requires when an activity is started from a non-activity context.
    new FastWebReceiver().onReceive(app, new Intent());
    Intent signIn = shadowOf(app).getNextStartedActivity();
    assertEquals(AccountManagerAuthentication.class.getName(), signIn.getComponent().getClassName());
    assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }

  @Test
  public void signOutFromPreferencesUnlinksThePhone() throws Exception {
    TestPhone.server.addAccount("out@example.com", "");
    device("phone8");
    Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
    // Links the phone directly, without going through the sign-in screens.
    AppPusher.authenticateAndPush("token", preferences, "out@example.com", null);
    assertEquals("out@example.com", TestPhone.server.getLink("phone8"));

    // First webStoreUrl points at a /nowhere path, so sign-out fails and the link stays; then it
    // points at the server itself, so sign-out succeeds and the link is gone.
    for (boolean fails : new boolean[] {true, false}) {
      PreferenceManager.getDefaultSharedPreferences(app).edit()
          .putString("webStoreUrl", TestPhone.server.getUrl() + (fails ? "/nowhere" : "")).commit();
      // Clicking the sign-out preference opens a dialog titled Signing out, which the test
      // confirms.
      preferences.onPreferenceTreeClick(preferences.getPreferenceScreen(),
          preferences.findPreference(app.getString(R.string.signOutFastWeb)));
      assertEquals("Signing out", WelcomeTest.latestDialogTitle().toString());
      WelcomeTest.clickPositive();
      String toast = fails ? "Sign out failed." : "Signed out successfully.";
      TestPhone.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
      assertEquals(fails ? "out@example.com" : null, TestPhone.server.getLink("phone8"));
    }
  }
}
