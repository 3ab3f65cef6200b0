/*
 * Maps the type names "online" and "offline" to a new scrapper of the matching kind.
 */
package sk.calmetia.scrapping;

public class EventLogScrapperFactory {

    public static EventLogScrapper getInstance(String type) {
        if ("online".equals(type)) {
            return new OnlineEventLogScrapper();
        } else if ("offline".equals(type)) {
            return new OfflineEventLogScrapper();
        }
        // Any other value ends here, including null, since the constant-first equals calls do not
        // throw on null.
        throw new IllegalArgumentException("Unsupported scrapper type: " + type);
    }
}
