/*
 * Wraps the fragment_std_chooser layout with typed references to its clock, guideline, logo,
 * version label and five TidoButtons under a ConstraintLayout root. Its views match those of the
 * main chooser orders binding minus zakazkaStButton and zakazkaStopButton. inflate builds the
 * tree, and bind looks up the nine children in a fixed order, stopping at the first missing one.
 * bind then passes them to the private constructor.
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

/**
 * getRoot narrows the ViewBinding return type to ConstraintLayout, so callers holding this class
 * need no cast to use layout-specific methods.
 */
public final class FragmentStdChooserBinding implements ViewBinding {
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

  /**
   * All ten arguments are non-null by the time bind calls this, and they are stored unchanged.
   */
  private FragmentStdChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClockView2 clockView, @NonNull Guideline guidelineH, @NonNull TidoButton odchodButton,
      @NonNull TidoButton prerusenieButton, @NonNull TidoButton prestavkaButton,
      @NonNull TidoButton prichodButton, @NonNull TidoButton slOdchodButton,
      @NonNull ImageView tidoLogo, @NonNull TextView versionId) {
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStdChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStdChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; parent only informs its layout
    // params.
    View root = inflater.inflate(R.layout.fragment_std_chooser, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStdChooserBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below; if tidoLogo and versionId are both missing, id ends as
    // R.id.tidoLogo and the message names tidoLogo.
    missingId: {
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
      // A view with this id of another class fails the assignment cast to ImageView with
      // ClassCastException.
      ImageView tidoLogo = rootView.findViewById(id);
      if (tidoLogo == null) {
        break missingId;
      }

      id = R.id.versionId;
      TextView versionId = rootView.findViewById(id);
      if (versionId == null) {
        break missingId;
      }

      // The layout root itself must be a ConstraintLayout for this cast to succeed.
      return new FragmentStdChooserBinding((ConstraintLayout) rootView, clockView, guidelineH,
          odchodButton, prerusenieButton, prestavkaButton, prichodButton, slOdchodButton, tidoLogo,
          versionId);
    }
    // Reached only by break; getResourceName throws Resources.NotFoundException for an id absent
    // from these resources, replacing the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
