/*
 * Concrete secondary chooser that only supplies its layout, fragment_secondary_chooser.
 */
package sk.calmetia.gui.fragments.chooser;

import sk.calmetia.R;

public class StandardSecondaryChooserFragment extends SecondaryChooserFragment {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_secondary_chooser;
    }
}
