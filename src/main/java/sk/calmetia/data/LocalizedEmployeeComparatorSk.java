/*
 * Orders employees by name with a Slovak collator at SECONDARY strength, which ignores case but
 * still tells accents apart, so "novak" and "Novak" compare as equal.
 */
package sk.calmetia.data;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import sk.calmetia.service.models.data.Employee;

public class LocalizedEmployeeComparatorSk implements Comparator<Employee>{

    private Locale sk = new Locale("sk");
    private Collator coll;

    public LocalizedEmployeeComparatorSk(){
        System.out.println(sk);
        // The collator is built once per comparator and reused for every comparison.
        coll = Collator.getInstance(sk);
        //ignoruje velke a male pismena
        coll.setStrength(Collator.SECONDARY);
    }

    @Override
    public int compare(Employee t1, Employee t2) {
        return coll.compare(t1.getName(), t2.getName());
    }
}
