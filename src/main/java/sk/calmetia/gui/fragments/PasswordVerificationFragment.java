/*
 * Asks for an employee's password before an action goes ahead. The caller sets the master password
 * and then calls verifyStringPassword or verifyPassword; these return true when no check is
 * needed, and otherwise store the expected password for the fragment to use when it is shown.
 * onStart shows the employee and event, uses a numeric field if the expected password parses as an
 * integer and a text field otherwise, and wires the button and the keyboard action to one
 * listener. On a match the views slide out and the host activity's PasswordVerifyListener receives
 * the employee or the model, while a wrong entry shows a toast and clears the field. The timeout
 * from BaseFragment is on.
 */
package sk.calmetia.gui.fragments;

import static sk.calmetia.gui.AnimationProvider.performAnimation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.util.LinkedList;

import sk.calmetia.R;
import sk.calmetia.animation.AnimationListenerAdapter;
import sk.calmetia.data.FlowModel;
import sk.calmetia.enums.EventType;
import sk.calmetia.gui.AnimationProvider.AnimType;
import sk.calmetia.gui.AnimationProvider.ViewAnimation;
import sk.calmetia.gui.SvgImages;
import sk.calmetia.service.models.data.Employee;
import sk.calmetia.util.UIUtils;

public class PasswordVerificationFragment extends BaseFragment {

    /**
     * Points to whichever of common or numeric onStart picks; null until then.
     */
    private EditText passText = null;
    private EditText common;
    private EditText numeric;

    /**
     * If the expected password equals this value, the verify methods skip the prompt.
     */
    private String masterPass;
    /**
     * The expected password; it is trimmed before it is compared with the input.
     */
    private String passToVerify;
    private FlowModel model;
    private OnClickListener listener;
    private View mMainView;
    private TextView empNameForPass;
    private TextView eventNameForPass;
    private EventType eventType;
    private Employee zamestnanec;
    private PasswordVerifyListener mCallback;
    private ImageView icon;
    private Button verifButton;
    /**
     * Read in onCreateView, so it must be set before the view is created.
     */
    private boolean simpleMode = false;

    /**
     * Callback interface notified when the password has been verified.
     */
    public interface PasswordVerifyListener {
        @Deprecated
        void onPasswordVerified(FlowModel model);

        void onPasswordVerified(Employee employee);
    }

