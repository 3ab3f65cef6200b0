/*
 * Wraps the settings_advanced layout in a holder for its ScrollView root and its checkboxes,
 * spinners, labels, two linear containers and one button, so a settings screen can read and set
 * them through fields. Both inflate overloads end in bind. bind resolves eighteen ids one after
 * another, treats the root itself as scrollView1, and builds the holder only after every lookup
 * has succeeded. The first missing id stops the sequence and is reported by name in a
 * NullPointerException.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class SettingsAdvancedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox chbAllowRotation;

  @NonNull
  public final CheckBox chbSearchById;

  @NonNull
  public final CheckBox customEvents;

  @NonNull
  public final Button deleteDataFiles;

  @NonNull
  public final CheckBox displayAlwaysOn;

  @NonNull
  public final CheckBox emailReporting;

  /**
   * The container for the checkbox rows, exposed so callers can reach the group as a whole, not
   * only the individual boxes.
   */
  @NonNull
  public final LinearLayout llCheckboxes;

  @NonNull
  public final LinearLayout llLang;

  @NonNull
  public final CheckBox navigationBarBox;

  @NonNull
  public final CheckBox photoRot;

  @NonNull
  public final Spinner rotationSpinner;

  /**
   * The root ScrollView itself, not a separate child, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final CheckBox showExitDialog;

  @NonNull
  public final CheckBox simpleMode;

  @NonNull
  public final CheckBox simpleMode2;

  @NonNull
  public final Spinner spinnerLanguage;

  @NonNull
  public final CheckBox statusBarBox;

  @NonNull
  public final TextView tvAngle;

  @NonNull
  public final TextView tvLang;

  /**
   * The constructor is private, so the only way to get an instance is through inflate or bind, and
   * that guarantees every field was found.
   */
  private SettingsAdvancedBinding(@NonNull ScrollView rootView, @NonNull CheckBox chbAllowRotation,
      @NonNull CheckBox chbSearchById, @NonNull CheckBox customEvents,
      @NonNull Button deleteDataFiles, @NonNull CheckBox displayAlwaysOn,
      @NonNull CheckBox emailReporting, @NonNull LinearLayout llCheckboxes,
      @NonNull LinearLayout llLang, @NonNull CheckBox navigationBarBox, @NonNull CheckBox photoRot,
      @NonNull Spinner rotationSpinner, @NonNull ScrollView scrollView1,
      @NonNull CheckBox showExitDialog, @NonNull CheckBox simpleMode,
      @NonNull CheckBox simpleMode2, @NonNull Spinner spinnerLanguage,
      @NonNull CheckBox statusBarBox, @NonNull TextView tvAngle, @NonNull TextView tvLang) {
    this.rootView = rootView;
    this.chbAllowRotation = chbAllowRotation;
    this.chbSearchById = chbSearchById;
    this.customEvents = customEvents;
    this.deleteDataFiles = deleteDataFiles;
    this.displayAlwaysOn = displayAlwaysOn;
    this.emailReporting = emailReporting;
    this.llCheckboxes = llCheckboxes;
    this.llLang = llLang;
    this.navigationBarBox = navigationBarBox;
    this.photoRot = photoRot;
    this.rotationSpinner = rotationSpinner;
    this.scrollView1 = scrollView1;
    this.showExitDialog = showExitDialog;
    this.simpleMode = simpleMode;
    this.simpleMode2 = simpleMode2;
    this.spinnerLanguage = spinnerLanguage;
    this.statusBarBox = statusBarBox;
    this.tvAngle = tvAngle;
    this.tvLang = tvLang;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching manually after inflating keeps the returned view as the ScrollView root that bind
    // casts; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.settings_advanced, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsAdvancedBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The lookup order sets which name appears when several views are missing; with both
    // chb_allow_rotation and tv_lang absent, the message names chb_allow_rotation.
    missingId: {
      id = R.id.chb_allow_rotation;
      // findViewById is generic, so a view with this id of another type throws ClassCastException
      // at this assignment rather than breaking out of the block.
      CheckBox chbAllowRotation = rootView.findViewById(id);
      if (chbAllowRotation == null) {
        break missingId;
      }

      id = R.id.chb_search_by_id;
      CheckBox chbSearchById = rootView.findViewById(id);
      if (chbSearchById == null) {
        break missingId;
      }

      id = R.id.custom_events;
      CheckBox customEvents = rootView.findViewById(id);
      if (customEvents == null) {
        break missingId;
      }

      id = R.id.delete_data_files;
      Button deleteDataFiles = rootView.findViewById(id);
      if (deleteDataFiles == null) {
        break missingId;
      }

      id = R.id.displayAlwaysOn;
      CheckBox displayAlwaysOn = rootView.findViewById(id);
      if (displayAlwaysOn == null) {
        break missingId;
      }

      id = R.id.email_reporting;
      CheckBox emailReporting = rootView.findViewById(id);
      if (emailReporting == null) {
        break missingId;
      }

      id = R.id.ll_checkboxes;
      LinearLayout llCheckboxes = rootView.findViewById(id);
      if (llCheckboxes == null) {
        break missingId;
      }

      id = R.id.ll_lang;
      LinearLayout llLang = rootView.findViewById(id);
      if (llLang == null) {
        break missingId;
      }

      id = R.id.navigationBarBox;
      CheckBox navigationBarBox = rootView.findViewById(id);
      if (navigationBarBox == null) {
        break missingId;
      }

      id = R.id.photo_rot;
      CheckBox photoRot = rootView.findViewById(id);
      if (photoRot == null) {
        break missingId;
      }

      id = R.id.rotation_spinner;
      // The rotation and language spinners are looked up like any other view; their entries and
      // listeners are left to the caller.
      Spinner rotationSpinner = rootView.findViewById(id);
      if (rotationSpinner == null) {
        break missingId;
      }

      // This cast sits between the rotation_spinner and showExitDialog lookups, so a root that is
      // not a ScrollView fails here even when later ids such as tv_lang are also missing.
      ScrollView scrollView1 = (ScrollView) rootView;

      id = R.id.showExitDialog;
      CheckBox showExitDialog = rootView.findViewById(id);
      if (showExitDialog == null) {
        break missingId;
      }

      id = R.id.simple_mode;
      CheckBox simpleMode = rootView.findViewById(id);
      if (simpleMode == null) {
        break missingId;
      }

      id = R.id.simple_mode2;
      CheckBox simpleMode2 = rootView.findViewById(id);
      if (simpleMode2 == null) {
        break missingId;
      }

      id = R.id.spinner_language;
      Spinner spinnerLanguage = rootView.findViewById(id);
      if (spinnerLanguage == null) {
        break missingId;
      }

      id = R.id.statusBarBox;
      CheckBox statusBarBox = rootView.findViewById(id);
      if (statusBarBox == null) {
        break missingId;
      }

      id = R.id.tv_angle;
      TextView tvAngle = rootView.findViewById(id);
      if (tvAngle == null) {
        break missingId;
      }

      id = R.id.tv_lang;
      TextView tvLang = rootView.findViewById(id);
      if (tvLang == null) {
        break missingId;
      }

      // The root is cast once more for the rootView parameter, and scrollView1 refers to the same
      // object, so the holder keeps the root under two names.
      return new SettingsAdvancedBinding((ScrollView) rootView, chbAllowRotation, chbSearchById,
          customEvents, deleteDataFiles, displayAlwaysOn, emailReporting, llCheckboxes, llLang,
          navigationBarBox, photoRot, rotationSpinner, scrollView1, showExitDialog, simpleMode,
          simpleMode2, spinnerLanguage, statusBarBox, tvAngle, tvLang);
    }
    // Built from the id that failed last, so the message points to the first missing view in the
    // order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
