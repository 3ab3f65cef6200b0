package sk.calmetia.timer;

import sk.calmetia.Main;
import sk.calmetia.interfaces.Updatable;
import sk.calmetia.util.UpdateChecker;

/**
 * Thread, ktorý kontroluje dostupnosť nových verzií.
 *
 */
public class UpdateCheckerRunnable implements Runnable {

    /**
     * Rozhranie - callback na ktOré sa strieľa správa, že je nový update
     * dostupný.
     */
    private Updatable upd;
    /**
     * Intervult v ktorom sa vykonáva kontrola
     */
    private int minuty;
    /**
     * Aby sa nespúšťal viac krát
     */
    private static boolean uzVolane = false;

    /**
     * Privátny konštruktor
     *
     * @param upd rozhranie pre callback
     * @param minuty -
     */
    private UpdateCheckerRunnable(Updatable upd, int minuty) {
        this.upd = upd;
        //Interval sa udáva v minútach!!
        this.minuty = minuty;
    }

    @Override
    public void run() {
        while (!UpdateChecker.jeDostupnaNovaVerzia(Main.getProps())) {
            try {
                // The interval is in minutes: 5 gives 5*60*1000 = 300000 ms. The int product
                // overflows above 35791 minutes, and a negative value makes sleep throw
                // IllegalArgumentException, ending the thread.
                Thread.sleep(minuty * 60 * 1000);
            } catch (InterruptedException e) {
            }
        }
        /*Callback*/
        Runnable r = new Runnable() {
            @Override
            public void run() {
                upd.updateJeDostupny();
            }
        };
        Thread t = new Thread(r);
        t.setDaemon(false);
        t.start();
    }

    /**
     * Spustí kontrolu, len pri prvom volaní.
     *
     * @param upd rozhranie pre callback
     * @param minuty -
     */
    public static void start(Updatable upd, int minuty) {
        // Only the first call starts a thread; later calls are ignored together with their upd and
        // minuty.
        if (!uzVolane) {
            Thread t = new Thread(new UpdateCheckerRunnable(upd, minuty));
            /**
             * Nastaví ako démon (neblokuj aplikačnú logiku).
             */
            t.setDaemon(true);
            t.setName("Update Checker Thread");
            uzVolane = true;
            t.start();
        }
    }
}
