/*
 * Chooser whose arrival, departure and interruption buttons offer event names read from an events
 * file in the shared data directory, falling back to fixed events when there are few names.
 * onStart points EventType at the file, reads it on a background thread and starts EventsUpdater
 * with the first company's main URL, at most once per ten minutes. onStop stops the updater and
 * clears that limit. A choice with several names opens a list dialog that closes itself after 20
 * seconds.
 */
package sk.calmetia.gui.fragments.chooser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import sk.calmetia.R;
import sk.calmetia.TidoApplication;
import sk.calmetia.enums.EventType;
import sk.calmetia.workers.EventsUpdater;

public class CustomEventsMainChooserFragment extends StandardMainChooserFragment {

    /**
     * Read again on every start from the propUseSmoking property, where only the value 1 makes it
     * true; it selects which interruption names are offered.
     */
    boolean smoking;
    Date lastUpdateStarted = null;

    @Override
    public void onStart() {
        super.onStart();
        initializeGeneratedEvents();
        smoking = TidoApplication.getTidoApplication().getProperties().getProperty("propUseSmoking", "0").equals("1");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventsUpdater.stop();
        // The updater stopped here is started again by the next onStart.
        lastUpdateStarted = null;
    }

    public void initializeGeneratedEvents() {
        // dataDir is the static folder set by MainChooserFragment.getInstance.
        File customEventsFile = new File(dataDir, "events");
        EventType.setCustomEventsFile(customEventsFile);
        Date now = new Date();
        // Reloads the file and restarts the updater at most once per 10 minutes (10 * 60 * 1000 =
        // 600000 ms). The first start, and each start after onStop, always runs.
        if (lastUpdateStarted == null || lastUpdateStarted.getTime() < now.getTime() - 10 * 60 * 1000) {
            new Thread(() -> EventType.generateEventsFromFile(customEventsFile), "GenEventsFileReaderThread").start();
            // Needs at least one company in the list; only the first company's URL is used.
            EventsUpdater.start(mCompanyList.get(0).getMainUrl());
            lastUpdateStarted = now;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        prichod.setOnClickListener(view -> doAppropriateActionBasedOnNumberOfEvents(EventType.getPrichodEventsNames(), EventType.PRICHOD));
        odchod.setOnClickListener(view -> doAppropriateActionBasedOnNumberOfEvents(EventType.getOdchodEventsNames(), EventType.ODCHOD));
        prerusenie.setOnClickListener(view -> {
            // More than four interruption names open a list dialog whose chosen index maps back
            // through the same name array to an event; four or fewer switch to the secondary
            // chooser instead.
            if (EventType.getPrerusenieEventsNames(smoking).length > 4) {
                createEventDialog(EventType.getPrerusenieEventsNames(smoking), (di, i) -> mCallback.onEventChosen(EventType.najdiUdalostPodlaMena(EventType.getPrerusenieEventsNames(smoking)[i]))).show();
            } else {
                mCallback.changeToSecondaryChooser();
            }
        });
    }

    private void doAppropriateActionBasedOnNumberOfEvents(String[] arguments, EventType def) {
        // Two or more names show a picker; null, empty or a single name sends the default event,
        // so a single arrival name still yields PRICHOD.
        if (arguments != null && arguments.length > 1){
            createEventDialog(arguments, (di, i) -> mCallback.onEventChosen(EventType.najdiUdalostPodlaMena(arguments[i]))).show();
        } else {
            mCallback.onEventChosen(def);
        }
    }

    public Dialog createEventDialog(final String[] arguments, final DialogInterface.OnClickListener listener) {
        CompositeDisposable timer = new CompositeDisposable();
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.title_chooser_default));
        builder.setNegativeButton(getContext().getString(android.R.string.cancel), null);
        builder.setItems(arguments, listener);
        Dialog dialog = builder.create();
        // Disposing on dismiss cancels the pending timer, so a dialog the user has already closed
        // is not dismissed again later.
        dialog.setOnDismissListener(di -> timer.dispose());
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        // Closes the dialog after 20 seconds without a choice; the dismiss call is delivered on
        // the main thread.
        timer.add(Single.timer(20, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> dialog.dismiss()));
        return dialog;
    }
}
