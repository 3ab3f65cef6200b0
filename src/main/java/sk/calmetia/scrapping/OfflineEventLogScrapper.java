/*
 * Extracts events from log lines that carry epoch-millisecond times and photo paths, using one
 * regex whose event, eid, bid, photo and calendar groups feed AbstractEventLogScrapper.process.
 * The pattern has no date group, so hasUnixTimeStamp returns true and process reads the time from
 * the calendar group.
 */
package sk.calmetia.scrapping;

import java.util.regex.Pattern;

public class OfflineEventLogScrapper extends AbstractEventLogScrapper{

    /**
     * Without DOTALL, '.' stops at line ends, so FINEST and every field must sit on one line, and
     * lines without Data, such as server replies, are skipped. The photo group ends at the first
     * ".jpg", so a line with no .jpg path yields no event. Example: "FINEST ...
     * Data{udalost=Udalost[2=..., idz=188, idp=17, Foto=/x/1.jpg, calendar=1000" gives event 2,
     * eid 188, bid 17, photo /x/1.jpg and time 1000 ms.
     */
    private Pattern entryPattern = Pattern.compile(
            "FINEST.*?Data.*?Udalost\\[(?<event>\\d+)" +
            ".*?idz=(?<eid>\\d+)" +
            ".*?idp=(?<bid>\\d+)" +
            ".*?Foto=(?<photo>.*?\\.jpg)" +
            ".*?calendar=(?<calendar>\\d+)");

    @Override
    Pattern getEntryPattern() {
        return entryPattern;
    }

    @Override
    boolean hasUnixTimeStamp() {
        return true;
    }

    /**
     * Runs process on a fixed block of five data lines and four reply lines; the pattern matches
     * each data line and none of the replies, giving five events.
     */
    public static void main(String[] args) {
        new OfflineEventLogScrapper().process("1.4.2019 18:01:50 sk.calmetia.data.deprecated.DataProcessor odosliZaznamenaneDataNaURL\n" +
                "FINEST: parametre na odoslanie: Data{udalost=Udalost[2=Odchod; Events before=[]; Events after=[]], idz=188, idp=17, company= ..., Foto=/storage/sdcard0/tido/data/1124905.jpg, calendar=1554125524047}\n" +
                "\n" +
                "1.4.2019 18:01:51 sk.calmetia.data.deprecated.DataProcessor odosliZaznamenaneDataNaURL\n" +
                "FINEST: Odpoved zo servera:OK\n" +
                "\n" +
                "1.4.2019 18:01:51 sk.calmetia.data.deprecated.DataProcessor odosliZaznamenaneDataNaURL\n" +
                "FINEST: parametre na odoslanie: Data{udalost=Udalost[2=Odchod; Events before=[]; Events after=[]], idz=607, idp=17, company= ..., Foto=/storage/sdcard0/tido/data/683244.jpg, calendar=1554125575800}\n" +
                "\n" +
                "1.4.2019 18:01:51 sk.calmetia.data.deprecated.DataProcessor odosliZaznamenaneDataNaURL\n" +
                "FINEST: Odpoved zo servera:OK\n" +
                "\n" +
                "1.4.2019 18:01:51 sk.calmetia.data.deprecated.DataProcessor odosliZaznamenaneDataNaURL\n" +
                "FINEST: parametre na odoslanie: Data{udalost=Udalost[2=Odchod; Events before=[]; Events after=[]], idz=575, idp=17, company= ..., Foto=/storage/sdcard0/tido/data/3147840.jpg, calendar=1554125599662}\n" +
                "\n" +
                "1.4.2019 18:01:51 sk.calmetia.data.deprecated.DataProcessor odosliZaznamenaneDataNaURL\n" +
                "FINEST: Odpoved zo servera:OK\n" +
                "\n" +
                "1.4.2019 18:01:52 sk.calmetia.data.deprecated.DataProcessor odosliZaznamenaneDataNaURL\n" +
                "FINEST: parametre na odoslanie: Data{udalost=Udalost[2=Odchod; Events before=[]; Events after=[]], idz=189, idp=17, company= ..., Foto=/storage/sdcard0/tido/data/144097.jpg, calendar=1554125620991}\n" +
                "\n" +
                "1.4.2019 18:01:52 sk.calmetia.data.deprecated.DataProcessor odosliZaznamenaneDataNaURL\n" +
                "FINEST: Odpoved zo servera:OK\n" +
                "\n" +
                "1.4.2019 18:01:52 sk.calmetia.data.deprecated.DataProcessor odosliZaznamenaneDataNaURL\n" +
                "FINEST: parametre na odoslanie: Data{udalost=Udalost[2=Odchod; Events before=[]; Events after=[]], idz=326, idp=17, company= ..., Foto=/storage/sdcard0/tido/data/898420.jpg, calendar=1554125635667}\n");
    }
}
