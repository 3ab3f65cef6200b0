/*
 * Extends TimeService with an IntentBuilder_ that addresses its intents to TimeService_ itself, so
 * callers start this subclass through the builder.
 */
package sk.calmetia;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class TimeService_ extends TimeService {

    public static TimeService_.IntentBuilder_ intent(Context context) {
        return new TimeService_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
            extends
            ServiceIntentBuilder<TimeService_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, TimeService_.class);
        }

    }

}
