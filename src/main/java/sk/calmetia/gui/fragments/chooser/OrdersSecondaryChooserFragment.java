/*
 * Secondary chooser for orders mode; it differs from its parent only in the layout it inflates.
 */
package sk.calmetia.gui.fragments.chooser;

import sk.calmetia.R;

public class OrdersSecondaryChooserFragment extends SecondaryChooserFragment {


    /*
     * Vrati ID layoutu fragmentu.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_secondary_chooser_orders;
    }



}
