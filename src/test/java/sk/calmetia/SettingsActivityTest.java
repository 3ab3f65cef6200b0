/*
 * Drives SettingsActivity in Robolectric across its four ViewPager tabs and checks the result on
 * disk. saved() reads back the props file that FileManager names, so assertions see what was
 * written, not in-memory state. page() switches tabs and drains the main looper so that tab's
 * views exist before findViewById. OK or Cancel ends the activity and relaunches TidoLauncher_.
 */
package sk.calmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.calmetia.AppStartTest.app;
import static sk.calmetia.AppStartTest.settings;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import android.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sk.calmetia.util.Vseobecne;

/** Settings and their four tabs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static Properties saved() {
        return Vseobecne.nacitajProps(app().getFileManager().getPropsFile());
    }

    private static SettingsActivity open() {
        // setup() takes the activity through create, start and resume, so the first tab's views
        // can be found at once.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void page(SettingsActivity settings, int index) {
        ((ViewPager) settings.findViewById(R.id.viewpager)).setCurrentItem(index, false);
        // Switching without smooth scrolling and then idling lets the tab's fragment build its
        // views before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okOnTheLastTabSavesTheEditsOfEveryTabAndRelaunchesTheApp() {
        // Settings are written with no pairs; each edited box starts from that stored state.
        settings();
        SettingsActivity settings = open();
        ((EditText) settings.findViewById(R.id.idPrevText)).setText("2");
        page(settings, 1);
        ((CheckBox) settings.findViewById(R.id.chb_requests)).setChecked(true);
        page(settings, 2);
        ((CheckBox) settings.findViewById(R.id.showExitDialog)).setChecked(true);
        page(settings, 3);
        ((CheckBox) settings.findViewById(R.id.nfcBox)).setChecked(true);

        // OK is pressed while tab 3 is shown, yet edits made on tabs 0 to 2 must be saved too.
        settings.findViewById(R.id.okButton).performClick();

        Properties saved = saved();
        assertEquals("2", saved.getProperty("branch"));
        assertEquals("1", saved.getProperty("requests"));
        assertEquals("1", saved.getProperty("showExitDialog"));
        assertEquals("1", saved.getProperty("nfc"));
        assertTrue(settings.isFinishing());
        assertEquals(TidoLauncher_.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelKeepsTheSavedSettings() {
        settings("branch", "7");
        SettingsActivity settings = open();
        ((EditText) settings.findViewById(R.id.idPrevText)).setText("8");
        // Cancel leaves branch "7" on disk although the field shows "8", and still relaunches.
        settings.findViewById(R.id.cancelButton).performClick();

        assertEquals("7", saved().getProperty("branch"));
        assertEquals(TidoLauncher_.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCameraBoxOnADeviceWithoutCamerasKeepsTheOtherEditsOfItsTab() {
        settings();
        SettingsActivity settings = open();
        page(settings, 1);
        ((CheckBox) settings.findViewById(R.id.chb_camera)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.ch_allow_preview)).setChecked(false);
        page(settings, 3);
        settings.findViewById(R.id.okButton).performClick();

        assertEquals("0", saved().getProperty("allow_preview"));
        assertEquals("0", saved().getProperty("camera"));
    }

    @Test
    public void deleteDataFilesDeletesTheFilesWhereFileManagerKeepsThem() throws Exception {
        settings();
        File employees = app().getFileManager().getZamXmlFile();
        File photo = new File(app().getFileManager().getDataDir(), "1.jpg");
        // Both files must be newly created, or the later checks would not prove that anything was
        // deleted.
        assertTrue(employees.createNewFile() && photo.createNewFile());

        SettingsActivity settings = open();
        page(settings, 2);
        settings.findViewById(R.id.delete_data_files).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(employees.exists());
        assertFalse(photo.exists());
    }
}
