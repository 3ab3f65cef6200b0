/*
 * Shows a confirmation screen for an NFC-read record held in a FlowModel: the employee's name, a
 * radio group of event types, OK and cancel buttons, and a countdown that confirms on its own. The
 * expected order is getInstance, setModel, then the fragment lifecycle: onAttach takes the host
 * activity as listener, onActivityCreated builds the widgets, onStart animates them in and starts
 * the countdown thread, and onStop animates them out. The done flag is what onStop and the
 * countdown check, so a record already decided is not confirmed again. A keyboard-less text field
 * turns typed ids into EventBus messages.
 */
package sk.calmetia.gui.fragments.nfc;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Date;
import java.util.LinkedList;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;

import sk.calmetia.R;
import sk.calmetia.crypto.CustomerCrypterFactory;
import sk.calmetia.data.FlowModel;
import sk.calmetia.data.NfcMessage;
import sk.calmetia.enums.EventType;
import sk.calmetia.gui.AnimationProvider;
import sk.calmetia.gui.RadioEventButton;
import sk.calmetia.gui.SvgImages;
import sk.calmetia.hardware.CachedPictureHandler;
import sk.calmetia.util.UIUtils;

/**
 * Implementacia neakcneho prvku nfc intentu
 */
public class NfcActionFragment extends Fragment {

    /**
     * Decrypted once from the configuration and kept in a static for all later instances, so a
     * changed customerEncripted property has no effect until the process restarts.
     */
    private static String customer;
    protected TextView actionViewName;
    protected TextView info;
    protected Button actionViewOK;
    protected Button actionViewCancel;
    protected RadioGroup mRadioGroup;
    protected NfcRecordActionListener mCallback;
    protected FlowModel model;
    /**
     * Written on the UI thread by OK and cancel, and also set inside takeDone, which both onStop
     * and the countdown thread call.
     */
    protected volatile boolean done = false;
    /**
     * While true, the countdown thread stalls in 100 ms steps without counting down.
     */
    protected boolean pause = false;
    private EditText dragonEditText;
    /**
     * Seconds left before auto-confirm; overwritten by getInstance from configuration and
     * decremented by the countdown thread.
     */
    private int countDown = 5;
    protected View mMainView;
    protected ImageView iv;

    public static NfcActionFragment getInstance(Properties config) {
        if (customer == null) {
            customer = CustomerCrypterFactory.getInstance("tido").decrypt(config.getProperty("customerEncripted")).toLowerCase();
        }
        NfcActionFragment fragment;
        // A decrypted customer name containing this substring gets the NfcActionFragmentRv
        // subclass instead.
        if (customer.contains("roznava")) {
            fragment = new NfcActionFragmentRv();
        } else {
            fragment = new NfcActionFragment();
        }
        // Falls back to 5 seconds when nfcDialogTimeout is absent; a non-numeric value makes
        // parseInt throw NumberFormatException.
        fragment.countDown = Integer.parseInt(config.getProperty("nfcDialogTimeout", "5"));
        return fragment;
    }

    public void setModel(FlowModel flowModel) {
        // A new reading while a record is still pending confirms the old one first, so it is sent
        // rather than dropped; mCallback must already be attached here.
        if (model != null) {
            model.setShouldSend(true);
            mCallback.onNfcConfirmed(model);
        }
        model = flowModel;
    }

    public void onStart() {
        super.onStart();
        LinkedList<AnimationProvider.ViewAnimation> views = new LinkedList<>();
        views.add(new AnimationProvider.ViewAnimation(iv, AnimationProvider.AnimType.SLIDE_IN_LEFT, null, true, true));
        views.add(new AnimationProvider.ViewAnimation(actionViewName, AnimationProvider.AnimType.SLIDE_IN_RIGHT, null, true, true));
        views.add(new AnimationProvider.ViewAnimation(info, AnimationProvider.AnimType.SLIDE_IN_RIGHT, null, true, true));
        views.add(new AnimationProvider.ViewAnimation(mRadioGroup, AnimationProvider.AnimType.SLIDE_IN_BOTTOM, null, true, true));
        views.add(new AnimationProvider.ViewAnimation(actionViewOK, AnimationProvider.AnimType.SLIDE_IN_RIGHT, null, true, true));
        views.add(new AnimationProvider.ViewAnimation(actionViewCancel, AnimationProvider.AnimType.SLIDE_IN_LEFT, null, true, true));

        AnimationProvider.performAnimation(views);
        // Started on each onStart; it relies on initGui having already run, as onActivityCreated
        // precedes onStart, so the views and model are set.
        NfcUpdateRunnable nfcUpdateRunnable = new NfcUpdateRunnable();
        new Thread(nfcUpdateRunnable).start();

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.nfc_action_layout, container, false);

