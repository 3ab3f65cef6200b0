/*
 * Stand-in for the Android device that hosts the app: runs the app under Robolectric so that a
 * person can start it and walk a flow from the command line. It does the host's part only: it
 * boots the app from its manifest (the Application, then the launcher activity), starts each
 * activity that the app itself starts and hands results back, lets the main looper run, prints the
 * texts on the screen and saves a PNG of it after each step.
 *
 * Steps (program arguments, in order):
 *   tap:NAME         clicks the view with that id name or text (or its first clickable parent)
 *   type:NAME=TEXT   sets the text of the view with that id name
 *   done:NAME        sends the IME "done" action to the view with that id name
 *   key:back|menu    presses a hardware key on the top activity
 *   wait:SECONDS     lets that much app time pass (timers, countdowns, background work)
 * System properties: app.props (a props.properties to save as the app's settings before the
 * launcher starts), app.out (folder for the PNGs, default "run"), app.photo (the JPEG that the
 * camera takes, see DeviceCamera). The device reports its network as connected, and it runs the
 * services that the app starts.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import sk.calmetia.TidoApplication;
import sk.calmetia.util.Vseobecne;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Deque<Intent> intents = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private Toast toast;
    private int shot;

    public static void main(String[] args) {
        System.setProperty("app.steps", String.join("\n", args));
        Result result = JUnitCore.runClasses(AppRunner.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String props = System.getProperty("app.props");
        if (props != null) {
            ((TidoApplication) app).updateProperties(Vseobecne.nacitajProps(new File(props)));
        }
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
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
        screens.push(Robolectric.buildActivity(type, intent).setup());
        intents.push(intent);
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
            for (long waited = 0; waited < Long.parseLong(arg) * 1000; waited += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                runServices();
                Thread.sleep(100);
            }
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Lets the app run (100 ms a round) until it is quiet, following the activities and services it starts. */
    private void settle() throws Exception {
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
                quiet = 0;
            } else if (next != null) {
                System.out.println("[started outside the app] " + next);
            } else if (!screens.isEmpty() && screens.peek().get().isFinishing()) {
                finishTop();
                quiet = 0;
            } else if (runServices()) {
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(100);
            }
        }
    }

    /** Runs the services the app has started since, each created once; tells whether there were any. */
    private boolean runServices() throws ClassNotFoundException {
        boolean started = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; started = true) {
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (name.isEmpty()) {
                continue;
            } else if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, 0);
        }
        return started;
    }

    private void finishTop() {
        Activity done = screens.pop().pause().stop().destroy().get();
        Intent started = intents.pop();
        if (!screens.isEmpty()) {
            try {
                shadowOf(screens.peek().get()).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
                // the caller did not start it for a result
            }
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root.isShown()) {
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

    private View find(View view, String name) {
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

    private String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void show(String step) throws Exception {
        System.out.println("== " + step + " | " + (screens.isEmpty() ? "(app closed)" : screens.peek().get().getClass().getSimpleName()));
        List<View> roots = roots();
        for (View root : roots) {
            print(root);
        }
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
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
