/*
 * Starts slide and fade view animations loaded from resources. An instance remembers the highest
 * list position it has animated, so each row slides in once per pass, and reset begins a new pass.
 * The static performAnimation runs a batch of ViewAnimation entries, each with its own type, fill
 * flags and optional listener.
 */
package sk.calmetia.gui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.List;

import sk.calmetia.R;

public class AnimationProvider {

    /**
     * Highest position animated so far; -1 means none, so position 0 qualifies again after reset.
     */
    private int lastPosition = -1;


    public void reset() {
        lastPosition = -1;
    }

    public void setAnimationIn(View newView, View oldView, int position) {

        // Only positions above the last one animate: showing 0, 1 and 2 animates each, then
        // scrolling back to 1 does nothing because 1 is less than 2.
        if (lastPosition < position) {
            newView.startAnimation(AnimationUtils.loadAnimation(newView.getContext(), android.R.anim.slide_in_left));
            oldView.startAnimation(AnimationUtils.loadAnimation(newView.getContext(), R.anim.slide_in_right));
            lastPosition = position;
        }

    }

    /**
     * The listener goes only on oldView's animation, so its callbacks report the old view sliding
     * out, not the new one.
     */
    public void setAnimationOut(View newView, View oldView, Animation.AnimationListener listener) {

        newView.startAnimation(AnimationUtils.loadAnimation(newView.getContext(), R.anim.slide_out_left_fast));
        Animation out = AnimationUtils.loadAnimation(newView.getContext(), R.anim.slide_out_right_fast);
        if (listener != null)
            out.setAnimationListener(listener);
        oldView.startAnimation(out);

    }

    /**
     * Vykona animacie pre zoznam komponentov podla {@link ViewAnimation}, pripadne s naviazanym
     * {@link Animation.AnimationListener}
     */
    public static void performAnimation(List<ViewAnimation> animations) {
        for (ViewAnimation viewAnimation : animations) {
            int anim = 0;
            // FADE_IN and FADE_OUT use the fast fade resources; each of the twelve types has a
            // case, so anim is never left at 0 for a non-null type.
            switch (viewAnimation.type) {
                case SLIDE_IN_LEFT:
                    anim = android.R.anim.slide_in_left;
                    break;
                case SLIDE_OUT_LEFT:
                    anim = R.anim.slide_out_left;
                    break;
                case SLIDE_OUT_LEFT_FAST:
                    anim = R.anim.slide_out_left_fast;
                    break;
                case SLIDE_IN_RIGHT:
                    anim = R.anim.slide_in_right;
                    break;
                case SLIDE_OUT_RIGHT:
                    anim = android.R.anim.slide_out_right;
                    break;
                case SLIDE_OUT_RIGHT_FAST:
                    anim = R.anim.slide_out_right_fast;
                    break;
                case SLIDE_IN_TOP:
                    anim = R.anim.slide_in_top;
                    break;
                case SLIDE_OUT_TOP:
                    anim = R.anim.slide_out_top;
                    break;
                case SLIDE_IN_BOTTOM:
                    anim = R.anim.slide_in_bottom;
                    break;
                case SLIDE_OUT_BOTTOM:
                    anim = R.anim.slide_out_bottom;
                    break;
                case FADE_IN:
                    anim = R.anim.fade_in_fast;
                    break;
                case FADE_OUT:
                    anim = R.anim.fade_out_fast;
                    break;
            }
            // A new Animation is loaded for every entry, so the fill flags and listener set below
            // apply only to that entry's view.
            Animation animation = AnimationUtils.loadAnimation(viewAnimation.mView.getContext(), anim);
            animation.setFillAfter(viewAnimation.fillAfter);
            animation.setFillBefore(viewAnimation.fillBefore);
            if (viewAnimation.listener != null)
                animation.setAnimationListener(viewAnimation.listener);

            viewAnimation.mView.startAnimation(animation);
        }
    }

    public enum AnimType {SLIDE_IN_LEFT, SLIDE_OUT_LEFT, SLIDE_OUT_LEFT_FAST, SLIDE_IN_RIGHT, SLIDE_OUT_RIGHT, SLIDE_OUT_RIGHT_FAST, SLIDE_IN_TOP, SLIDE_OUT_TOP, SLIDE_IN_BOTTOM, SLIDE_OUT_BOTTOM, FADE_IN, FADE_OUT}

    /**
     * One step for performAnimation: the view to animate, which resource to use, whether the start
     * and end transforms persist, and an optional listener for its progress.
     */
    public static class ViewAnimation {
        View mView;
        Animation.AnimationListener listener;
        AnimType type;
        boolean fillBefore;
        boolean fillAfter;

        public ViewAnimation(View newView, AnimType type, Animation.AnimationListener listener, boolean fillBefore, boolean fillAfter) {
            this.fillBefore = fillBefore;
            this.fillAfter = fillAfter;
            this.mView = newView;
            this.type = type;
            this.listener = listener;
        }
    }


}
