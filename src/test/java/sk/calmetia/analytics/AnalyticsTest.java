/*
 * Checks which analytics events the app logs for a customer, using a Robolectric shadow of
 * FirebaseAnalytics. The shadow records event names in a shared list. eventsOf() sets up the
 * customer, opens the main screen and posts five bus messages in order. It then logs one
 * exception, destroys the screen and returns the collected names.
 */
package sk.calmetia.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import sk.calmetia.EventChooserActivity;
import sk.calmetia.SettingsActivity;
import sk.calmetia.TidoApplication;
import sk.calmetia.analytics.messages.OfflineSentMessage;
import sk.calmetia.analytics.messages.OnlineFormMessage;
import sk.calmetia.analytics.messages.RecordMessage;
import sk.calmetia.crypto.CustomerCrypterFactory;
import sk.calmetia.data.CompanyProvider;
import sk.calmetia.data.InternetConnectionStateMessage;
import sk.calmetia.data.OfflineResult;
import sk.calmetia.data.Record;
import sk.calmetia.enums.EventType;
import sk.calmetia.service.models.data.Employee;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTest.LoggedEvents.class)
public class AnalyticsTest {

    /** Keeps the names of the events the app hands to the served FirebaseAnalytics. */
    @Implements(FirebaseAnalytics.class)
    public static class LoggedEvents {
        /**
         * Static so that every FirebaseAnalytics instance reports into one list, and copy-on-write
         * in case names are added from other threads while being read.
         */
        static final List<String> names = new CopyOnWriteArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            names.add(name);
        }
    }

    /** Runs the main screen of the customer and posts on the bus what the app posts. */
    private List<String> eventsOf(String customer) throws Exception {
        // The list outlives tests, so it is emptied before each run.
        LoggedEvents.names.clear();
        Properties props = SettingsActivity.createDefaultProps();
        // The customer is stored encrypted with the "tido" crypter, as the app reads it.
        props.setProperty("customerEncripted", CustomerCrypterFactory.getInstance("tido").encrypt(customer));
        ((TidoApplication) RuntimeEnvironment.getApplication()).updateProperties(props);
        ActivityController<EventChooserActivity> main = Robolectric.buildActivity(EventChooserActivity.class).setup();
        Employee employee = new Employee();
        employee.setCompany(customer);
        Record record = new Record(employee, EventType.PRICHOD);
        // The record gets the first company built from the same props, so it belongs to the
        // configured customer.
        record.setCompany(CompanyProvider.getCompanyBaseData(props, CustomerCrypterFactory.getInstance("tido")).get(0));
        // Goes online, then offline, then an offline record, opening the MY_PLAN form and an
        // offline send. These are the sources of the expected event names.
        Object[] messages = {new InternetConnectionStateMessage(true), new InternetConnectionStateMessage(false),
                new RecordMessage(RecordMessage.State.OFFLINE, record, null),
                new OnlineFormMessage(OnlineFormMessage.Form.MY_PLAN, employee), new OfflineSentMessage(new OfflineResult())};
        for (Object message : messages) {
            EventBus.getDefault().post(message);
            // Ten rounds of idling and short sleeps give handlers time to reach the main looper
            // and run.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        // The exception goes through ExceptionLogger, whose Crashlytics keys are checked in the
        // first test.
        ExceptionLogger.logException(new IllegalStateException("test"));
        main.pause().stop().destroy();
        return LoggedEvents.names;
    }

    @Test
    public void recordsConnectionChangesFormsAndOfflineSendsAreLoggedWithTheCrashKeys() throws Exception {
        List<String> events = eventsOf("demo");
        assertTrue(events.toString(), events.containsAll(List.of("connection_state", "changing_to_offline", "save_event",
                "Príchod", "my_plan_event", "offline_data_sent_event")));
        // The first Crashlytics log line carries the customer and its branch count, here demo with
        // 1 branch.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg.contains("company=demo, branches=1"));
    }

    @Test
    public void customerSintraLogsNothing() throws Exception {
        // With customer "sintra" the same steps must log no analytics event at all.
        assertEquals(List.of(), eventsOf("sintra"));
    }
}
