/*
 * Orders plain strings with a Slovak collator at SECONDARY strength: case is ignored but accents
 * count, so "a" equals "A" while "a" differs from "á".
 */
package sk.calmetia.data;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class LocalizedStringComparatorSK implements Comparator<String>{

    private Locale sk = new Locale("sk");
    private Collator coll;

    public LocalizedStringComparatorSK(){
        System.out.println(sk);
        coll = Collator.getInstance(sk);
        //ignoruje velke a male pismena
        coll.setStrength(Collator.SECONDARY);
    }

    @Override
    public int compare(String t1, String t2) {
        return coll.compare(t1, t2);
    }
}
