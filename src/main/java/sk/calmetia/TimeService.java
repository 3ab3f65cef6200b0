/*
 * Keeps a running millisecond clock in a bound, sticky service. One thread adds 1000 to the clock
 * each second and posts it as a sticky TimeUpdateMessage on the default EventBus every fifth tick.
 * A second thread fetches server time every 60 seconds, writes it into the clock and interrupts
 * the first thread. The clock starts from device time in onCreate, and onStartCommand starts each
 * thread only if it is absent or dead. A change in online state interrupts the checking thread so
 * that server time is fetched at once. Bound clients read the clock through TimeBinder.
 */
package sk.calmetia;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;
import sk.calmetia.data.InternetConnectionStateMessage;
import sk.calmetia.data.TimeUpdateMessage;
import sk.calmetia.service.ApiServiceFactory;

public class TimeService extends Service {

    public static final String TAG = TimeService.class.getSimpleName();
    public static final String TIME_URL = "https://heartbeat.attendance.example/time";
    public static final int NOTIFICATION_ID = 1;
    private TimeBinder binder = new TimeBinder();
    /**
     * Counts ticks rather than seconds; each tick sleeps one second, so 5 ticks is about 5
     * seconds.
     */
    private int timeUpdateSentInterval = 5; // 5 seconds
    /**
     * Multiplied by 1000 for Thread.sleep in the checking loop.
     */
    private int serverTimeCheckingInterval = 60; // 60 seconds

    private Thread timeMaintainingThread;
    private Thread timeCheckingThread;
    private TimeMaintainingRunnable timeMaintainingRunnable;
    private TimeCheckingRunnable timeCheckingRunnable;

    /**
     * Starts false, so the first message reporting online counts as a change.
     */
    private boolean wasOnlineDuringLastCheck = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // faking time right at beginning, but will be changes after checking server time
        timeMaintainingRunnable = new TimeMaintainingRunnable(System.currentTimeMillis());
        timeCheckingRunnable = new TimeCheckingRunnable();
        Log.v(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "onStartCommand");
        // A thread is created only when missing or finished, so repeated start commands add no
        // extra loops; the runnables from onCreate are reused.
        if(timeMaintainingThread == null || !timeMaintainingThread.isAlive()) {
            timeMaintainingThread = new Thread(timeMaintainingRunnable, "TimeMaintainingThread");
            timeMaintainingThread.start();
        }

        if(timeCheckingThread == null || !timeCheckingThread.isAlive()) {
            timeCheckingThread = new Thread(timeCheckingRunnable, "TimeCheckingThread");
            timeCheckingThread.start();
        }
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and restarts the threads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        cancelTimeMaintaining();
        cancelTimeChecking();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void cancelTimeMaintaining() {
        // Returns early when a thread exists but has finished. Otherwise it stops the loop,
        // interrupts its sleep so the loop ends promptly, and clears the fields that
        // TimeCheckingRunnable and TimeBinder check for null.
        if(timeMaintainingThread != null && !timeMaintainingThread.isAlive()) {
            return;
        }
        timeMaintainingRunnable.stop();
        if(timeMaintainingThread != null) {
            timeMaintainingThread.interrupt();
        }
        timeMaintainingRunnable = null;
        timeMaintainingThread = null;

    }

    private void cancelTimeChecking() {
        // Does nothing when no thread was started or the thread has already finished.
        if(timeCheckingThread == null || !timeCheckingThread.isAlive()) {
            return;
        }
        timeCheckingRunnable.stop();
        timeCheckingThread.interrupt();
        timeCheckingThread = null;
        timeCheckingRunnable = null;

    }

    class TimeMaintainingRunnable implements Runnable {
        /**
         * volatile so that TimeBinder reads the latest value from another thread without taking
         * the lock.
         */
        volatile long time;
        long iterationCounter = 0;
        boolean run = true;

        TimeMaintainingRunnable(long currentTime) {
            this.time = currentTime;
        }