        return mMainView;
    }

    protected void initGui() {
        actionViewName = mMainView.findViewById(R.id.lv_main_info);
        // Needs setModel before the view is built, since the model is read here.
        actionViewName.setText(model.getEmployee().getName());

        info = mMainView.findViewById(R.id.nfc_textView);
        int textSize = getResources().getInteger(R.integer.radioButtonTextSize);

        //RADIO BUTTONS
        mRadioGroup = (RadioGroup) mMainView.findViewById(R.id.nfc_radio_group);
        for (EventType udalost : new EventType[]{
                EventType.PRICHOD,
                EventType.PRESTAVKA,
                EventType.SLUZOBNY_ODCHOD,
                EventType.PRERUSENIE,
                EventType.LEKAR,
                EventType.LEKAR_OCR,
                EventType.NAHRADNE_VOLNO, // náhradné voľno
                EventType.ODCHOD
        }) {

            RadioButton radioButton = new RadioEventButton(this.getContext(), udalost);
            // Using the event's numeric code as the button id lets check below and
            // EventType.getUdalost in setModelToBeConfirmed map between button and event.
            radioButton.setId(udalost.ciselnaReprezentacia());
            radioButton.setTextSize(textSize);
            radioButton.setButtonDrawable(R.drawable.radio_button);
            radioButton.setBackgroundResource(R.drawable.radiobutton_divider);
            if (udalost == EventType.NAHRADNE_VOLNO) {
                radioButton.setText(getResources().getString(R.string.nahradne_volno));
            }
            mRadioGroup.addView(radioButton);

        }
        // With no event type on the model, PRICHOD is preselected.
        mRadioGroup.check(model.getEventType() == null ? EventType.PRICHOD.ciselnaReprezentacia() : model.getEventType().ciselnaReprezentacia());

        //BUTTONS
        actionViewOK = (Button) mMainView.findViewById(R.id.nfc_ok_button);
        actionViewOK.setTextSize(textSize);
        actionViewOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("Confirming record by user");
                done = true;
                setModelToBeConfirmed();
                mCallback.onNfcConfirmedWithReturn(model);
            }
        });

        actionViewCancel = (Button) mMainView.findViewById(R.id.nfc_cancel_button);
        actionViewCancel.setTextSize(textSize);
        actionViewCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("Cancelling sending of record by user");
                // Clearing shouldSend also ends the countdown loop, so done is set first.
                done = true;
                setModelToBeCanceled();
                mCallback.onNfcCanceled(model);
            }
        });

        iv = mMainView.findViewById(androidx.media.R.id.icon);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.list_icon_size);
        UIUtils.loadSvgImage(iv, SvgImages.EMPLOYEE, dimensionPixelSize, dimensionPixelSize);

        ScrollView scroll = mMainView.findViewById(R.id.nfcScrolView);
        scroll.fullScroll(View.FOCUS_UP);
        scroll.pageScroll(View.FOCUS_UP);
        setupDragonBtTextView();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initGui();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (NfcRecordActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement NfcRecordActionListener");
        }
    }

    protected void setModelToBeConfirmed() {
        // Setting confirmed also ends the countdown loop when this runs from OK or onStop before
        // time is up.
        model.setShouldSend(true);
        model.setConfirmed(true);
        int checkedRadioButtonId = mRadioGroup.getCheckedRadioButtonId();
        // Reads the selection at the moment of confirmation, so a choice changed during the
        // countdown is what gets sent.
        model.setEventType(EventType.getUdalost(checkedRadioButtonId));
    }

    /**
     * Sets done and tells whether it was still clear, so onStop and the countdown thread do not
     * both confirm.
     */
    private synchronized boolean takeDone() {
        // Example: if the countdown thread takes done first, a later onStop gets false and skips
        // its own confirm.
        boolean wasDone = done;
        done = true;
        return !wasDone;
    }

    protected void setModelToBeCanceled() {
        // The event type is nulled so a canceled model carries no event.
        model.setShouldSend(false);
        model.setEventType(null);
    }

    @Override
    public void onStop() {
        LinkedList<AnimationProvider.ViewAnimation> views = new LinkedList<>();
        views.add(new AnimationProvider.ViewAnimation(iv, AnimationProvider.AnimType.SLIDE_OUT_LEFT, null, true, true));
        views.add(new AnimationProvider.ViewAnimation(actionViewName, AnimationProvider.AnimType.SLIDE_OUT_RIGHT, null, true, true));
        views.add(new AnimationProvider.ViewAnimation(info, AnimationProvider.AnimType.SLIDE_OUT_RIGHT, null, true, true));
        views.add(new AnimationProvider.ViewAnimation(mRadioGroup, AnimationProvider.AnimType.SLIDE_OUT_BOTTOM, null, true, true));
        views.add(new AnimationProvider.ViewAnimation(actionViewOK, AnimationProvider.AnimType.SLIDE_OUT_RIGHT, null, true, true));
        views.add(new AnimationProvider.ViewAnimation(actionViewCancel, AnimationProvider.AnimType.SLIDE_OUT_LEFT, null, true, true));

        AnimationProvider.performAnimation(views);

        // Leaving the screen without a decision confirms the current selection through
        // onNfcConfirmed rather than onNfcConfirmedWithReturn.
        if (takeDone()) {
            setModelToBeConfirmed();

            mCallback.onNfcConfirmed(model);
        }
        super.onStop();
        // Drops the image so the loaded bitmap is not held by the view after stop.
        iv.setImageBitmap(null);

    }


    public static float dipToPixels(Context context, float dipValue) {
        // Example: 10 dp on a screen with density 2.0 gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    private void setupDragonBtTextView() {
        dragonEditText = mMainView.findViewById(R.id.dragon_edit_text);
        dragonEditText.addTextChangedListener(new TextWatcher() {
            DragonIdEventNotifier notif;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                System.out.println("afterTextChanged: " + editable);
                // Reaching exactly four characters starts one notifier thread; later characters
                // only refresh its uid and timer so it waits for input to stop.
                if (editable.length() == 4) {
                    notif = new DragonIdEventNotifier();
                    notif.setUid(editable.toString());
                    System.out.println("Starting notif...");
                    notif.start();
                }
                if (notif != null) {
                    notif.setUid(editable.toString());
                }
            }
        });
        // TYPE_NULL keeps the soft keyboard from opening, and the focus makes keystrokes from a
        // hardware input device land in this field.
        dragonEditText.setRawInputType(InputType.TYPE_NULL);
        dragonEditText.requestFocus();
    }

    private class DragonIdEventNotifier extends Thread {
        private String uid;
        /**
         * Set at construction and on every setUid; run sends only once this is 150 ms old.
         */
        private long lastChangeTime = new Date().getTime();

        public void setUid(String uid) {
            this.uid = uid;
            this.lastChangeTime = new Date().getTime();
        }

        @Override
        public void run() {
            // waits until the uid has not changed for a while
            while (new Date().getTime() < lastChangeTime + 150) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            System.out.println("Sending uuid: " + this.uid);
            // The uid is whatever was last set, so the full typed id is posted, not only the first
            // four characters.
            EventBus.getDefault().post(new NfcMessage(uid));
        }
    }

    private class NfcUpdateRunnable implements Runnable {
        /**
         * Set on the UI thread once the photo loads, so loading is tried on each pass until it
         * succeeds.
         */
        private boolean imageChanged = false;

        int lastDisplayedCountDown = -1;

        @Override
        public void run() {
            CachedPictureHandler pictureHandler = model.getPictureHandler();
            int i = 0;
            // Ends when the time runs out, when cancel clears shouldSend, or when a confirm sets
            // confirmed.
            while (countDown > 0 && model.isShouldSend() && !model.isConfirmed()) {
                if (lastDisplayedCountDown != countDown) {
                    getActivity().runOnUiThread(() -> info.setText(
                            String.format(getString(R.string.auto_confirm_in), countDown)));
                    lastDisplayedCountDown = countDown;
                }

                if ((!imageChanged) && pictureHandler != null) {
                    if (pictureHandler.isDone() && pictureHandler.originalImageExists()) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // Uses the measured height for both sides, giving a square
                                    // image; a failure is swallowed and tried again on a later
                                    // pass since imageChanged stays false.
                                    int width = iv.getMeasuredHeight();
                                    int height = width;
                                    pictureHandler.loadImageToView(iv, width, height);
                                    imageChanged = true;
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
                i++;
                while (pause) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Each pass sleeps 200 ms and every fifth pass counts down, so one unit is about
                // one second; with countDown 5 the confirm fires after about 5 s plus any paused
                // time.
                if (i % 5 == 0) {
                    countDown--;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Returns false when OK, cancel or onStop already set done, so an ended dialog is not
            // confirmed again.
            if (takeDone()) {
                setModelToBeConfirmed();
                mCallback.onNfcConfirmedWithReturn(model);
            }
        }

    }

    /**
     * Implemented by the host activity: WithReturn follows OK or timeout, Canceled follows cancel,
     * and plain Confirmed follows onStop or a replaced pending model in setModel.
     */
    public interface NfcRecordActionListener {
        public void onNfcConfirmedWithReturn(FlowModel model);

        public void onNfcCanceled(FlowModel model);

        public void onNfcConfirmed(FlowModel model);

        public void startPhotoCreation(int requestCode, CachedPictureHandler pictureHandler);

    }
}
