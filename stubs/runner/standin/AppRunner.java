/*
 * Stand-in for the Android device that hosts the app: runs the app under Robolectric so that a
 * person can start it and walk a flow from the command line. It does the host's part only: it
 * boots the app from its manifest (the Application, then the launcher activity), tells it that the
 * network is up (the sticky CONNECTIVITY_ACTION), starts each activity and service that the app
 * itself starts (pausing and stopping the one it covers, restarting and resuming it when it is on top
 * again) and hands results back to a start for a result, lets the main looper run along with the real clock, prints
 * the texts on the screen (and a toast shown) and saves a PNG of it after each step.
 *
 * Steps (program arguments, in order):
 *   tap:NAME         clicks the view with that id name or text (or its first clickable parent)
 *   type:NAME=TEXT   sets the text of the view with that id name
 *   done:NAME        sends the IME "done" action to the view with that id name
 *   key:back|menu    presses a hardware key on the top activity
 *   wait:SECONDS     lets that much time pass (timers, countdowns, the app's own threads)
 *   sleep:SECONDS    lets that much real time pass (threads that read the wall clock)
 *   touch            touches the top activity's screen
 *   push:KEY=VALUE,... hands the app's push service a message as Firebase would: title and body
 *                    make its notification, the other keys its data (a part without "=" continues
 *                    the value before it, so centersToAdd=2,3 works)
 *   net:off|on       switches Wi-Fi off (no active network, as with Wi-Fi and data off) or on and
 *                    sends the connectivity broadcast
 *   alarm            fires the next alarm the app set: starts the service it names
 * Shown after each step: the texts on the screen, the screen's brightness when the app set one,
 * and after push the notifications and settings.
 *   nfc:HEX          holds an NDEF tag with that id to the phone: the system hands it to the activity
 *                    that asked for NFC foreground dispatch
 *   keys:TEXT        types TEXT key by key into the focused view, as the Bluetooth reader (a keyboard)
 *   card:UID         puts a card with that UID (hex) on the attached ACR122U reader
 * The device has NFC, switched on, and an ACR122U reader on its USB port, to which the owner has
 * granted the app access.
 * System properties: app.props (a props.properties to save as the app's settings before the
 * launcher starts), app.out (folder for the PNGs, default "run"), app.photo (the JPEG that the
 * camera takes, see DeviceCamera), app.logcat (when set, the app's android.util.Log lines go to
 * the output).
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import com.google.firebase.messaging.RemoteMessage;
import org.robolectric.shadows.ShadowToast;

import com.acs.smartcard.Reader;
import com.android.internal.util.HexDump;

import sk.calmetia.TidoApplication;
import sk.calmetia.push.PushService;
import sk.calmetia.util.Vseobecne;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w600dp-h960dp", shadows = UsbPermissionShadow.class)
public class AppRunner {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Deque<Intent> intents = new ArrayDeque<>();
    /** The starts with a request code, whose activity hands its result back. */
    private final Set<Intent> forResult = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The activities paused and stopped under another one. */
    private final Set<ActivityController<? extends Activity>> covered = new HashSet<>();
    private NetworkInfo network;
    private Activity launcher;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private int shot;
    private int toasts;

    public static void main(String[] args) {
        System.setProperty("app.steps", String.join("\n", args));
        Result result = JUnitCore.runClasses(AppRunner.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the screen draws its frames, so that animations run as on the device
        ShadowView.setUseRealDrawTraversals(true);
        // the device's owner has granted what the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        if (System.getProperty("app.logcat") != null) {
            ShadowLog.stream = System.out;
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        UsbDevice acr122u = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x072F, 0x2200, 0, 0, 0, "ACS", "ACR122U PICC Interface",
                "2.14", new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(acr122u, true);
        String props = System.getProperty("app.props");
        if (props != null) {
            ((TidoApplication) app).updateProperties(Vseobecne.nacitajProps(new File(props)));
        }
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        launcher = screens.peek().get();
        settle();
        show("start");
        for (String step : System.getProperty("app.steps", "").split("\n")) {
            if (!step.isEmpty()) {
                perform(step);
                settle();
                show(step);
            }
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = screens.peek();
        if (below != null && !covered.contains(below)) {
            below.pause();
        }
        screens.push(Robolectric.buildActivity(type, intent).setup());
        intents.push(intent);
        if (below != null && covered.add(below)) {
            below.stop();
        }
    }

    /** Delivers the message on a thread of its own, as Firebase does, and shows what it posted. */
    private void push(String arg) throws InterruptedException {
        Bundle message = new Bundle();
        String key = null;
        for (String part : arg.split(",")) {
            if (part.contains("=")) {
                key = part.substring(0, part.indexOf('='));
                key = key.equals("title") || key.equals("body") ? "gcm.n." + key : key;
                message.putString(key, part.substring(part.indexOf('=') + 1));
            } else {
                message.putString(key, message.getString(key) + "," + part);
            }
        }
        if (message.containsKey("gcm.n.title") || message.containsKey("gcm.n.body")) {
            message.putString("gcm.n.e", "1");
        }
        PushService service = Robolectric.buildService(PushService.class).create().get();
        Thread delivery = new Thread(() -> service.onMessageReceived(new RemoteMessage(message)));
        delivery.start();
        delivery.join();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("   [notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("   [settings] " + ((TidoApplication) app).getProperties());
    }

    private void perform(String step) throws Exception {
        String arg = step.substring(step.indexOf(':') + 1);
        Activity top = screens.isEmpty() ? null : screens.peek().get();
        if (step.startsWith("tap:")) {
            View view = find(arg);
            while (!view.isClickable() && view.getParent() instanceof View) {
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    return;
                }
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (step.startsWith("type:")) {
            ((TextView) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("done:")) {
            ((TextView) find(arg)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        } else if (step.startsWith("key:") && top != null) {
            int code = arg.equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK;
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if (step.startsWith("wait:")) {
            for (long ms = Long.parseLong(arg) * 1000; ms > 0; ms -= 100) {
                tick();
            }
        } else if (step.startsWith("sleep:")) {
            Thread.sleep(Long.parseLong(arg) * 1000);
        } else if (step.equals("touch") && top != null) {
            top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        } else if (step.startsWith("push:")) {
            push(arg);
        } else if (step.startsWith("net:")) {
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            network = network != null ? network : connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(arg.equals("on") ? network : null);
            ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(arg.equals("on"));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !arg.equals("on")));
        } else if (step.equals("alarm")) {
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
            Intent service = shadowOf(alarm.operation).getSavedIntent();
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
        } else if (step.startsWith("nfc:")) {
            Bundle ndef = new Bundle();
            ndef.putInt("ndefmaxlength", 137);
            ndef.putInt("ndefcardstate", 2);
            ndef.putInt("ndeftype", 2);
            Tag tag = Tag.createMockTag(HexDump.hexStringToByteArray(arg), new int[]{TagTechnology.NFC_A, TagTechnology.NDEF}, new Bundle[]{new Bundle(), ndef}, 0);
            Intent dispatch = shadowOf(shadowOf(NfcAdapter.getDefaultAdapter(app)).getIntent()).getSavedIntent();
            newIntent(new Intent(dispatch).setAction(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                    .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.getId()));
        } else if (step.startsWith("keys:") && top != null) {
            // a typed key leaves touch mode: with no view focused, Android focuses the default one
            if (top.getWindow().getDecorView().findFocus() == null) {
                top.getWindow().getDecorView().restoreDefaultFocus();
            }
            for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(arg.toCharArray())) {
                top.dispatchKeyEvent(key);
            }
        } else if (step.startsWith("card:")) {
            Reader.presentCard(arg);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Hands an intent to the top activity, which is paused meanwhile, as Android does. */
    private void newIntent(Intent intent) {
        screens.peek().pause().newIntent(intent).resume();
    }

    /** Runs the main looper until the app is quiet, following the activities it starts and ends. */
    private void settle() throws Exception {
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            // the same start, as the record of its request code (-1 for a plain startActivity)
            if (next != null && shadowOf(launcher).getNextStartedActivityForResult().requestCode >= 0) {
                forResult.add(next);
            }
            if (next != null && next.getComponent() != null && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && !screens.isEmpty()
                    && next.getComponent().getClassName().equals(screens.peek().get().getClass().getName())) {
                newIntent(next);
                quiet = 0;
            } else if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
                quiet = 0;
            } else if (next != null) {
                System.out.println("[started outside the app] " + next);
            } else if (screens.stream().anyMatch(screen -> screen.get().isFinishing())) {
                finishScreens();
                quiet = 0;
            } else {
                quiet++;
                tick();
            }
        }
    }

    /** 100 ms pass, on the main looper's clock and the real one; services started or stopped follow. */
    private void tick() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
        for (Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(stopped.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            ServiceController<? extends Service> service = services.get(started.getComponent().getClassName());
            if (service == null) {
                service = Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create();
                services.put(started.getComponent().getClassName(), service);
            }
            service.withIntent(started).startCommand(0, services.size());
        }
    }

    /**
     * Ends the finishing activities, handing each one's result to the one below it when it was
     * started for a result; the one below a finished top activity is restarted and resumed.
     */
    private void finishScreens() {
        List<ActivityController<? extends Activity>> list = new ArrayList<>(screens);
        List<Intent> started = new ArrayList<>(intents);
        for (int i = 0; i < list.size(); i++) {
            Activity done = list.get(i).get();
            if (!done.isFinishing()) {
                continue;
            }
            boolean top = list.get(i) == screens.peek();
            boolean stopped = covered.remove(list.get(i));
            if (!stopped) {
                list.get(i).pause();
            }
            screens.remove(list.get(i));
            intents.remove(started.get(i));
            ActivityController<? extends Activity> below = i + 1 < list.size() ? list.get(i + 1) : null;
            boolean restart = below != null && top && !below.get().isFinishing() && covered.remove(below);
            if (restart) {
                below.restart();
            }
            if (below != null && forResult.remove(started.get(i))) {
                shadowOf(below.get()).receiveResult(started.get(i), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            if (restart) {
                below.resume();
            }
            if (!stopped) {
                list.get(i).stop();
            }
            list.get(i).destroy();
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            // a window left by a destroyed activity (e.g. its popup) is gone with it; a stopped one's is hidden
            Context owner = root.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            Context window = owner;
            boolean gone = owner instanceof Activity && ((Activity) owner).isDestroyed()
                    || covered.stream().anyMatch(screen -> screen.get() == window || screen.get().getWindow().getDecorView() == root);
            if (root.isShown() && !gone) {
                roots.add(root);
            }
        }
        return roots;
    }

    private View find(String name) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), name);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view " + name + " on the screen");
    }

    /** The shown view under VIEW with that id name or text (the tests look views up with it too). */
    public static View find(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() != View.NO_ID && name.equals(idName(view))
                || view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void show(String step) throws Exception {
        System.out.println("== " + step + " | " + (screens.isEmpty() ? "(app closed)" : screens.peek().get().getClass().getSimpleName()));
        if (!screens.isEmpty() && screens.peek().get().getWindow().getAttributes().screenBrightness >= 0) {
            System.out.println("   (brightness " + screens.peek().get().getWindow().getAttributes().screenBrightness + ")");
        }
        List<View> roots = roots();
        for (View root : roots) {
            print(root);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        }
        if (roots.isEmpty()) {
            return;
        }
        View first = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, first.getWidth()), Math.max(1, first.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File out = new File(System.getProperty("app.out", "run"));
        out.mkdirs();
        File png = new File(out, String.format("screen-%02d.png", shot++));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   (" + png + ")");
    }

    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() != View.NO_ID ? idName(view) : "";
            System.out.println("   [" + id + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
