/*
 * Wraps the settings_nfc layout in a holder for its RelativeLayout root, four checkboxes, one edit
 * field and one label, so a settings screen can read and set them through fields. Both inflate
 * overloads end in bind, which resolves six ids in a fixed order and builds the holder only when
 * all are present. Unlike some other holders in this package, no child field refers back to the
 * root.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class SettingsNfcBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox acr122uCheckBox;

  @NonNull
  public final CheckBox dragonCheckBox;

  @NonNull
  public final CheckBox nfcBox;

  @NonNull
  public final CheckBox nfcCamera;

  /**
   * The text field that sits next to nfcDialogtTextView in the layout; its contents are read and
   * parsed by the caller, not by this holder.
   */
  @NonNull
  public final EditText nfcDialogTimeTE;

  @NonNull
  public final TextView nfcDialogtTextView;

  private SettingsNfcBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox acr122uCheckBox,
      @NonNull CheckBox dragonCheckBox, @NonNull CheckBox nfcBox, @NonNull CheckBox nfcCamera,
      @NonNull EditText nfcDialogTimeTE, @NonNull TextView nfcDialogtTextView) {
    this.rootView = rootView;
    this.acr122uCheckBox = acr122uCheckBox;
    this.dragonCheckBox = dragonCheckBox;
    this.nfcBox = nfcBox;
    this.nfcCamera = nfcCamera;
    this.nfcDialogTimeTE = nfcDialogTimeTE;
    this.nfcDialogtTextView = nfcDialogtTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsNfcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned rather than parent because attaching happens through addView;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsNfcBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The six lookups run in declared order, so when acr122uCheckBox and nfcDialogtTextView are
    // both absent, the message names acr122uCheckBox.
    missingId: {
      id = R.id.acr122uCheckBox;
      // The typed assignment throws ClassCastException if this id belongs to a view that is not a
      // CheckBox, instead of breaking to the missing-view report.
      CheckBox acr122uCheckBox = rootView.findViewById(id);
      if (acr122uCheckBox == null) {
        break missingId;
      }

      id = R.id.dragonCheckBox;
      CheckBox dragonCheckBox = rootView.findViewById(id);
      if (dragonCheckBox == null) {
        break missingId;
      }

      id = R.id.nfcBox;
      CheckBox nfcBox = rootView.findViewById(id);
      if (nfcBox == null) {
        break missingId;
      }

      id = R.id.nfcCamera;
      CheckBox nfcCamera = rootView.findViewById(id);
      if (nfcCamera == null) {
        break missingId;
      }

      id = R.id.nfcDialogTimeTE;
      EditText nfcDialogTimeTE = rootView.findViewById(id);
      if (nfcDialogTimeTE == null) {
        break missingId;
      }

      id = R.id.nfcDialogtTextView;
      TextView nfcDialogtTextView = rootView.findViewById(id);
      if (nfcDialogtTextView == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups have passed, so a layout whose top element
      // is not a RelativeLayout fails with ClassCastException rather than the missing-view
      // exception.
      return new SettingsNfcBinding((RelativeLayout) rootView, acr122uCheckBox, dragonCheckBox,
          nfcBox, nfcCamera, nfcDialogTimeTE, nfcDialogtTextView);
    }
    // getResourceName gives the package:type/entry form of the failed id for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
