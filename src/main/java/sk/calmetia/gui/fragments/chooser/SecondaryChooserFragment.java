/*
 * Presents a screen of event buttons and passes each tap to the hosting activity as an EventType
 * through SecondaryChooserListener. The static getInstance factory picks the concrete subclass and
 * the smoking option from Properties, and a subclass supplies only the layout. Across the
 * lifecycle, onAttach captures the activity as the listener, onCreateView inflates mMainView, and
 * onActivityCreated binds the buttons in initViews. onResume and onPause then play slide-in and
 * slide-out animations built from those same view fields, so the animation builders depend on
 * initViews having run first.
 */
package sk.calmetia.gui.fragments.chooser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import sk.calmetia.R;
import sk.calmetia.enums.EventType;
import sk.calmetia.gui.AnimationProvider;
import sk.calmetia.gui.fragments.BaseFragment;
import sk.calmetia.interfaces.OnlineStateListener;
import sk.calmetia.service.models.data.Company;

/**
 * Secondary Main Chooser - Displays happenings, that can happen during an event
 */
public abstract class SecondaryChooserFragment extends BaseFragment implements OnlineStateListener {

    /**
     * Host activity, set in onAttach; the click lambdas read it at tap time, so it must be set
     * before any button is pressed.
     */
    protected SecondaryChooserListener mCallback = null;
    protected View sukPrerusenie;
    protected View lekar;
    protected View ocr;
    protected View nv;
    protected View btnSmoking;

    /**
     * Companies handed to getInstance; stored and returned here but not read by this class.
     */
    protected List<Company> mCompanyList;

    /**
     * Root view inflated in onCreateView; initViews looks up every button in it, so it must be
     * non-null before onActivityCreated.
     */
    protected View mMainView = null;

    /**
     * Set only by getInstance from the propUseSmoking property; it decides whether the smoking
     * button is shown and the direction of one button in each animation list.
     */
    private boolean useSmoking = false;

