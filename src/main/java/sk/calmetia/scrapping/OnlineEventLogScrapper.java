/*
 * Extracts events from entries whose printed date line ends in sendEvent and whose next line
 * carries UDALOST, IDZ and IDP. hasUnixTimeStamp is false, so process parses the date group and
 * leaves the photo path empty.
 */
package sk.calmetia.scrapping;

import java.util.regex.Pattern;

public class OnlineEventLogScrapper extends AbstractEventLogScrapper {

    /**
     * MULTILINE only changes ^ and $, which this pattern does not use. '.' still stops at line
     * ends, so [\r\n]+? is the single step joining the date line to the field line.
     */
    private Pattern entryPattern = Pattern.compile(
            "(?<date>\\d+.+?\\d+.+?\\d+\\s*\\d+:\\d+:\\d+)" +
            ".*?sendEvent[\\r\\n]+?.*?UDALOST=(?<event>\\d+)" +
            ".*?IDZ=(?<eid>\\d+)" +
            ".*?IDP=(?<bid>\\d+)",Pattern.MULTILINE);

    @Override
    Pattern getEntryPattern() {
        return entryPattern;
    }

    @Override
    boolean hasUnixTimeStamp() {
        return false;
    }

    /**
     * process matches all three entries here, giving event 1 with eid 2, 1671 and 9.
     */
    public static void main(String[] args) {
        new OnlineEventLogScrapper().process("25. 4. 2019 5:48:21 dopoludnia sk.calmetia.MainPresenter sendEvent\n" +
                "INFO: Zaznam: {UDALOST=1, IDZ=2, IDP=1, NFC=falseONLINE=true}\n" +
                "\n" +
                "25. 4. 2019 6:26:22 dopoludnia sk.calmetia.MainPresenter sendEvent\n" +
                "INFO: Zaznam: {UDALOST=1, IDZ=1671, IDP=57, NFC=falseONLINE=true}\n" +
                "\n" +
                "25. 4. 2019 6:34:15 dopoludnia sk.calmetia.MainPresenter sendEvent\n" +
                "INFO: Zaznam: {UDALOST=1, IDZ=9, IDP=1, NFC=falseONLINE=true}");
    }
}
