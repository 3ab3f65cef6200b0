/*
 * Carries the special-events payload as one string, which this class keeps without parsing.
 */
package sk.calmetia.service.models.data;

import com.google.gson.annotations.SerializedName;

public class CustomEventsData extends Data {

    /**
     * Gson reads the value into a String, so the key must hold a JSON string or primitive.
     */
    @SerializedName("events")
    private String eventsString;

    public String getEventsString() {
        return eventsString;
    }

    public CustomEventsData setEventsString(String eventsString) {
        this.eventsString = eventsString;
        return this;
    }

    @Override
    public String toString() {
        return "CustomEventsData{" +
                "eventsString='" + eventsString + '\'' +
                '}';
    }
}
