/*
 * Binds the fragment_main_chooser layout, a RelativeLayout root that is also exposed as
 * eventChooserRel and holds a ClockView2, a LinearLayout, five TidoButton instances, a logo
 * ImageView and a version TextView. inflate creates the root detached, adds it to parent only when
 * attachToParent is true, and relies on bind for all field setup. bind finds the nine children by
 * ID in field order and throws NullPointerException naming the first one missing, so a returned
 * binding has every field set.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;
import sk.calmetia.gui.views.ClockView2;
import sk.calmetia.gui.views.TidoButton;

public final class FragmentMainChooserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ClockView2 clockView;

  @NonNull
  public final RelativeLayout eventChooserRel;

  @NonNull
  public final LinearLayout ll1;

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

  private FragmentMainChooserBinding(@NonNull RelativeLayout rootView,
      @NonNull ClockView2 clockView, @NonNull RelativeLayout eventChooserRel,
      @NonNull LinearLayout ll1, @NonNull TidoButton odchodButton,
      @NonNull TidoButton prerusenieButton, @NonNull TidoButton prestavkaButton,
      @NonNull TidoButton prichodButton, @NonNull TidoButton slOdchodButton,
      @NonNull ImageView tidoLogo, @NonNull TextView versionId) {
    this.rootView = rootView;
    this.clockView = clockView;
    this.eventChooserRel = eventChooserRel;
    this.ll1 = ll1;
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false leaves the root unattached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that bind receives it rather than parent;
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_main_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainChooserBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the view that failed. For
      // example, if prestavkaButton and tidoLogo are both absent, the lookups stop at
      // prestavkaButton and only that ID is reported.
      id = R.id.clockView;
      ClockView2 clockView = rootView.findViewById(id);
      if (clockView == null) {
        break missingId;
      }

      // eventChooserRel is the root itself, taken by a cast; this runs before ll1 is looked up, so
      // a wrong root type throws ClassCastException first.
      RelativeLayout eventChooserRel = (RelativeLayout) rootView;

      id = R.id.ll1;
      LinearLayout ll1 = rootView.findViewById(id);
      if (ll1 == null) {
        break missingId;
      }

      // Each of the five buttons must be a TidoButton; a view of another type under one of these
      // IDs throws ClassCastException at the assignment.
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

      // versionId is the last lookup, so reaching the return means all nine children were found.
      id = R.id.versionId;
      TextView versionId = rootView.findViewById(id);
      if (versionId == null) {
        break missingId;
      }

      // The root and eventChooserRel are the same object, and the remaining arguments follow the
      // field order of the constructor.
      return new FragmentMainChooserBinding((RelativeLayout) rootView, clockView, eventChooserRel,
          ll1, odchodButton, prerusenieButton, prestavkaButton, prichodButton, slOdchodButton,
          tidoLogo, versionId);
    }
    // The ID is resolved to a name such as "sk.calmetia:id/slOdchodButton" so the message identifies
    // the missing element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
