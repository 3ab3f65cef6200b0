/*
 * Starts the main screen and checks that it schedules an alarm for the next 05:00. Firing the
 * alarm's intent through AppRestartService must finish the main screen and start TidoLauncher_
 * with POSTPONE_EXTRA set. That launcher must start the main screen again only after about 2.2 s.
 * started reads the queue of started activities, and each call uses up what it skips.
 */
package sk.calmetia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import sk.calmetia.EventChooserActivity;
import sk.calmetia.SettingsActivity;
import sk.calmetia.TidoApplication;
import sk.calmetia.TidoLauncher_;
import sk.calmetia.prefs.TermsPref_;

@RunWith(RobolectricTestRunner.class)
public class AppRestartServiceTest {

    /** The next activity of that class that the app started, or null. */
    private static Intent started(Class<?> type) {
        // Intents of other classes are taken off the queue and thrown away, so a later call cannot
        // see them. null means the queue ran out without a match.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !new ComponentName(RuntimeEnvironment.getApplication(), type).equals(next.getComponent())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theAlarmIsSetForTheNextFiveOClockAndFiringItRestartsTheAppThroughTheLauncher() throws Exception {
        TidoApplication app = (TidoApplication) RuntimeEnvironment.getApplication();
        app.updateProperties(SettingsActivity.createDefaultProps());
        new TermsPref_(app).isAccepted().put(true);
        ActivityController<EventChooserActivity> main = Robolectric.buildActivity(EventChooserActivity.class).setup();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(5, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The trigger time lies between now and now plus 86,400,000 ms, which together with the
        // 5:00 check means the next 05:00.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() && alarm.triggerAtTime < System.currentTimeMillis() + 86400000L);

        // The service is built with the intent saved in the alarm's PendingIntent, then started
        // with flags 0 and start id 1.
        Robolectric.buildService(AppRestartService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
        // Polls for up to 5 s, idling the main looper, until the main screen is finishing.
        for (long end = System.currentTimeMillis() + 5000; !main.get().isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(main.get().isFinishing());
        Intent restart = started(TidoLauncher_.class);
        assertTrue(restart.getBooleanExtra(TidoLauncher_.POSTPONE_EXTRA, false));
        main.pause().stop().destroy();

        TidoLauncher_ launcher = Robolectric.buildActivity(TidoLauncher_.class, restart).setup().get();
        // Right after setup, the launcher has not yet started the main screen.
        assertEquals(null, started(EventChooserActivity.class));
        // The looper clock moves on 2.2 s, after which the launcher has started the main screen
        // and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertTrue(started(EventChooserActivity.class) != null && launcher.isFinishing());
    }
}
