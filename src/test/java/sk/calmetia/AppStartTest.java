/*
 * Drives the app's start-up routing under Robolectric: each test launches TidoLauncher_ or the
 * settings gate, follows the activity it starts and checks where it lands. The launcher sends the
 * user to the terms screen until TermsPref_ holds an acceptance, then to the settings gate until
 * settings are saved, then to a main screen whose class depends on the saved customer. Results
 * from the terms and password screens are passed back to the starting activity by hand with
 * receiveResult, because each activity is built on its own.
 */
package sk.calmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sk.calmetia.crypto.CustomerCrypterFactory;
import sk.calmetia.prefs.TermsPref_;

/** App start and routing, terms and the settings gate. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static TidoApplication app() {
        return (TidoApplication) RuntimeEnvironment.getApplication();
    }

    /** Saves the default settings with the given changes as the app's props file. */
    static void settings(String... keyValues) {
        // Starting from createDefaultProps means a call with no arguments still saves a full set
        // of settings, which is what lets the launcher pass the gate. keyValues are read in pairs,
        // so ("pwField", "1234") sets one key; an odd count throws ArrayIndexOutOfBoundsException.
        Properties props = SettingsActivity.createDefaultProps();
        for (int i = 0; i < keyValues.length; i += 2) {
            props.setProperty(keyValues[i], keyValues[i + 1]);
        }
        app().updateProperties(props);
    }

    static void acceptTerms() {
        new TermsPref_(app()).isAccepted().put(true);
    }

    /** Builds the activity that the given one started last, as the system would. */
    static Activity follow(Activity from) throws Exception {
        // Pending main-looper work runs first, so any start the activity posted has happened.
        // getNextStartedActivity then consumes that intent; if nothing was started it returns null
        // and the next line throws.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is found by name from the intent's component and built with that same intent,
        // so the new activity gets its extras.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static Activity launch() {
        return Robolectric.buildActivity(TidoLauncher_.class).setup().get();
    }

    @Test
    public void routesToTermsThenSettingsGateThenMainScreen() throws Exception {
        assertEquals(TermsActivity_.class, follow(launch()).getClass());

        acceptTerms();
        Activity gate = follow(launch());
        assertEquals(SettingsLauncherActivity.class, gate.getClass());

        settings();
        assertEquals(EventChooserActivity.class, follow(launch()).getClass());
        // The customer is stored encrypted, in the form the app reads; this customer makes the
        // launcher open EventChooserActivityKlinton.
        settings("customerEncripted", CustomerCrypterFactory.getInstance("tido").encrypt("klinton"));
        assertEquals(EventChooserActivityKlinton.class, follow(launch()).getClass());
    }

    @Test
    public void termsShowTheirPageAgreeContinuesAndDisagreeClosesTheApp() throws Exception {
        Activity launcher = launch();
        // peek leaves the intent queued for follow, and the test keeps it to match the result sent
        // back to the launcher.
        Intent termsIntent = shadowOf(launcher).peekNextStartedActivityForResult().intent;
        Activity terms = follow(launcher);
        WebView page = terms.findViewById(R.id.webview);
        assertEquals("https://vendor.example/VOP.htm", shadowOf(page).getLastLoadedUrl());

        terms.findViewById(R.id.btn_disagree).performClick();
        // The terms screen's own result code is passed back, so the launcher decides from what the
        // disagree button set.
        shadowOf(launcher).receiveResult(termsIntent, shadowOf(terms).getResultCode(), null);
        assertTrue(launcher.isFinishing());

        launcher = launch();
        terms = follow(launcher);
        terms.findViewById(R.id.btn_agree).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        // Agreeing must both store the acceptance and start the settings gate, since no settings
        // are saved yet.
        shadowOf(launcher).receiveResult(termsIntent, Activity.RESULT_OK, null);
        assertTrue(new TermsPref_(app()).isAccepted().get());
        assertEquals(SettingsLauncherActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsGateOpensSettingsAtOnceWithoutPassword() throws Exception {
        settings();
        Activity gate = Robolectric.buildActivity(SettingsLauncherActivity.class).setup().get();
        assertEquals(SettingsActivity.class, follow(gate).getClass());
    }

    @Test
    public void settingsGateRefusesAWrongPasswordAndTakesTheRightOrTheMasterOne() throws Exception {
        // The gate is passed twice, once with the stored pwField value and once with the app's
        // master_pass string, each time after one wrong try.
        settings("pwField", "1234");
        for (String typed : new String[] {"1234", app().getString(R.string.master_pass)}) {
            Activity gate = Robolectric.buildActivity(SettingsLauncherActivity.class).setup().get();
            Intent verifIntent = shadowOf(gate).peekNextStartedActivityForResult().intent;
            Activity verif = follow(gate);

            enterPassword(verif, "0000");
            assertEquals(app().getString(R.string.nespravneHeslo), ShadowToast.getTextOfLatestToast());
            assertTrue(!verif.isFinishing());

            enterPassword(verif, typed);
            assertTrue(verif.isFinishing());
            shadowOf(gate).receiveResult(verifIntent, shadowOf(verif).getResultCode(), shadowOf(verif).getResultIntent());
            assertEquals(SettingsActivity.class, follow(gate).getClass());
        }
    }

    /**
     * The verification screen shows either phonTextField or the password field, and isShown picks
     * the visible one. Idling 3 s of looper time lets the check and any delayed finish or toast
     * run before the caller asserts.
     */
    private static void enterPassword(Activity verif, String password) {
        android.widget.EditText field = verif.findViewById(R.id.phonTextField);
        if (!field.isShown()) {
            field = verif.findViewById(R.id.password);
        }
        field.setText(password);
        verif.findViewById(R.id.sign_in_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }
}
