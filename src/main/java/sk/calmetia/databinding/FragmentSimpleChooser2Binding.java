/*
 * Wraps the fragment_simple_chooser_2 layout, giving typed access to a ClockView2, three plain
 * Buttons and the versionId TextView under a ConstraintLayout root. inflate produces the tree and
 * bind resolves the five children by id before calling the private constructor.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;
import sk.calmetia.gui.views.ClockView2;

public final class FragmentSimpleChooser2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClockView2 clockView;

  /**
   * Typed as Button, not TidoButton as in the other chooser bindings, so only Button methods are
   * available without a cast.
   */
  @NonNull
  public final Button odchodButton;

  @NonNull
  public final Button prerusenieButton;

  @NonNull
  public final Button prichodButton;

  @NonNull
  public final TextView versionId;

  private FragmentSimpleChooser2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ClockView2 clockView, @NonNull Button odchodButton, @NonNull Button prerusenieButton,
      @NonNull Button prichodButton, @NonNull TextView versionId) {
    this.rootView = rootView;
    this.clockView = clockView;
    this.odchodButton = odchodButton;
    this.prerusenieButton = prerusenieButton;
    this.prichodButton = prichodButton;
    this.versionId = versionId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleChooser2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleChooser2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return is the layout root; parent, if given, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_simple_chooser_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleChooser2Binding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup leaves the block with id set to that lookup's id; if prerusenieButton
    // is absent, id is R.id.prerusenieButton and the lookups for clockView and odchodButton have
    // already succeeded.
    missingId: {
      id = R.id.clockView;
      ClockView2 clockView = rootView.findViewById(id);
      if (clockView == null) {
        break missingId;
      }

      id = R.id.odchodButton;
      // If the view with this id is not a Button, the implicit cast on assignment throws
      // ClassCastException.
      Button odchodButton = rootView.findViewById(id);
      if (odchodButton == null) {
        break missingId;
      }

      id = R.id.prerusenieButton;
      Button prerusenieButton = rootView.findViewById(id);
      if (prerusenieButton == null) {
        break missingId;
      }

      id = R.id.prichodButton;
      Button prichodButton = rootView.findViewById(id);
      if (prichodButton == null) {
        break missingId;
      }

      id = R.id.versionId;
      TextView versionId = rootView.findViewById(id);
      if (versionId == null) {
        break missingId;
      }

      return new FragmentSimpleChooser2Binding((ConstraintLayout) rootView, clockView, odchodButton,
          prerusenieButton, prichodButton, versionId);
    }
    // The exception is a NullPointerException carrying the full resource name of the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
