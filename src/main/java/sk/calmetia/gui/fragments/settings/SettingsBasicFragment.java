/*
 * Edits the branch IDs, access code and password stored in the shared props. setUpViews copies the
 * three values into the text fields and starts validating the branch field as the user types, and
 * refreshProps copies the field texts back unchanged.
 */
package sk.calmetia.gui.fragments.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sk.calmetia.R;

public class SettingsBasicFragment extends SettingsBaseFragment {

    /**
     * Accepts a digit followed by digits or commas; e.g. "12,3" and "12," match, but ",12" and an
     * empty string do not.
     */
    private Pattern idPrevPattern = Pattern.compile("\\d+[\\d,]*");    

    EditText accessCodeText;   
    EditText idPrevText;
    EditText pwField;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        try {
            root = inflater.inflate(R.layout.settings_basic, container, false);
            accessCodeText = (EditText) root.findViewById(R.id.accessCodeEditText);          
            idPrevText = (EditText) root.findViewById(R.id.idPrevText);
            pwField = (EditText) root.findViewById(R.id.pwField);
            setUpViews();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return root;
    }

    @Override
    public void setUpViews() {
        String s = props.getProperty("branch", "1");
        String pw = props.getProperty("pwField", "");
        idPrevText.setText(s == null ? "" : s);
        // Added after setText, so the loaded value is not checked until the first edit; the error
        // is only shown and does not stop refreshProps from saving the text.
        idPrevText.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                Matcher matcher = idPrevPattern.matcher(idPrevText.getText());
                if(!matcher.matches()) {
                    idPrevText.setError(getString(R.string.settings_idp_format));
                } else {
                    idPrevText.setError(null);
                }
            }
        });
        accessCodeText.setText(props.getProperty("customerEncripted", "demo"));
        pwField.setText(pw);
    }

    @Override
    public void refreshProps() {
        props.setProperty("branch", idPrevText.getText().toString());
        props.setProperty("customerEncripted", accessCodeText.getText().toString());
        props.setProperty("pwField", pwField.getText().toString());
    }

    /**
     * No-op TextWatcher, so the listener above overrides only afterTextChanged.
     */
    class TextWatcherAdapter implements TextWatcher {
        public void afterTextChanged(Editable editable) {}
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }
}
