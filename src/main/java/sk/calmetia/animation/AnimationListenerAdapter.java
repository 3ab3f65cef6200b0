package sk.calmetia.animation;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener whose methods do nothing, so anonymous subclasses override only the
 * callback they need.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
