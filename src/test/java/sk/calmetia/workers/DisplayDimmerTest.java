/*
 * Drives the main screen's idle timer by moving the looper clock. Brightness must drop to 0.5,
 * then 1/3, then 0.2, after which the AnimationActivity screensaver starts. A touch closes the
 * screensaver, and resuming restores system brightness. A pause right before a resume must leave a
 * single dimmer thread, and a screensaver closed without a touch must add no more logos. idle
 * combines clock moves with waking the dimmer thread.
 */
package sk.calmetia.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import sk.calmetia.EventChooserActivity;
import sk.calmetia.R;
import sk.calmetia.SettingsActivity;
import sk.calmetia.TidoApplication;
import sk.calmetia.animation.AnimationActivity;

/** The dimmer reads the clock that idleFor moves, and the test wakes its thread after each step. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sk.calmetia.workers.DisplayDimmer")
public class DisplayDimmerTest {

    /**
     * Moves the looper clock by the given seconds, then for up to 3 s interrupts every
     * DisplayDimmerThread so it rereads the clock. Each round it idles the main looper so window
     * changes posted by the dimmer apply, until the condition holds.
     */
    private static void idle(long seconds, BooleanSupplier until) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        for (long end = System.currentTimeMillis() + 3000; !until.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("DisplayDimmerThread")).forEach(Thread::interrupt);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void idleTimeDimsTheScreenInStepsThenStartsTheScreensaverThatATouchEnds() throws Exception {
        ((TidoApplication) RuntimeEnvironment.getApplication()).updateProperties(SettingsActivity.createDefaultProps());
        ActivityController<EventChooserActivity> main = Robolectric.buildActivity(EventChooserActivity.class).setup();
        EventChooserActivity activity = main.get();
        // The steps add up: brightness is 0.5 after 31 s, 1/3 after 61 s and 0.2 after 91 s.
        long[] seconds = {31, 30, 30};
        float[] brightness = {0.5f, 1 / 3f, 0.2f};
        for (int i = 0; i < seconds.length; i++) {
            float expected = brightness[i];
            // The expected value is copied to a local variable because the lambda can only capture
            // effectively final variables.
            idle(seconds[i], () -> Math.abs(activity.getWindow().getAttributes().screenBrightness - expected) < 0.01);
            assertEquals(expected, activity.getWindow().getAttributes().screenBrightness, 0.01);
        }
        Intent[] saver = new Intent[1];
        // 30 more seconds, 121 in all, start the screensaver.
        idle(30, () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only intents with a component count, and the last match is kept across rounds.
            saver[0] = next != null && next.getComponent() != null ? next : saver[0];
            return saver[0] != null;
        });
        assertEquals(AnimationActivity.class.getName(), saver[0].getComponent().getClassName());
        main.pause();

        AnimationActivity screensaver = Robolectric.buildActivity(AnimationActivity.class, saver[0]).setup().get();
        // The screensaver starts at the dimmest step, 0.2.
        assertEquals(0.2f, screensaver.getWindow().getAttributes().screenBrightness, 0.01);
        screensaver.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(screensaver.isFinishing());
        main.resume();
        // -1 is the window default that leaves brightness to the system.
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0.01);
        main.pause().stop().destroy();
    }

    @Test
    public void aResumeRightAfterAPauseLeavesOneDimmer() throws Exception {
        ((TidoApplication) RuntimeEnvironment.getApplication()).updateProperties(SettingsActivity.createDefaultProps());
        ActivityController<EventChooserActivity> main = Robolectric.buildActivity(EventChooserActivity.class).setup();
        main.pause().resume();
        Thread.sleep(500);
        // After 500 ms, exactly one thread named DisplayDimmerThread must be running.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("DisplayDimmerThread")).count());
        main.pause().stop().destroy();
    }

    @Test
    public void theScreensaverClosedWithoutATouchAddsNoMoreLogos() throws Exception {
        ActivityController<AnimationActivity> saver = Robolectric.buildActivity(AnimationActivity.class).setup();
        ViewGroup logos = saver.get().findViewById(R.id.main_layout);
        saver.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The count is held in an array so the anonymous listener can increase it.
        int[] added = {0};
        logos.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // a logo is due every 5 s
        Thread.sleep(5500);
        // Idling after the wait runs any logo addition that would be due, so none must arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, added[0]);
    }
}
