/*
 * Wraps the fragment_secondary_chooser layout with typed references to its clock, guideline and
 * five TidoButtons, rooted in a ConstraintLayout. Both inflate overloads end in bind, which checks
 * each id in a fixed order starting with btn_smoking. It builds the instance through the private
 * constructor only when all seven views are found.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;
import sk.calmetia.gui.views.ClockView2;
import sk.calmetia.gui.views.TidoButton;

public final class FragmentSecondaryChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TidoButton btnSmoking;

  @NonNull
  public final ClockView2 clockView;

  @NonNull
  public final Guideline guidelineH;

  @NonNull
  public final TidoButton lekSprevButton;

  @NonNull
  public final TidoButton lekarButton;

  @NonNull
  public final TidoButton nahrVolnoButton;

  @NonNull
  public final TidoButton sukPrerusButton;

  /**
   * Field order here matches the argument order bind uses; since several arguments share the
   * TidoButton type, swapping two of them would still compile but wire the wrong button.
   */
  private FragmentSecondaryChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull TidoButton btnSmoking, @NonNull ClockView2 clockView, @NonNull Guideline guidelineH,
      @NonNull TidoButton lekSprevButton, @NonNull TidoButton lekarButton,
      @NonNull TidoButton nahrVolnoButton, @NonNull TidoButton sukPrerusButton) {
    this.rootView = rootView;
    this.btnSmoking = btnSmoking;
    this.clockView = clockView;
    this.guidelineH = guidelineH;
    this.lekSprevButton = lekSprevButton;
    this.lekarButton = lekarButton;
    this.nahrVolnoButton = nahrVolnoButton;
    this.sukPrerusButton = sukPrerusButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecondaryChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecondaryChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the return value the layout root, which bind needs as
    // its rootView.
    View root = inflater.inflate(R.layout.fragment_secondary_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSecondaryChooserBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it identifies the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.btn_smoking;
      // A null result means no view with this id exists in the tree, and the remaining six lookups
      // are skipped.
      TidoButton btnSmoking = rootView.findViewById(id);
      if (btnSmoking == null) {
        break missingId;
      }

      id = R.id.clockView;
      ClockView2 clockView = rootView.findViewById(id);
      if (clockView == null) {
        break missingId;
      }

      id = R.id.guideline_h;
      Guideline guidelineH = rootView.findViewById(id);
      if (guidelineH == null) {
        break missingId;
      }

      id = R.id.lekSprevButton;
      TidoButton lekSprevButton = rootView.findViewById(id);
      if (lekSprevButton == null) {
        break missingId;
      }

      id = R.id.lekarButton;
      TidoButton lekarButton = rootView.findViewById(id);
      if (lekarButton == null) {
        break missingId;
      }

      id = R.id.nahrVolnoButton;
      TidoButton nahrVolnoButton = rootView.findViewById(id);
      if (nahrVolnoButton == null) {
        break missingId;
      }

      id = R.id.sukPrerusButton;
      TidoButton sukPrerusButton = rootView.findViewById(id);
      if (sukPrerusButton == null) {
        break missingId;
      }

      // All seven references are non-null at this point; the root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new FragmentSecondaryChooserBinding((ConstraintLayout) rootView, btnSmoking, clockView,
          guidelineH, lekSprevButton, lekarButton, nahrVolnoButton, sukPrerusButton);
    }
    // The resolved resource name, not the raw integer, goes into the exception message, so a
    // missing lekarButton is reported by its full resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
