/*
 * Polls the server at the mainUrl property every 20 seconds until it answers, then hands over from
 * the offline view. If the view is still displayable, dontKillOnDispose is called before it is
 * disposed. Vseobecne.spustSluzby receives true only when online services were requested and the
 * view was displayable. shouldNotRun lets another thread end the polling early.
 */
package sk.calmetia.timer;

import java.util.Properties;

import sk.calmetia.gui.Offline;
import sk.calmetia.network.ConnectionChecker;
import sk.calmetia.util.Logging;
import sk.calmetia.util.Vseobecne;

public class TimerRunnable implements Runnable {

    private boolean shouldRun = true;
    Properties props;
    private Offline view;
    boolean startOnlineServices;

    public TimerRunnable(Offline view, Properties props, boolean startOnlineApp) {
        this.props = props;
        this.view = view;
        this.startOnlineServices = startOnlineApp;
    }

    public void shouldNotRun() {
        shouldRun = false;
    }

    @Override
    public void run() {
        Logging.getLogger().finest("Zapnutie Timera pre kontrolu pripojenia.");
        while (!ConnectionChecker.isServiceAvailableNew(props.getProperty("mainUrl"))) {
            try {
                Thread.sleep(20000);
                System.out.println("timer na pripojenie");
            } catch (Exception e) {
                System.err.println("Chyba počas Thread sleep - interrupted.");
            }
            // The flag is read only after each sleep. A shouldNotRun call therefore takes effect
            // within one 20 second interval. If the server answers first, the loop ends normally
            // and the handover below still runs.
            if (shouldRun == false) {
                return;
            }
        }
        try {
            if (view.isDisplayable() && startOnlineServices == true) {
                view.dontKillOnDispose();
                view.dispose();
                Logging.getLogger().finer("Ukončenie offline GUI pri nabehnutí pripojenia, spustanie online");
                Vseobecne.spustSluzby(props, true);
            } else if (startOnlineServices == false && view.isDisplayable()) {
                view.dontKillOnDispose();
                view.dispose();
                Logging.getLogger().finer("Ukončenie offline GUI pri nabehnutí pripojenia, online GUI nieje nutné spustiť");
                Logging.getLogger().finest("Spracovanie zaznamenaných údajov ak sú dostupné");
                Vseobecne.spustSluzby(props, false);
            } else {
                Vseobecne.spustSluzby(props, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
