/*
 * Wraps the fragment_main_chooser_orders layout in an object that holds typed references to its
 * clock, guideline, logo, version label and seven TidoButtons. Both inflate overloads inflate the
 * layout and pass its root to bind. bind resolves each child by id in a fixed order and hands them
 * to the private constructor. All fields are final and set once, so an instance stays tied to the
 * one view tree it was built from.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;
import sk.calmetia.gui.views.ClockView2;
import sk.calmetia.gui.views.TidoButton;

public final class FragmentMainChooserOrdersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClockView2 clockView;

  @NonNull
  public final Guideline guidelineH;

  @NonNull
  public final TidoButton odchodButton;

  @NonNull
  public final TidoButton prerusenieButton;

  @NonNull
  public final TidoButton prestavkaButton;

  @NonNull
  public final TidoButton prichodButton;

  @NonNull
  public final TidoButton slOdchodButton;

  @NonNull
  public final ImageView tidoLogo;

  @NonNull
  public final TextView versionId;

  @NonNull
  public final TidoButton zakazkaStButton;

  @NonNull
  public final TidoButton zakazkaStopButton;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentMainChooserOrdersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClockView2 clockView, @NonNull Guideline guidelineH, @NonNull TidoButton odchodButton,
      @NonNull TidoButton prerusenieButton, @NonNull TidoButton prestavkaButton,
      @NonNull TidoButton prichodButton, @NonNull TidoButton slOdchodButton,
      @NonNull ImageView tidoLogo, @NonNull TextView versionId, @NonNull TidoButton zakazkaStButton,
      @NonNull TidoButton zakazkaStopButton) {
    this.rootView = rootView;
    this.clockView = clockView;
    this.guidelineH = guidelineH;
    this.odchodButton = odchodButton;
    this.prerusenieButton = prerusenieButton;
    this.prestavkaButton = prestavkaButton;
    this.prichodButton = prichodButton;
    this.slOdchodButton = slOdchodButton;
    this.tidoLogo = tidoLogo;
    this.versionId = versionId;
    this.zakazkaStButton = zakazkaStButton;
    this.zakazkaStopButton = zakazkaStopButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainChooserOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainChooserOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent; passing parent still gives the root layout params suited to that container.
    View root = inflater.inflate(R.layout.fragment_main_chooser_orders, parent, false);
    // Attaching happens by hand after inflation; with attachToParent true, a null parent makes
    // addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainChooserOrdersBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the id that failed,
    // so the message names only the first missing view: a layout lacking both guideline_h and
    // versionId reports guideline_h.
    missingId: {
      id = R.id.clockView;
      // findViewById searches rootView and its descendants; the result is cast to the declared
      // type on assignment, so a view with this id but another class throws ClassCastException
      // instead of reaching the null check.
      ClockView2 clockView = rootView.findViewById(id);
      if (clockView == null) {
        break missingId;
      }

      id = R.id.guideline_h;
      Guideline guidelineH = rootView.findViewById(id);
      if (guidelineH == null) {
        break missingId;
      }

      id = R.id.odchodButton;
      TidoButton odchodButton = rootView.findViewById(id);
      if (odchodButton == null) {
        break missingId;
      }

      id = R.id.prerusenieButton;
      TidoButton prerusenieButton = rootView.findViewById(id);
      if (prerusenieButton == null) {
        break missingId;
      }

      id = R.id.prestavkaButton;
      TidoButton prestavkaButton = rootView.findViewById(id);
      if (prestavkaButton == null) {
        break missingId;
      }

      id = R.id.prichodButton;
      TidoButton prichodButton = rootView.findViewById(id);
      if (prichodButton == null) {
        break missingId;
      }

      id = R.id.slOdchodButton;
      TidoButton slOdchodButton = rootView.findViewById(id);
      if (slOdchodButton == null) {
        break missingId;
      }

      id = R.id.tidoLogo;
      ImageView tidoLogo = rootView.findViewById(id);
      if (tidoLogo == null) {
        break missingId;
      }

      id = R.id.versionId;
      TextView versionId = rootView.findViewById(id);
      if (versionId == null) {
        break missingId;
      }

      id = R.id.zakazkaStButton;
      TidoButton zakazkaStButton = rootView.findViewById(id);
      if (zakazkaStButton == null) {
        break missingId;
      }

      id = R.id.zakazkaStopButton;
      TidoButton zakazkaStopButton = rootView.findViewById(id);
      if (zakazkaStopButton == null) {
        break missingId;
      }

      // Requires the layout root itself to be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new FragmentMainChooserOrdersBinding((ConstraintLayout) rootView, clockView,
          guidelineH, odchodButton, prerusenieButton, prestavkaButton, prichodButton,
          slOdchodButton, tidoLogo, versionId, zakazkaStButton, zakazkaStopButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
