/*
 * Gates entry into the settings screen with a password. With no properties or an empty pwField it
 * opens SettingsActivity directly. Otherwise it starts PasswordVerifActivity with the stored and
 * master passwords and waits for the result under request code 10. A cancelled check returns to
 * the launcher, or simply closes on a first run with no properties.
 */
package sk.calmetia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import java.util.Properties;

import sk.calmetia.util.Logging;

public class SettingsLauncherActivity extends Activity {
    Properties props;
    private String pass = null;
    /**
     * True only when the application had no properties at create time; it decides where a
     * cancelled password check leads.
     */
    private boolean firstRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        props = TidoApplication.getTidoApplication().getProperties();
        if (props != null) {
            pass = props.getProperty("pwField", "");
        } else {
            pass = "";
            firstRun = true;
        }
        // Logs only whether a password is set, not its value.
        System.out.println("Current pass set: " + !pass.equals(""));
        if (pass.equals("")) {
            Logging.log("Heslo nastaveni neexistuje, spustam nastavenia", Logging.INFO);
            System.out.println("Heslo nastaveni neexistuje, spustam nastavenia");
            startSettingsActivity();
            finish();
        } else {
            Intent in = new Intent(this, PasswordVerifActivity.class);
            in.putExtra("pass", pass);
            in.putExtra("mpass", getString(R.string.master_pass));
            startActivityForResult(in, 10);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        System.out.println("request code: " + requestCode + ", result code: " + resultCode + ", " + intent);
        // Cancellation is checked before the request code, so any cancelled result leaves this
        // activity.
        if (resultCode == RESULT_CANCELED) {
            getCallingActivity();
            if (!firstRun)
            {
                Intent i = new Intent(this, TidoLauncher_.class);
                startActivity(i);
                finish();
            }
            else
                finish();
            return;
        } else if (requestCode == 10) {
            // Only a passOk extra of true opens settings; any other non-cancelled result keeps
            // this activity open.
            Boolean passOK = intent.getBooleanExtra("passOk", false);
            if (passOK) {
                startSettingsActivity();
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    private void startSettingsActivity() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }
}
