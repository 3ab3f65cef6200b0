/*
 * Edits the NFC options in the shared props: three reader switches plus a camera switch and a
 * dialog timeout that depend on them. The dependent camera switch and timeout field are enabled
 * only while at least one reader switch is checked. The device's NFC adapter decides whether the
 * built-in NFC switch can be used at all; without one it stays disabled and unchecked, even when
 * props say otherwise.
 */
package sk.calmetia.gui.fragments.settings;

import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import sk.calmetia.R;

public class SettingsNfcFragment extends SettingsBaseFragment {


    private CompoundButton nfc;
    private CompoundButton nfcCameraBox;
    private CompoundButton dragonCheckbox;
    private CompoundButton acr122uButton;
    private EditText nfcDialogTimeTE;
    private View nfcDialogtTextView;
    private NfcAdapter nfcAdapter;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        try {
            root = inflater.inflate(R.layout.settings_nfc, container, false);
            nfc = (CompoundButton) root.findViewById(R.id.nfcBox);
            nfcCameraBox = (CompoundButton) root.findViewById(R.id.nfcCamera);
            nfcDialogTimeTE = (EditText) root.findViewById(R.id.nfcDialogTimeTE);
            nfcDialogtTextView = root.findViewById(R.id.nfcDialogtTextView);
            dragonCheckbox = (CompoundButton) root.findViewById(R.id.dragonCheckBox);
            acr122uButton = (CompoundButton) root.findViewById(R.id.acr122uCheckBox);

            // getDefaultAdapter returns null on devices without NFC hardware.
            nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
            if (nfcAdapter == null) {
                nfc.setEnabled(false);
                nfc.setChecked(false);
            }

            // Views start disabled; the listeners attached below run when setUpViews checks a
            // reader switch and re-enable the dependent views, so they must be attached before
            // setUpViews.
            setNfcStuffEnabled(false);

            nfc.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setNfcStuffEnabled(isAnyNfcFunctionEnabled());
            });

            dragonCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setNfcStuffEnabled(isAnyNfcFunctionEnabled());
            });


            acr122uButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setNfcStuffEnabled(isAnyNfcFunctionEnabled());
            });

            setUpViews();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return root;
    }

    /**
     * True when any of the three reader switches is checked.
     */
    private boolean isAnyNfcFunctionEnabled() {
        return dragonCheckbox.isChecked() || nfc.isChecked() || acr122uButton.isChecked();
    }

    private void setNfcStuffEnabled(boolean enabled) {
        nfcCameraBox.setEnabled(enabled);
        nfcDialogtTextView.setEnabled(enabled);
        nfcDialogTimeTE.setEnabled(enabled);
    }

    @Override
    public void setUpViews() {
        nfc.setChecked(nfcAdapter != null && props.getProperty("nfc", "0").equals("1"));
        nfcCameraBox.setChecked(props.getProperty("useCamForNFC", "1").equals("1"));
        // The timeout is kept as raw text with default "5" and saved back in refreshProps without
        // parsing.
        nfcDialogTimeTE.setText(props.getProperty("nfcDialogTimeout", "5"));
        dragonCheckbox.setChecked(props.getProperty("dragonBT", "0").equals("1"));
        acr122uButton.setChecked(props.getProperty("acr122u", "0").equals("1"));
    }

    @Override
    public void refreshProps() {
        props.setProperty("nfc", nfc.isChecked() ? "1" : "0");
        props.setProperty("useCamForNFC", nfcCameraBox.isChecked() ? "1" : "0");
        props.setProperty("nfcDialogTimeout", nfcDialogTimeTE.getText().toString());
        props.setProperty("dragonBT", dragonCheckbox.isChecked() ? "1" : "0");
        props.setProperty("acr122u", acr122uButton.isChecked() ? "1" : "0");
    }
}