    /**
     * Shared by both fields, it shows every character as '*' while keeping the real length, so
     * "1234" appears as "****".
     */
    private PasswordTransformationMethod ptm = new PasswordTransformationMethod() {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            public int length() { // Return default
                return mSource.length();
            }

            public char charAt(int index) {
                return '*'; // This is the important part

            }

            public CharSequence subSequence(int start, int end) { // Return default
                return mSource.subSequence(start, end);
            }

        }
    };

    public PasswordVerificationFragment() {

    }

    /**
     * Reads the expected password from the model's employee. It returns true and clears model and
     * passToVerify when that password is null, empty or equal to masterPass; otherwise it keeps
     * both for onStart and returns false.
     */
    @Deprecated
    public boolean verifyPassword(FlowModel model) {
        this.model = model;
        passToVerify = this.model.getEmployee().getPassword();
        if (passToVerify == null || passToVerify.equals("") || passToVerify.equals(masterPass)) {
            this.model = null;
            passToVerify = null;
            return true;
        } else {
            return false;
        }
    }

    public void setEmployeeAndEvent(Employee emp, EventType evType) {
        zamestnanec = emp;
        eventType = evType;
    }

    /**
     * Same check for a password given directly. model is cleared, so a later success reports
     * zamestnanec, or a null model if no employee was set.
     */
    public boolean verifyStringPassword(String pass) {
        passToVerify = pass;
        model = null;
        if (passToVerify == null || passToVerify.equals("") || passToVerify.equals(masterPass)) {
            model = null;
            passToVerify = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the master password.
     *
     * @param passwd The master password to be set.
     */
    public void setMasterPass(String passwd) {
        masterPass = passwd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_pass_verification, container, false);
        // Hides the name block only when simple mode was set before the view was created.
        if (simpleMode) {
            (mMainView.findViewById(R.id.nameRelLayout)).setVisibility(View.GONE);
        }
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because mMainView exists only after onCreateView.
        verifButton = (Button) mMainView.findViewById(R.id.sign_in_button);
        empNameForPass = (TextView) mMainView.findViewById(R.id.lv_main_info);
        eventNameForPass = (TextView) mMainView.findViewById(R.id.lv_additional_info);
        common = (EditText) mMainView.findViewById(R.id.password);
        numeric = (EditText) mMainView.findViewById(R.id.phonTextField);
        // Reset so that onStart picks the field again each time.
        passText = null;

        common.setTransformationMethod(ptm);
        numeric.setTransformationMethod(ptm);
        icon = (ImageView) mMainView.findViewById(androidx.media.R.id.icon);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A model whose employee has no password finishes at once, before any field is set up.
        if (model != null && (model.getEmployee().getPassword() == null || model.getEmployee().getPassword().equals(""))) {
            // there is no password set, finish
            mCallback.onPasswordVerified(model);
            return;
        }
        if (model != null) {
            empNameForPass.setText(model.getEmployee().getName());
            EventType eventType = model.getEventType();
            if (eventType != null) {
                eventNameForPass.setText(eventType.getLocalizedName());
                eventNameForPass.setVisibility(View.VISIBLE);
            } else {
                eventNameForPass.setText("");
                eventNameForPass.setVisibility(View.GONE);
            }
        }
        // Done after the model branch, so a set employee's name replaces the model's name. The
        // icon is drawn as a square of pass_icon_size.
        if (zamestnanec != null) {
            empNameForPass.setText(zamestnanec.getName());
            int size = getResources().getDimensionPixelSize(R.dimen.pass_icon_size);
            UIUtils.loadSvgImage(icon, SvgImages.EMPLOYEE, size, size);
        }
        // Runs last, so the eventType field decides the final text and visibility of the event
        // line.
        if (eventType != null) {
            eventNameForPass.setText(eventType.getLocalizedName());
            eventNameForPass.setVisibility(View.VISIBLE);
        } else {
            eventNameForPass.setText("");
            eventNameForPass.setVisibility(View.GONE);
        }

        // Picks the field from the expected password: "0425" parses, so the numeric field is used;
        // "ab12", null or a number past int range throw, so the text field is used.
        try {
            Integer.valueOf(passToVerify);
            passText = numeric;
            common.setVisibility(View.GONE);
        } catch (Exception e) {
            passText = common;
            numeric.setVisibility(View.GONE);
        }

        // Created once per instance and kept across restarts; it reads passText and passToVerify
        // when clicked, so it uses the values current at that time.
        if (listener == null) {
            listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepts input that exactly matches the trimmed expected password, or that
                    // equals the master_pass string resource.
                    if (passToVerify.trim().equals(passText.getText().toString())
                            || (passText.getText().toString().equals(getString(R.string.master_pass)))) {

                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(passText.getWindowToken(), 0);
                        LinkedList<ViewAnimation> animations = new LinkedList<ViewAnimation>();
                        // Only views that are visible are animated out.
                        if (empNameForPass.getVisibility() == View.VISIBLE) {
                            animations.add(new ViewAnimation(empNameForPass, AnimType.SLIDE_OUT_RIGHT, null, true, true));
                        }
                        if (eventNameForPass.getVisibility() == View.VISIBLE) {
                            animations.add(new ViewAnimation(eventNameForPass, AnimType.SLIDE_OUT_RIGHT, null, true, true));
                        }

                        if (passText.getVisibility() == View.VISIBLE) {
                            animations.add(new ViewAnimation(passText, AnimType.SLIDE_OUT_RIGHT, new AnimationListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    // The success callback is posted to run after the password
                                    // field's slide-out ends, so the other animations have started
                                    // first.
                                    mMainView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (zamestnanec != null) {
                                                mCallback.onPasswordVerified(zamestnanec);
                                            } else {
                                                mCallback.onPasswordVerified(model);
                                            }
                                        }
                                    });
                                }
                            }, true, true));
                        }
                        if (icon.getVisibility() == View.VISIBLE) {
                            animations.add(new ViewAnimation(icon, AnimType.SLIDE_OUT_LEFT, null, true, true));
                        }

                        if (verifButton.getVisibility() == View.VISIBLE) {
                            animations.add(new ViewAnimation(verifButton, AnimType.SLIDE_OUT_RIGHT, null, true, true));
                        }

                        performAnimation(animations);

                    } else {
                        // A wrong entry keeps focus on the field, shows the nespravneHeslo toast
                        // and clears the input for another try.
                        passText.requestFocus();
                        final Context c = getActivity();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(c, getString(R.string.nespravneHeslo), Toast.LENGTH_LONG).show();
                            }
                        });
                        passText.setText("");
                    }
                }
            };
        }
        // The keyboard's action key runs the same check as the button, with a null view, and
        // returns true to consume the event.
        passText.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                listener.onClick(null);
                return true;
            }
        });
        verifButton.setOnClickListener(listener);
        passText.setSelected(true);
        // Focuses the password field and asks for the keyboard so the user can type at once.
        boolean focused = passText.requestFocus();
        System.out.println("is pass field focused? " + focused);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the slide-in animations. The password field, icon and button are added only when
        // the name text is visible.
        LinkedList<ViewAnimation> animations = new LinkedList<ViewAnimation>();
        if (empNameForPass.getVisibility() == View.VISIBLE) {
            animations.add(new ViewAnimation(empNameForPass, AnimType.SLIDE_IN_RIGHT, null, true, true));
        }

        if (eventNameForPass.getVisibility() == View.VISIBLE) {
            animations.add(new ViewAnimation(eventNameForPass, AnimType.SLIDE_IN_RIGHT, null, true, true));
        }

        if (empNameForPass.getVisibility() == View.VISIBLE) {
            animations.add(new ViewAnimation(passText, AnimType.SLIDE_IN_RIGHT, null, true, true));
        }

        if (empNameForPass.getVisibility() == View.VISIBLE) {
            animations.add(new ViewAnimation(icon, AnimType.SLIDE_IN_LEFT, null, true, true));
        }

        if (empNameForPass.getVisibility() == View.VISIBLE) {
            animations.add(new ViewAnimation(verifButton, AnimType.SLIDE_IN_RIGHT, null, true, true));
        }

        performAnimation(animations);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement PasswordVerifyListener; otherwise attaching fails
            // with a ClassCastException naming the context.
            mCallback = (PasswordVerifyListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PasswordVerifyListener");
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard before super.onPause, using the window token of the field in use.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passText.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both fields are emptied so that a typed password is gone when the fragment is shown
        // again.
        numeric.setText("");
        common.setText("");
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    @Override
    protected boolean shouldApplyTimeout() {
        return true;
    }
}
