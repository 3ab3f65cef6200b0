/*
 * Message code and millisecond timings for the falling-logo animation.
 */
package sk.calmetia.animation;

public class Constants {

	public static final int EMPTY_MESSAGE_WHAT = 1;

	public static final int MAX_DELAY = 6000;

	public static final int ANIM_DURATION = 10000;

}
