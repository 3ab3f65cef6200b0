/*
 * Wraps the settings_basic layout in a holder for its ConstraintLayout root, three edit fields,
 * three labels and a constraint Barrier. Both inflate overloads end in bind, which checks seven
 * ids in a fixed order and builds the holder only when all of them resolve. The root is also
 * exposed a second time as relativeLayout.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class SettingsBasicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText accessCodeEditText;

  @NonNull
  public final TextView accessCodeText;

  /**
   * Barrier is a ConstraintLayout helper that is itself a View, so it is found by id like the text
   * fields.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final EditText idPrevText;

  @NonNull
  public final TextView idView;

  @NonNull
  public final EditText pwField;

  @NonNull
  public final TextView pwLabel;

  /**
   * The root ConstraintLayout itself, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  private SettingsBasicBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText accessCodeEditText, @NonNull TextView accessCodeText,
      @NonNull Barrier barrier, @NonNull EditText idPrevText, @NonNull TextView idView,
      @NonNull EditText pwField, @NonNull TextView pwLabel, @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.accessCodeEditText = accessCodeEditText;
    this.accessCodeText = accessCodeText;
    this.barrier = barrier;
    this.idPrevText = idPrevText;
    this.idView = idView;
    this.pwField = pwField;
    this.pwLabel = pwLabel;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the inflated ConstraintLayout, not parent, because attaching is done by
    // addView; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.settings_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBasicBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The seven lookups run in field order, so when accessCodeEditText and pwLabel are both
    // missing, the message names accessCodeEditText.
    missingId: {
      id = R.id.accessCodeEditText;
      EditText accessCodeEditText = rootView.findViewById(id);
      if (accessCodeEditText == null) {
        break missingId;
      }

      id = R.id.accessCodeText;
      TextView accessCodeText = rootView.findViewById(id);
      if (accessCodeText == null) {
        break missingId;
      }

      id = R.id.barrier;
      // Failing to find the barrier aborts binding like any other view, so the layout must keep
      // this helper with the same id.
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.idPrevText;
      EditText idPrevText = rootView.findViewById(id);
      if (idPrevText == null) {
        break missingId;
      }

      id = R.id.idView;
      TextView idView = rootView.findViewById(id);
      if (idView == null) {
        break missingId;
      }

      id = R.id.pwField;
      // The typed assignment means a view with this id that is not an EditText throws
      // ClassCastException rather than being reported as missing.
      EditText pwField = rootView.findViewById(id);
      if (pwField == null) {
        break missingId;
      }

      id = R.id.pwLabel;
      TextView pwLabel = rootView.findViewById(id);
      if (pwLabel == null) {
        break missingId;
      }

      // This cast runs only after all seven lookups have succeeded, so a missing child is reported
      // by name before a wrong root type is detected.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      return new SettingsBasicBinding((ConstraintLayout) rootView, accessCodeEditText,
          accessCodeText, barrier, idPrevText, idView, pwField, pwLabel, relativeLayout);
    }
    // Reached only by a break, naming the id that was checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
