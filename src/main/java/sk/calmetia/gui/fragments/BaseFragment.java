package sk.calmetia.gui.fragments;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import sk.calmetia.gui.TimeoutEvent;

/**
 * Base fragment for fragments that need screen timeout functionality.
 * <p>
 * To enable timeouts, {@link #shouldApplyTimeout()} should return true.
 * Default is false, which means no timeout will be applied.
 * <p>
 * If the current fragment is the idochadzka screen, {@link #isIDochadzka()} should return true.
 * Otherwise, the method should return false.
 */
public class BaseFragment extends Fragment {

    public static final int FRAGMENT_TIMEOUT_SECONDS = 25;

    private TimeoutThread timeoutThread;

    /**
     * Extend onResume to setup a timeout thread and enable the timeout feature.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (shouldApplyTimeout()) {
            if ((timeoutThread != null) && (timeoutThread.isAlive())) {
                timeoutThread.run = false;
                timeoutThread.interrupt();
            }
            timeoutThread = new TimeoutThread();
            timeoutThread.start();
        }
    }

    /**
     * Extend onPause to stop the timeout thread.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (shouldApplyTimeout()) {
            if ((timeoutThread != null) && (timeoutThread.isAlive())) {
                timeoutThread.run = false;
                timeoutThread.interrupt();
            }
        }
    }

    /**
     * Hides virtual keyboard.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            view = new View(getContext());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getActivity().getCurrentFocus(), 0);
    }

    /**
     * By default we assume the current fragment is not the idochadzka screen.
     *
     * @return Whether or not we're on the idochadzka screen.
     */
    protected boolean isIDochadzka() {
        return false;
    }

    protected boolean shouldApplyTimeout() {
        return false;
    }

    private static class TimeoutThread extends Thread {
        int remainingSeconds = FRAGMENT_TIMEOUT_SECONDS;
        boolean run = true;

        @Override
        public void run() {
            while (remainingSeconds > 0 && run) {
                try {
                    Thread.sleep(1000);
                    remainingSeconds--;
                } catch (InterruptedException e) {
                    return;
                }
            }
            EventBus.getDefault().post(new TimeoutEvent());
        }
    }
}
