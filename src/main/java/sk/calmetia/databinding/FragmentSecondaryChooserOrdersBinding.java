/*
 * Wraps the fragment_secondary_chooser_orders layout, exposing the same seven views as the
 * secondary chooser binding: btn_smoking, clockView, guideline_h and four further TidoButtons.
 * inflate builds the tree from that layout, and bind resolves the views by id, stopping at the
 * first missing one. The private constructor then stores them in final fields.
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

public final class FragmentSecondaryChooserOrdersBinding implements ViewBinding {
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
   * Only bind calls this, after confirming each view exists, so every field is non-null for the
   * life of the instance.
   */
  private FragmentSecondaryChooserOrdersBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * With a null parent the inflater creates no layout params for the root, so the caller's
   * container must supply them when adding it.
   */
  @NonNull
  public static FragmentSecondaryChooserOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecondaryChooserOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag means inflate returns the new root, not parent; attaching follows only if
    // requested.
    View root = inflater.inflate(R.layout.fragment_secondary_chooser_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSecondaryChooserOrdersBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so it is already correct when a break exits the block.
    int id;
    missingId: {
      id = R.id.btn_smoking;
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

      // Each check below follows the same pattern: a null result skips all later lookups and goes
      // straight to the error path.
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

      // Reached only when all seven lookups succeeded; the cast fails with ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentSecondaryChooserOrdersBinding((ConstraintLayout) rootView, btnSmoking,
          clockView, guidelineH, lekSprevButton, lekarButton, nahrVolnoButton, sukPrerusButton);
    }
    // Builds a readable name for the missing id; an id unknown to these resources makes
    // getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
