/*
 * Shows the advanced settings screen and moves its values between the widgets and the shared props
 * map, which stores each switch as "1" or "0". onCreateView inflates the layout, binds the widgets
 * and fills the two spinners, then calls setUpViews to load props into the widgets and attach the
 * listeners that keep dependent controls in step; refreshProps later writes the widget states
 * back. The e-mail reporting switch is the exception, reading and writing remoteConfPref directly
 * on each toggle. A delete button asks for confirmation and then removes data files and .jpg
 * images from internal and, when mounted, external storage.
 */
package sk.calmetia.gui.fragments.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;

import java.io.File;

import sk.calmetia.R;
import sk.calmetia.aconsts;

public class SettingsAdvancedFragment extends SettingsBaseFragment {

    CompoundButton dispOnBox;
    CompoundButton statusBarBox;
    CompoundButton navigationBar;
    CompoundButton emailReporting;
    CompoundButton customEvents;
    CompoundButton showExitDialog;
    CompoundButton searchById;
    CompoundButton allowRotation;
    CompoundButton simpleMode;
    CompoundButton simpleMode2;

    Button delButton;
    Spinner spinnerLanguage;
    Spinner rotationSpinner;
    /**
     * Kept as a field because refreshProps compares the spinner's selected text with item 0 and
     * item 1 to encode the angle.
     */
    ArrayAdapter<String> rotationAdapter;
    CompoundButton photoRotation;
    /**
     * Label for the angle spinner; it is enabled and disabled together with rotationSpinner.
     */
    View vAngle;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        // Any exception while binding or loading is only printed, and the caller still gets
        // whatever root was inflated, or null if inflation itself failed, with later fields left
        // unset.
        try {
            root = inflater.inflate(R.layout.settings_advanced, container, false);
            dispOnBox = (CompoundButton) root.findViewById(R.id.displayAlwaysOn);
            statusBarBox = (CompoundButton) root.findViewById(R.id.statusBarBox);
            delButton = (Button) root.findViewById(R.id.delete_data_files);
            navigationBar = (CompoundButton) root.findViewById(R.id.navigationBarBox);
            showExitDialog = (CompoundButton) root.findViewById(R.id.showExitDialog);
            rotationSpinner = (Spinner) root.findViewById(R.id.rotation_spinner);
            simpleMode = (CompoundButton) root.findViewById(R.id.simple_mode);
            simpleMode2 = (CompoundButton) root.findViewById(R.id.simple_mode2);

            emailReporting = (CompoundButton) root.findViewById(R.id.email_reporting);
            customEvents = (CompoundButton) root.findViewById(R.id.custom_events);

            // Item order matters: refreshProps saves position 0 as photoRotation "1" and position
            // 1 as "2", and setUpViews maps stored values back to these positions.
            String[] rotStrings = new String[]{"180\u00B0", "270\u00B0"};
            rotationAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, rotStrings);
            rotationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rotationSpinner.setAdapter(rotationAdapter);