        public void run() {
            while (run) {
                // should be raw time
                synchronized (this) {
                    // Shares the lock with updateTimeFromServer so that a server value cannot be
                    // lost between the read and the write of this increment.
                    this.time += 1000;
                }
                // Posts on ticks 0, 5, 10 and so on: the first post goes out immediately, then
                // about every five seconds. postSticky keeps the last message for subscribers that
                // register later.
                if(iterationCounter++ % timeUpdateSentInterval == 0) {
                    EventBus.getDefault().postSticky(new TimeUpdateMessage(time));
                }
                try {
                    // An interrupt from the checking thread ends this sleep early.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Example: a server time of 10000 is stored as 9000, and the interrupted loop's next
         * increment brings the clock to 10000.
         */
        synchronized void updateTimeFromServer(long serverTime) {
            Log.v(TAG, "Using new server time for time maintanance");
            // A second back, because the interrupted loop adds its second at once.
            this.time = serverTime - 1000;
        }

        public void stop() {
            run = false;
        }
    }

    class TimeCheckingRunnable implements Runnable {
        private boolean run = true;
        public void run() {
            while(run) {
                long serverTime = getServerTime();
                // getServerTime reports failure as -1, so only a positive result updates the
                // clock.
                if(serverTime > 0) {
                    Log.v(TAG, "Updated server time " + serverTime);
                    // These are null once cancelTimeMaintaining has run.
                    TimeMaintainingRunnable maintainingRunnable = timeMaintainingRunnable;
                    Thread maintainingThread = timeMaintainingThread;
                    // The local copies keep the null check and the calls on the same objects even
                    // if cancelTimeMaintaining clears the fields in the meantime.
                    if(maintainingRunnable != null && maintainingThread != null) {
                        maintainingRunnable.updateTimeFromServer(serverTime);
                        maintainingThread.interrupt();
                    }
                }
                try {
                    // onInternetStateEvent can interrupt this sleep, which makes the loop fetch
                    // again without waiting the full interval.
                    Thread.sleep(serverTimeCheckingInterval * 1000);
                } catch ( InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void stop() {
            run = false;
        }

        private long getServerTime() {
            long resultTimestamp;
            try {
                Call<Long> call = ApiServiceFactory.getService("http://www.attendance.example/").getTime(TIME_URL);
                // Blocks this background thread until the response arrives or fails.
                Response<Long> response = call.execute();
                // A null body fails when unboxed into the long, and the catch turns that into -1
                // like any network error.
                resultTimestamp = response.body();
            } catch(Exception e) {
                e.printStackTrace();
                return -1;
            }

            // Scaled by 1000 to the milliseconds the clock uses; for example, 1700 becomes
            // 1700000.
            return resultTimestamp * 1000;
        }
    }

    public class TimeBinder extends Binder {

        public long getCurrentTime() {
            // Returns 0 once cancelTimeMaintaining has cleared the runnable.
            if(timeMaintainingRunnable != null) {
                return timeMaintainingRunnable.time;
            } else {
                return 0;
            }
        }

        public TimeService getTimeService() {
            return TimeService.this;
        }
    }

    public void startInForeground() {
        Intent notificationIntent = new Intent(getApplicationContext(), TidoLauncher.class);
        // Tapping the notification opens TidoLauncher; FLAG_UPDATE_CURRENT updates an existing
        // matching PendingIntent with request code 0 instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this, "service")
                .setContentTitle("TiDo")
                .setTicker("TiDo time service")
                .setContentText("TiDo time service")
                .setSmallIcon(R.drawable.ic_notif)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setOngoing(true).build();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Subscribe
    public void onInternetStateEvent(InternetConnectionStateMessage message) {
        Log.d(TAG, "Received internet state message is online: " + message.isOnline());
        if(wasOnlineDuringLastCheck != message.isOnline()) {    // need check only on connection state change
            if(timeCheckingThread != null && timeCheckingThread.isAlive()) {
                timeCheckingThread.interrupt();                 // request new server time
            }
        }
        // Updated on every message, changed or not, so the next message is compared with the
        // latest state.
        wasOnlineDuringLastCheck = message.isOnline();
    }
}
