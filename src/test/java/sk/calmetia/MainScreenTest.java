/*
 * Checks which main chooser fragment and which views the main screen shows for given settings,
 * using Robolectric. Each check calls open(), which accepts the terms, stores the settings and
 * follows the launcher to the main screen. chooser() and cameraPreviews() then inspect the
 * resulting activity. Each open() starts from the stored settings only, so one test can open the
 * screen twice with different values.
 */
package sk.calmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static sk.calmetia.AppStartTest.acceptTerms;
import static sk.calmetia.AppStartTest.follow;
import static sk.calmetia.AppStartTest.launch;
import static sk.calmetia.AppStartTest.settings;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.calmetia.gui.CameraPreview2;
import sk.calmetia.gui.fragments.chooser.BasicMainChooserFragment;
import sk.calmetia.gui.fragments.chooser.BasicMainChooserFragment2;
import sk.calmetia.gui.fragments.chooser.CustomEventsMainChooserFragment;
import sk.calmetia.gui.fragments.chooser.MainChooserFragment;
import sk.calmetia.gui.fragments.chooser.OrdersMainChooserFragment;
import sk.calmetia.gui.fragments.chooser.StandardMainChooserFragment;
import sk.calmetia.gui.views.ClockView2;

/** The main screen opens with the chooser that the settings pick. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Accepts the terms first, then writes the key/value pairs, then follows the activity the
     * launcher starts. The cast throws if the launcher leads anywhere but EventChooserActivity.
     */
    private static EventChooserActivity open(String... keyValues) throws Exception {
        acceptTerms();
        settings(keyValues);
        return (EventChooserActivity) follow(launch());
    }

    /**
     * Returns the class of the first attached fragment that is a MainChooserFragment, or null if
     * there is none. With null, assertEquals fails and names the expected class.
     */
    private static Class<?> chooser(EventChooserActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainChooserFragment) {
                return fragment.getClass();
            }
        }
        return null;
    }

    /**
     * Counts only direct children of the chooser layout. A CameraPreview2 nested deeper would not
     * be counted.
     */
    private static int cameraPreviews(EventChooserActivity main) {
        ViewGroup layout = main.findViewById(R.id.chooser_fragment_layout);
        int count = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            count += layout.getChildAt(i) instanceof CameraPreview2 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void standardChooserWithClockVersionToolbarDrawerAndCameraPreview() throws Exception {
        EventChooserActivity main = open("camera", "1");
        assertEquals(StandardMainChooserFragment.class, chooser(main));
        assertNotNull(main.findViewById(R.id.clockView));
        assertEquals(ClockView2.class, main.findViewById(R.id.clockView).getClass());
        // The label is the localized version string followed by " 2.6.1".
        assertEquals(main.getString(R.string.version) + " 2.6.1", ((TextView) main.findViewById(R.id.versionId)).getText().toString());
        assertNotNull(main.findViewById(R.id.toolbar));
        assertNotNull(main.findViewById(R.id.drawer_layout));
        assertEquals(1, cameraPreviews(main));

        // Reopening in the same test with camera "0" shows that the setting, not the earlier
        // launch, decides whether the preview is added.
        assertEquals(0, cameraPreviews(open("camera", "0")));
    }

    @Test
    public void settingsPickTheChooser() throws Exception {
        // Each setting is switched on alone, so every line pins one setting to one chooser class.
        assertEquals(BasicMainChooserFragment.class, chooser(open("simpleMode", "1")));
        assertEquals(BasicMainChooserFragment2.class, chooser(open("simpleMode2", "1")));
        assertEquals(OrdersMainChooserFragment.class, chooser(open("orders", "1")));
        assertEquals(CustomEventsMainChooserFragment.class, chooser(open("customEvents", "1")));
    }
}
