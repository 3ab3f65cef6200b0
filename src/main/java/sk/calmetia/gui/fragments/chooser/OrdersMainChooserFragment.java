/*
 * Standard chooser extended with start-order and end-order buttons, which report ZACIATOK_ZAKAZKY
 * and KONIEC_ZAKAZKY to the host listener. Both buttons are appended to the inherited slide-in and
 * slide-out animation lists, after the standard views.
 */
package sk.calmetia.gui.fragments.chooser;

import android.view.View;

import java.util.LinkedList;

import sk.calmetia.R;
import sk.calmetia.enums.EventType;
import sk.calmetia.gui.AnimationProvider;

public class OrdersMainChooserFragment extends StandardMainChooserFragment {

    private View zakazkaStart;
    private View zakazkaStop;

    @Override
    protected void initViews() {
        super.initViews();
        // Looked up after super.initViews; the animation lists use these fields, so build them
        // only after initViews has run.
        zakazkaStart = mMainView.findViewById(R.id.zakazkaStButton);
        zakazkaStop = mMainView.findViewById(R.id.zakazkaStopButton);

        zakazkaStart.setOnClickListener((View v) -> mCallback.onEventChosen(EventType.ZACIATOK_ZAKAZKY));
        zakazkaStop.setOnClickListener((View v) -> mCallback.onEventChosen(EventType.KONIEC_ZAKAZKY));
    }

    /*
     * Vytvorí zoznam animovaných views. Vychadza z povodného, vararieme len ak treba zmenu.
     */
    @Override
    public LinkedList<AnimationProvider.ViewAnimation> createInAnimList() {
        LinkedList<AnimationProvider.ViewAnimation> inAnimList = super.createInAnimList();
        // Appended after the inherited entries, so the order buttons slide in from the bottom
        // after the standard views.
        inAnimList.add(new AnimationProvider.ViewAnimation(zakazkaStart, AnimationProvider.AnimType.SLIDE_IN_BOTTOM, null, true, true));
        inAnimList.add(new AnimationProvider.ViewAnimation(zakazkaStop, AnimationProvider.AnimType.SLIDE_IN_BOTTOM, null, true, true));
        return inAnimList;
    }

    @Override
    public LinkedList<AnimationProvider.ViewAnimation> createOutAnimList() {
        // Mirrors createInAnimList: the order buttons slide out last, toward the bottom.
        LinkedList<AnimationProvider.ViewAnimation> outAnimList = super.createOutAnimList();
        outAnimList.add(new AnimationProvider.ViewAnimation(zakazkaStart, AnimationProvider.AnimType.SLIDE_OUT_BOTTOM, null, true, true));
        outAnimList.add(new AnimationProvider.ViewAnimation(zakazkaStop, AnimationProvider.AnimType.SLIDE_OUT_BOTTOM, null, true, true));
        return outAnimList;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_main_chooser_orders;
    }
}