    /**
     * Binds the five buttons to their EventType values; each lambda reads mCallback when tapped,
     * not when bound.
     */
    protected void initViews() {

        sukPrerusenie = mMainView.findViewById(R.id.sukPrerusButton);
        lekar = mMainView.findViewById(R.id.lekarButton);
        ocr = mMainView.findViewById(R.id.lekSprevButton);
        nv = mMainView.findViewById(R.id.nahrVolnoButton);
        btnSmoking = mMainView.findViewById(R.id.btn_smoking);

        sukPrerusenie.setOnClickListener(v -> mCallback.onEventChosen(EventType.PRERUSENIE));
        lekar.setOnClickListener(v -> mCallback.onEventChosen(EventType.LEKAR));
        ocr.setOnClickListener(v -> mCallback.onEventChosen(EventType.LEKAR_OCR));
        nv.setOnClickListener(v -> mCallback.onEventChosen(EventType.NAHRADNE_VOLNO));
        btnSmoking.setOnClickListener(v -> mCallback.onEventChosen(EventType.SMOKING));
        // GONE rather than INVISIBLE, so the hidden button takes no layout space; for example,
        // propUseSmoking "0" gives useSmoking false and therefore GONE.
        btnSmoking.setVisibility(useSmoking ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mMainView = inflater.inflate(getLayoutResourceId(), container, false);

        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mMainView is already inflated when initViews looks up the
        // buttons.
        initViews();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Fails at attach time with a ClassCastException if the activity does not implement the
        // listener, instead of failing at the first tap.
        try {
            mCallback = (SecondaryChooserListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MainChooserListener");
        }
    }

    /**
     * The "orders" property chooses the subclass: "1" gives OrdersSecondaryChooserFragment, and
     * any other value or a missing key (default "0") gives StandardSecondaryChooserFragment.
     * useSmoking is true only for an exact "1" under propUseSmoking, so "true" or " 1" count as
     * off; properties must be non-null.
     */
    public static SecondaryChooserFragment getInstance( List<Company> companies, Properties properties) {

        SecondaryChooserFragment secondaryChooserFragment;


        if (properties.getProperty("orders", "0").equals("1")) {
            secondaryChooserFragment = new OrdersSecondaryChooserFragment();
        } else {
            secondaryChooserFragment = new StandardSecondaryChooserFragment();
        }

        secondaryChooserFragment.useSmoking = properties.getProperty("propUseSmoking", "0").equals("1");

        secondaryChooserFragment.setCompanyList(companies);

        return secondaryChooserFragment;
    }

    /**
     * Creates a list of animations played when the screen is animated in
     *
     * @return the list of animations
     */
    public LinkedList<AnimationProvider.ViewAnimation> createInAnimList()
    {
        // Built fresh on every call, so it reflects the current view fields and useSmoking.
        LinkedList<AnimationProvider.ViewAnimation> animationsToDo = new LinkedList<>();
        // Both branches animate the same five views with different entry directions, and both
        // include btnSmoking even when it is GONE.
        if (isIDochadzka())
        {

            // With smoking on, ocr enters from the left instead of from the bottom; useSmoking
            // true gives SLIDE_IN_LEFT.
            AnimationProvider.ViewAnimation smokingAnimation = new AnimationProvider.ViewAnimation(ocr,
                    useSmoking ? AnimationProvider.AnimType.SLIDE_IN_LEFT : AnimationProvider.AnimType.SLIDE_IN_BOTTOM, null, true,true);
            animationsToDo.add(smokingAnimation);

            animationsToDo.add(new AnimationProvider.ViewAnimation(nv,
                    AnimationProvider.AnimType.SLIDE_IN_LEFT, null, true,true));

            animationsToDo.add(new AnimationProvider.ViewAnimation(sukPrerusenie,
                    AnimationProvider.AnimType.SLIDE_IN_TOP, null, true,true));
            animationsToDo.add(new AnimationProvider.ViewAnimation(lekar,
                    AnimationProvider.AnimType.SLIDE_IN_RIGHT, null, true,true));

            animationsToDo.add(new AnimationProvider.ViewAnimation(btnSmoking,
                    AnimationProvider.AnimType.SLIDE_IN_RIGHT, null, true,true));
        }
        else
        {
            // In this branch nv is the view whose direction depends on useSmoking: left when on,
            // top when off.
            AnimationProvider.ViewAnimation smokingAnimation = new AnimationProvider.ViewAnimation(nv,
                    useSmoking ? AnimationProvider.AnimType.SLIDE_IN_LEFT : AnimationProvider.AnimType.SLIDE_IN_TOP, null, true,true);
            animationsToDo.add(smokingAnimation);

            animationsToDo.add(new AnimationProvider.ViewAnimation(sukPrerusenie,
                    AnimationProvider.AnimType.SLIDE_IN_LEFT, null, true,true));

            animationsToDo.add(new AnimationProvider.ViewAnimation(ocr,
                    AnimationProvider.AnimType.SLIDE_IN_RIGHT, null, true,true));
            animationsToDo.add(new AnimationProvider.ViewAnimation(lekar,
                    AnimationProvider.AnimType.SLIDE_IN_BOTTOM, null, true,true));

            animationsToDo.add(new AnimationProvider.ViewAnimation(btnSmoking,
                    AnimationProvider.AnimType.SLIDE_IN_RIGHT, null, true,true));
        }

        return animationsToDo;
    }

    /**
     * Creates a list of animations played when the screen is animated out
     *
     * @return the list of animations
     */
    public LinkedList<AnimationProvider.ViewAnimation> createOutAnimList()
    {
        LinkedList<AnimationProvider.ViewAnimation> animationsToDo = new LinkedList<>();

        // Uses the SLIDE_OUT counterparts of createInAnimList's directions, but the list order
        // differs from the in-list.
        if (isIDochadzka())
        {
            animationsToDo.add(new AnimationProvider.ViewAnimation(nv,
                    AnimationProvider.AnimType.SLIDE_OUT_LEFT, null, true,true));
            animationsToDo.add(new AnimationProvider.ViewAnimation(sukPrerusenie,
                    AnimationProvider.AnimType.SLIDE_OUT_TOP, null, true,true));

            // Same useSmoking rule as in the in-list, so ocr leaves toward the edge it entered
            // from: SLIDE_OUT_LEFT when on, SLIDE_OUT_BOTTOM when off.
            AnimationProvider.ViewAnimation smokingAnimation = new AnimationProvider.ViewAnimation(ocr,
                    useSmoking ? AnimationProvider.AnimType.SLIDE_OUT_LEFT : AnimationProvider.AnimType.SLIDE_OUT_BOTTOM, null, true,true);
            animationsToDo.add(smokingAnimation);

            animationsToDo.add(new AnimationProvider.ViewAnimation(lekar,
                    AnimationProvider.AnimType.SLIDE_OUT_RIGHT, null, true,true));

            animationsToDo.add(new AnimationProvider.ViewAnimation(btnSmoking,
                    AnimationProvider.AnimType.SLIDE_OUT_RIGHT, null, true,true));
        }
        else
        {
            // Mirrors the in-list's nv rule: SLIDE_OUT_LEFT when smoking is on, SLIDE_OUT_TOP when
            // off.
            AnimationProvider.ViewAnimation smokingAnimation = new AnimationProvider.ViewAnimation(nv,
                    useSmoking ? AnimationProvider.AnimType.SLIDE_OUT_LEFT : AnimationProvider.AnimType.SLIDE_OUT_TOP, null, true,true);
            animationsToDo.add(smokingAnimation);

            animationsToDo.add(new AnimationProvider.ViewAnimation(sukPrerusenie,
                    AnimationProvider.AnimType.SLIDE_OUT_LEFT, null, true,true));

            animationsToDo.add(new AnimationProvider.ViewAnimation(ocr,
                    AnimationProvider.AnimType.SLIDE_OUT_RIGHT, null, true,true));
            animationsToDo.add(new AnimationProvider.ViewAnimation(lekar,
                    AnimationProvider.AnimType.SLIDE_OUT_BOTTOM, null, true,true));

            animationsToDo.add(new AnimationProvider.ViewAnimation(btnSmoking,
                    AnimationProvider.AnimType.SLIDE_OUT_RIGHT, null, true,true));
        }

        return animationsToDo;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The entry animations replay on every resume, not just the first display.
        AnimationProvider.performAnimation(createInAnimList());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The out list is built after super.onPause from the views bound in initViews.
        AnimationProvider.performAnimation(createOutAnimList());
    }

    public List<Company> getCompanyList() {
        return mCompanyList;
    }

    public void setCompanyList(List<Company> mCompanyList) {
        this.mCompanyList = mCompanyList;
    }

    /**
     * @return the layout resource of the concrete chooser screen
     */
    protected abstract int getLayoutResourceId();

    /* Events passed to an Activity */
    public interface SecondaryChooserListener {
        void onEventChosen(EventType eventType);
    }

    @Deprecated
    @Override
    public void setOnlineState(boolean online) {

    }
}
