/*
 * Extends the base main chooser with break, business-exit and interruption buttons and a logo, and
 * supplies its own layout and animation lists. initViews calls super first and then binds the
 * three extra buttons. Two of them report an EventType to the callback, and the interruption
 * button asks the host to switch to the secondary chooser. onResume and onPause play the in and
 * out lists, which cover the new views together with the inherited prichod and odchod.
 */
package sk.calmetia.gui.fragments.chooser;

import android.view.View;
import android.widget.ImageView;

import java.util.LinkedList;

import sk.calmetia.R;
import sk.calmetia.enums.EventType;
import sk.calmetia.gui.AnimationProvider;
import sk.calmetia.gui.SvgImages;
import sk.calmetia.util.UIUtils;

/**
 * Standard main chooser screen
 */
public class StandardMainChooserFragment extends BasicMainChooserFragment {

    protected View prestavka;
    protected View sluzobnyO;
    protected View prerusenie;
    protected ImageView logo;

    @Override
    protected void initViews() {
        // super.initViews runs first so the inherited views and mMainView are ready before these
        // lookups.
        super.initViews();

        prestavka = mMainView.findViewById(R.id.prestavkaButton);
        sluzobnyO = mMainView.findViewById(R.id.slOdchodButton);
        prerusenie = mMainView.findViewById(R.id.prerusenieButton);
        logo = (ImageView) mMainView.findViewById(R.id.tidoLogo);

        prestavka.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onEventChosen(EventType.PRESTAVKA);
            }
        });

        sluzobnyO.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onEventChosen(EventType.SLUZOBNY_ODCHOD);
            }
        });

        prerusenie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports no event; it asks the host to show the secondary chooser screen instead.
                mCallback.changeToSecondaryChooser();
            }
        });

        // Draws the logo from an SVG, sized touchIconSize in both width and height.
        UIUtils.loadSvgImage(logo, SvgImages.LOGO, touchIconSize, touchIconSize);
    }
    /**
     * Creates a list of animations played when the screen is animated in
     * @return the list of animations
     */
    public LinkedList<AnimationProvider.ViewAnimation> createInAnimList() {

        // Six views, each sliding in from a fixed edge; prichod and odchod come from the
        // superclass and must already be bound.
        LinkedList<AnimationProvider.ViewAnimation> animationsToDo = new LinkedList<>();

        animationsToDo.add(new AnimationProvider.ViewAnimation(prestavka, AnimationProvider.AnimType.SLIDE_IN_TOP, null, true, true));
        animationsToDo.add(new AnimationProvider.ViewAnimation(prichod, AnimationProvider.AnimType.SLIDE_IN_LEFT, null, true, true));
        animationsToDo.add(new AnimationProvider.ViewAnimation(odchod, AnimationProvider.AnimType.SLIDE_IN_RIGHT, null, true, true));
        animationsToDo.add(new AnimationProvider.ViewAnimation(sluzobnyO, AnimationProvider.AnimType.SLIDE_IN_LEFT, null, true, true));
        animationsToDo.add(new AnimationProvider.ViewAnimation(prerusenie, AnimationProvider.AnimType.SLIDE_IN_RIGHT, null, true, true));
        animationsToDo.add(new AnimationProvider.ViewAnimation(logo, AnimationProvider.AnimType.SLIDE_IN_BOTTOM, null, true, true));

        return animationsToDo;
    }

    /**
     * Creates a list of animations played when the screen is animated out
     * @return the list of animations
     */
    public LinkedList<AnimationProvider.ViewAnimation> createOutAnimList() {
        // Mirrors createInAnimList: same views and order, SLIDE_OUT counterparts.
        LinkedList<AnimationProvider.ViewAnimation> animationsToDo = new LinkedList<>();

        animationsToDo.add(new AnimationProvider.ViewAnimation(prestavka, AnimationProvider.AnimType.SLIDE_OUT_TOP, null, true, true));
        animationsToDo.add(new AnimationProvider.ViewAnimation(prichod, AnimationProvider.AnimType.SLIDE_OUT_LEFT, null, true, true));
        animationsToDo.add(new AnimationProvider.ViewAnimation(odchod, AnimationProvider.AnimType.SLIDE_OUT_RIGHT, null, true, true));
        animationsToDo.add(new AnimationProvider.ViewAnimation(sluzobnyO, AnimationProvider.AnimType.SLIDE_OUT_LEFT, null, true, true));
        animationsToDo.add(new AnimationProvider.ViewAnimation(prerusenie, AnimationProvider.AnimType.SLIDE_OUT_RIGHT, null, true, true));
        animationsToDo.add(new AnimationProvider.ViewAnimation(logo, AnimationProvider.AnimType.SLIDE_OUT_BOTTOM, null, true, true));

        return animationsToDo;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Entry animations replay on every resume.
        AnimationProvider.performAnimation(createInAnimList());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Exit animations start after super.onPause, using the same six view references.
        AnimationProvider.performAnimation(createOutAnimList());
    }

    @Override
    protected int getLayoutResourceId()
    {
        // This layout must contain every id looked up in initViews; a missing id makes
        // findViewById return null and the following setOnClickListener call throw.
        return R.layout.fragment_std_chooser;
    }


}
