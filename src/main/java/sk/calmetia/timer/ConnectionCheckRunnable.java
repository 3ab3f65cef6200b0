/*
 * Watches server reachability in the background. After an initial 30 second wait it checks mainUrl
 * every 30 seconds. On the first failed check it starts offline mode with the stored properties
 * and lets the thread finish.
 */
package sk.calmetia.timer;

import java.util.Properties;

import sk.calmetia.gui.Offline;
import sk.calmetia.network.ConnectionChecker;
import sk.calmetia.util.Logging;

public class ConnectionCheckRunnable implements Runnable {

  private boolean shouldRun = true;
  private String mainUrl = null;
  private Properties props = null;
  
  public ConnectionCheckRunnable(String url, Properties props) {
       mainUrl = url;
       this.props = props;
  }
  
  @Override
  public void run() {
    
      try {
          Thread.sleep(30000);
      } catch (InterruptedException ex) {
          ex.printStackTrace();
      }
    // shouldRun is never cleared in this class, so the loop ends only through the break after a
    // failed check.
    while (shouldRun) {
    Logging.getLogger().finer("Štart vlákna na sledovanie pripojenia");
    if (!ConnectionChecker.isServiceAvailableNew(mainUrl)) {
        Logging.getLogger().warning("Zaznamenáne prerušenie pripojenia so serverom.");
        Logging.getLogger().finer("Štart offline");
        Offline.start(props, true, false);
        // One failure ends the monitoring, because nothing in this runnable restarts the loop
        // after offline mode is started.
        break;
    } else {
        try {
            Thread.sleep(30000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
    }
    Logging.getLogger().finer("Ukončenie vlákna na sledovanie pripojenia aktivného pripojenia");    
  }
}
