/*
 * Runs one background daemon thread that polls whether the backend is reachable and posts each
 * result as a sticky InternetConnectionStateMessage on the default EventBus. One shared instance
 * is created by getInstance and driven through start, pause, resume and stop. These set the run
 * flag and interrupt the thread, so a sleeping poll wakes at once. Each round combines the
 * device's active-network check with ConnectionChecker's legacy or new endpoint, then sleeps 10 s
 * when unreachable or 60 s when reachable. The static state keeps the last completed round's
 * result for getCurrentState.
 */
package sk.calmetia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

import sk.calmetia.TidoApplication;
import sk.calmetia.data.InternetConnectionStateMessage;
import sk.calmetia.util.Logging;
import sk.calmetia.util.Stack;

public class AndroidConnectionChecker implements Runnable {
    public static enum ConnectionState {
        online, offline
    }
    ;
    /**
     * Shared by all calls; start creates a new thread only when none exists or the previous one
     * has ended.
     */
    private static Thread acThread;
    private static AndroidConnectionChecker instance;
    private boolean run = true;
    /**
     * Null until the first round gets past its sleep, so that round always counts as a change and
     * is logged.
     */
    private static ConnectionState state;
    private String mainUrl;
    /**
     * Counts successful rounds only, so the legacy endpoint stays in use until the first success.
     */
    private int counter = 0;

    private AndroidConnectionChecker(final String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public static ConnectionState getCurrentState() {
        return state;
    }

    /**
     * Resetting counter makes the next start begin again with the legacy check. The interrupt cuts
     * the sleep short so the loop sees run as false and exits. The sticky false message lets later
     * subscribers see the stopped state at once.
     */
    public void stop(){
        run = false;
        interrupt();
        counter = 0;
        EventBus.getDefault().postSticky(new InternetConnectionStateMessage(false));
    }

    /**
     * Unlike stop, this keeps counter, so a resumed loop goes on with the new endpoint after an
     * earlier success. It does nothing before getInstance has created the instance.
     */
    public static void pause(){
        if(instance != null){
            instance.run = false;
            instance.interrupt();
            EventBus.getDefault().postSticky(new InternetConnectionStateMessage(false));
        }
    }

    public static void resume(){
        if(instance != null)
            instance.start();
    }

    /**
     * Interrupting a live thread only cuts its sleep short. While that thread is still alive, run
     * set back to true lets it poll again at once, so no second thread is created. A new thread
     * runs the shared instance, not necessarily this object.
     */
    public void start(){
        run = true;
        if(acThread != null && acThread.isAlive())
            acThread.interrupt();

        if(acThread == null || !acThread.isAlive()){
            acThread = new Thread(instance);
            acThread.setDaemon(true);
            acThread.setName("ConnectionCheckThread");
            acThread.start();
        }
    }

    public void interrupt(){
        if(acThread != null && acThread.isAlive()){
            acThread.interrupt();
        }
    }

    /**
     * The first mainUrl wins; later calls return the existing instance and ignore their argument.
     */
    public static AndroidConnectionChecker getInstance(String mainUrl){
        if(instance == null)
            instance = new AndroidConnectionChecker(mainUrl);
        return instance;
    }

    public static void stopAll(){
        if(instance != null)
            instance.stop();
    }

    /**
     * True only when an active network exists and reports connected; the backend itself is not
     * contacted here.
     */
    static public boolean isInternetAvailable(){
        ConnectivityManager cm =(ConnectivityManager) TidoApplication.getTidoApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Wi-Fi and mobile are checked separately and either being connected gives true; a null
     * ConnectivityManager gives false.
     */
    static public boolean isInternetTurnedOn(){
        ConnectivityManager connManager = (ConnectivityManager)TidoApplication.getTidoApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifiOn;
        boolean mobileOn;
        if (connManager != null) {
            NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wifiOn = wifi != null ? wifi.isConnected() : false;
            NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            mobileOn =  mobile != null ? mobile.isConnected() : false;
        } else
            return wifiOn = mobileOn = false;
        return wifiOn || mobileOn;
    }

    @Override
    public void run() {
        System.out.println("ConnectionCheckerThread started");
        while(run) {
            try {
                boolean dbAvailable = false;
                //prvá kontrola ide na klasický endpoint, ďalšie na nový endpoint
                //(ten pri chybe skúsi ešte klasický)
                if(counter == 0){
                    if (isInternetAvailable() && ConnectionChecker.isServiceAvailableLegacy(mainUrl)) {
                        dbAvailable = true;
                    }
                }else{
                    if (isInternetAvailable() && ConnectionChecker.isServiceAvailableNew(mainUrl)) {
                        dbAvailable = true;
                    }
                }
                if(dbAvailable)
                    counter++;

                // Posted before the sleep, so subscribers learn the result at once, while state
                // below changes only after the sleep ends.
                EventBus.getDefault().postSticky(new InternetConnectionStateMessage(dbAvailable));
                int interval = 10; // 10 sekund
                // Example: reachable gives 10 × 6 = 60, so the thread sleeps 60000 ms; unreachable
                // sleeps 10000 ms.
                if (dbAvailable) interval *= 6;
                Thread.sleep(interval * 1000);
                System.out.println("Kontrola pripojenia: "+dbAvailable);
                ConnectionState newState;
                if (dbAvailable) {
                    newState = ConnectionState.online;
                } else {
                    newState = ConnectionState.offline;
                }
                if (newState != state) { // stav sa zmenil
                    if (!dbAvailable) {
                        Logging.getLogger().info("Pripojenie je nedostupne");
                    } else {
                        Logging.getLogger().info("Pripojenie dostupne");
                    }
                }
                state = newState;
            } catch (Exception e) {
                e.printStackTrace();
                Logging.getLogger().finest("Kontrola pripojenia zlyhala: "+ Stack.stackTraceElementToString(e));
            }
        }
    }
}
