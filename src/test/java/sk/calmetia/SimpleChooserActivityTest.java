/*
 * Opens SimpleChooserActivity with a string array and a title in the intent. It checks the title
 * view and what a tap on a list row returns: result code 100 and the tapped string under "return".
 */
package sk.calmetia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The string chooser under its custom title. */
@RunWith(RobolectricTestRunner.class)
public class SimpleChooserActivityTest {

    @Test
    public void showsTheTitleAndReturnsTheTappedString() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleChooserActivity.class)
                .putExtra("array", new String[]{"jeden", "dva"}).putExtra("title", "Vyberte číslo");
        SimpleChooserActivity chooser = Robolectric.buildActivity(SimpleChooserActivity.class, intent).setup().get();
        assertEquals("Vyberte číslo", ((TextView) chooser.findViewById(R.id.title)).getText().toString());

        // Row 1 of {"jeden", "dva"} is "dva", the string expected back.
        shadowOf(chooser.getListView()).performItemClick(1);

        assertEquals(100, shadowOf(chooser).getResultCode());
        assertEquals("dva", shadowOf(chooser).getResultIntent().getStringExtra("return"));
    }
}
