/*
 * Contract for extracting ScrappedEvent records from a block of log text.
 */
package sk.calmetia.scrapping;

import java.util.List;

public interface EventLogScrapper {

    List<ScrappedEvent> findEvents(String data);
}
