/*
 * Orders branches by name with a Slovak collator at SECONDARY strength, which ignores case but
 * still tells accents apart, so "bratislava" and "Bratislava" compare as equal.
 */
package sk.calmetia.data;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import sk.calmetia.service.models.data.Branch;

public class LocalizedBranchIdComparatorSk implements Comparator<Branch>{

    private Locale sk = new Locale("sk");
    private Collator coll;

    public LocalizedBranchIdComparatorSk(){
        System.out.println(sk);
        // Strength is set right after creation, so every comparison uses the case-insensitive
        // rule.
        coll = Collator.getInstance(sk);
        //ignoruje velke a male pismena
        coll.setStrength(Collator.SECONDARY);
    }

    @Override
    public int compare(Branch t1, Branch t2) {
        return coll.compare(t1.getName(), t2.getName());
    }
}
