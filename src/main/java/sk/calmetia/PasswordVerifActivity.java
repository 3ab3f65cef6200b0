/*
 * Activity that gates an action behind a password and reports the outcome to its caller. It reads
 * the expected password from the "pass" extra and a flag from "quit"; a null or empty password
 * returns passOk true at once. Otherwise it adds a PasswordVerificationFragment in simple mode,
 * and either verification callback returns passOk true and finishes.
 */
package sk.calmetia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import sk.calmetia.data.FlowModel;
import sk.calmetia.gui.fragments.PasswordVerificationFragment;
import sk.calmetia.service.models.data.Employee;

public class PasswordVerifActivity extends BaseActivity implements PasswordVerificationFragment.PasswordVerifyListener {


    private String passwordToVerify = null;
    private Button retButton;
    private String mPassword;
    private EditText mPasswordView;

    private boolean finishAfterOneVerification = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        passwordToVerify = i.getStringExtra("pass");
        finishAfterOneVerification =  i.getBooleanExtra("quit", false);

        // No password configured means nothing to check, so success is reported immediately.
        if(passwordToVerify == null || passwordToVerify.equals("")) {
            Intent intent = new Intent();

            intent.putExtra("passOk", true);
            setResult(aconsts.booleanValue, intent);
            finish();
        }
        setContentView(R.layout.activity_password_verif);
        // The fragment is configured before it is added to the layout.
        PasswordVerificationFragment frg = new PasswordVerificationFragment();
        frg.verifyStringPassword(passwordToVerify);
        frg.setMasterPass("MASTER_PASSWORD");
        frg.setSimpleMode(true);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.password_layout, frg)
                .commit();

    }

    @Override
    protected void onStart() {
        super.onStart();
        this.setTitle(getText(R.string.title_activity_password_verif));
    }

    /**
     * Ignores the FlowModel and delegates with a new empty Employee, so the caller gets the same
     * result.
     */
    @Deprecated
    @Override
    public void onPasswordVerified(FlowModel flowModel) {
        onPasswordVerified(new Employee());

    }

    /**
     * The result does not depend on which Employee is passed; only the passOk flag reaches the
     * caller.
     */
    @Override
    public void onPasswordVerified(Employee employee) {
        Intent intent = new Intent();

        intent.putExtra("passOk", true);
        setResult(aconsts.booleanValue, intent);
        finish();
    }

}