            searchById = (CompoundButton) root.findViewById(R.id.chb_search_by_id);
            allowRotation = (CompoundButton) root.findViewById(R.id.chb_allow_rotation);
            spinnerLanguage = (Spinner) root.findViewById(R.id.spinner_language);
            photoRotation = (CompoundButton) root.findViewById(R.id.photo_rot);
            // The chosen entry is stored verbatim as the language property, and "-" is also the
            // default used when no language is stored.
            String[] languages = new String[]{"-", "sk", "cs", "hu", "en", "de", "ru","pl"};
            ArrayAdapter<String> langAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, languages);

            spinnerLanguage.setAdapter(langAdapter);

            vAngle = root.findViewById(R.id.tv_angle);
            // Must run after the findViewById calls above, since setUpViews dereferences the bound
            // widgets.
            setUpViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return root;
    }

    @Override
    public void setUpViews() {
        // Each key has its own default when absent, and only the exact string "1" counts as
        // checked.
        dispOnBox.setChecked(props.getProperty("displayAlwaysOn", "1").equals("1"));
        statusBarBox.setChecked(props.getProperty("removeStatusBar", "1").equals("1"));
        navigationBar.setChecked(props.getProperty("removeNavigation", "0").equals("1"));
        showExitDialog.setChecked(props.getProperty("showExitDialog", "1").equals("1"));
        customEvents.setChecked(props.getProperty("customEvents", "0").equals("1"));
        searchById.setChecked(props.getProperty("searchOnlyById", "0").equals("1"));
        allowRotation.setChecked(props.getProperty("allowRotation", "0").equals("1"));
        // photoRotation holds three states: "0" is off, "1" is 180° and any other value is 270°;
        // e.g. a stored "2" selects spinner position 1 and is saved back as "2".
        String photoRotationStr = props.getProperty("photoRotation", "0");
        if ("0".equals(photoRotationStr)) {
            photoRotation.setChecked(false);
            rotationSpinner.setEnabled(false);
            vAngle.setEnabled(false);
        } else {
            photoRotation.setChecked(true);
            int sel = !"1".equals(photoRotationStr) ? 1 : 0;
            rotationSpinner.setSelection(sel);
            rotationSpinner.setEnabled(true);
            vAngle.setEnabled(true);
        }

        // Attached after the initial state is set, so it reacts only to user toggles; the spinner
        // keeps its selection while disabled, but refreshProps ignores it when the switch is
        // unchecked.
        photoRotation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                rotationSpinner.setEnabled(isChecked);
                vAngle.setEnabled(isChecked);
            }
        });

        // Unlike the props-backed switches, this one is persisted immediately on every toggle and
        // not by refreshProps.
        emailReporting.setChecked(remoteConfPref.sendEmailReports().get());
        emailReporting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                remoteConfPref.sendEmailReports().put(isChecked);
            }
        });
        // Shared by both dialog buttons; only the positive button triggers deletion, and the
        // negative one just lets the dialog close.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        deleteData();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.files_deletion) + " " + getString(R.string.are_you_sure));
                builder.setPositiveButton(getString(android.R.string.yes), dialogClickListener)
                        .setNegativeButton(getString(android.R.string.no), dialogClickListener).show();
            }
        });
        // Custom events and simple mode exclude each other: checking custom events clears both
        // simple-mode switches, and the simple-mode listeners clear custom events in turn.
        customEvents.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    simpleMode.setChecked(false);
                    simpleMode2.setChecked(false);
                }
            }
        });

        // setupSimpleMode sets its checks before attaching its listeners, so a stored state with
        // both customEvents and simpleMode on is shown as loaded and not cleared.
        setupSimpleMode();
        // getPosition looks the stored code up by equality in the adapter's list; e.g. "hu" gives
        // position 3.
        int selection = ((ArrayAdapter<String>) spinnerLanguage.getAdapter()).getPosition(props.getProperty("language", "-"));
        spinnerLanguage.setSelection(selection);
    }

    /**
     * Loads the two flags into a three-state pair: off (both unchecked, second disabled), mode 1
     * (first checked) and mode 2 (both checked). A stored simpleMode2 of "1" wins even when
     * simpleMode is "0", because the second block overrides the first.
     */
    private void setupSimpleMode() {
        int simpleInt = props.getProperty("simpleMode", "0").equals("1") ? 1 : 0;
        int simple2Int = props.getProperty("simpleMode2", "0").equals("1") ? 1 : 0;

        if (simpleInt != 0) {
            simpleMode.setChecked(true);
            simpleMode2.setChecked(false);
            simpleMode2.setEnabled(true);
        } else {
            simpleMode.setChecked(false);
            simpleMode2.setChecked(false);
            simpleMode2.setEnabled(false);
        }
        if (simple2Int != 0) {
            simpleMode.setChecked(true);
            simpleMode2.setChecked(true);
            simpleMode2.setEnabled(true);
        }

        // Keeps the pair consistent for user changes: the second switch is usable only while the
        // first is checked, and unchecking the first also clears the second.
        simpleMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    simpleMode2.setEnabled(true);
                    customEvents.setChecked(false);
                } else {
                    simpleMode2.setEnabled(false);
                    simpleMode2.setChecked(false);
                }
            }
        });
        simpleMode2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    customEvents.setChecked(false);
                }
            }
        });

    }

    @Override
    public void refreshProps() {
        // Inverse of setUpViews: each switch is written as "1" or "0" under the same key it was
        // read from.
        props.setProperty("displayAlwaysOn", dispOnBox.isChecked() ? "1" : "0");
        props.setProperty("removeStatusBar", statusBarBox.isChecked() ? "1" : "0");
        props.setProperty("removeNavigation", navigationBar.isChecked() ? "1" : "0");
        props.setProperty("showExitDialog", showExitDialog.isChecked() ? "1" : "0");
        props.setProperty("customEvents", customEvents.isChecked() ? "1" : "0");
        props.setProperty("searchOnlyById", searchById.isChecked() ? "1" : "0");
        props.setProperty("allowRotation", allowRotation.isChecked() ? "1" : "0");
        props.setProperty("language", spinnerLanguage.getSelectedItem().toString());


        // Stays "0" when rotation is unchecked, so the spinner's selection is stored only while
        // the switch is on.
        String photoRotationStr = "0";
        String sel = rotationSpinner.getSelectedItem().toString();
        if (photoRotation.isChecked()) {
            if (rotationAdapter.getItem(0).equals(sel)) {//180
                photoRotationStr = "1";
            } else if (rotationAdapter.getItem(1).equals(sel)) {//270
                photoRotationStr = "2";
            }
        }
        props.setProperty("photoRotation", photoRotationStr);
        // Encodes the pair back into two keys with at most one set: first only gives simpleMode
        // "1", both give simpleMode2 "1", and any other combination gives "0" for both.
        boolean isSimpleMode = simpleMode.isChecked();
        boolean isSimpleMode2 = simpleMode2.isChecked();
        String simpleModeStr = "0";
        String simpleModeStr2 = "0";
        if (isSimpleMode || isSimpleMode2) {
            if (isSimpleMode && !isSimpleMode2) {
                simpleModeStr = "1";
            } else if (isSimpleMode && isSimpleMode2) {
                simpleModeStr2 = "1";
            }
        }
        props.setProperty("simpleMode", simpleModeStr);
        props.setProperty("simpleMode2", simpleModeStr2);
    }

    /**
     * Deletes the listed data files from the folders FileManager keeps them in (the internal files
     * dir and, if external storage is mounted, tido there), then every .jpg from their "data"
     * folders. Missing directories or files and failed deletes are only logged.
     */
    private void deleteData() {
        // The named data files are looked for in the parent of each "data" folder, while the .jpg
        // images are deleted directly inside it.
        File fileDir = new File(getActivity().getFilesDir(), "data");
        File fileSDdir = null;
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File fileSD = Environment.getExternalStorageDirectory();
            fileSD = new File(fileSD, "tido");
            fileSDdir = new File(fileSD, "data");
        }

        // fileSDdir stays null when external storage is not mounted, and the loop below skips null
        // entries.
        File[] fileDirs = new File[]{fileDir, fileSDdir};
        String[] files = new String[]{"employees.xml", "data.xml", "branches.xml", "job", "jobact", "events", aconsts.DATA_FILE_COMPANY};

        for (File dir : fileDirs) {
            System.out.println("Processing dir: " + (dir == null ? "" : dir.getAbsolutePath()));
            // Named files are only looked for when the data folder itself exists.
            if (dir == null || !dir.exists()) {
                System.out.println("Dir: " + (dir == null ? "" : dir.getAbsolutePath()) + " doesn't exists.");
            } else {
                for (String fileName : files) {
                    File file = new File(dir.getParentFile(), fileName);
                    if (file.exists()) {
                        boolean deleted = file.delete();
                        System.out.println("Attempt to delete: " + file.getAbsolutePath() + " | deleted: " + deleted);
                    } else {
                        System.out.println("File " + file.getAbsolutePath() + " doesn't exists.");
                    }
                }
            }

            // listFiles returns null for a missing or non-directory path, so missing folders are
            // skipped here too; subfolders are not searched.
            File[] tmpFiles = dir == null ? null : dir.listFiles();
            if (tmpFiles != null) {
                for (File f : tmpFiles) {
                    if (f.getName().endsWith(".jpg")) {
                        f.delete();
                    }
                }
            }
        }
    }
}
