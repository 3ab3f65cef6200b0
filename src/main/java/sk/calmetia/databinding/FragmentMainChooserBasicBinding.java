/*
 * Binds the fragment_main_chooser_basic layout, a RelativeLayout root that is exposed again as
 * eventChooserRel and holds a ClockView2, a LinearLayout, two Buttons and a version TextView.
 * inflate creates the root unattached, appends it to parent only when asked, and delegates to
 * bind. bind finds the children by ID in a fixed order and throws NullPointerException naming the
 * first one it cannot find, so it never builds a binding with a null field.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;
import sk.calmetia.gui.views.ClockView2;

public final class FragmentMainChooserBasicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ClockView2 clockView;

  @NonNull
  public final RelativeLayout eventChooserRel;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final Button odchodButton;

  @NonNull
  public final Button prichodButton;

  @NonNull
  public final TextView versionId;

  private FragmentMainChooserBasicBinding(@NonNull RelativeLayout rootView,
      @NonNull ClockView2 clockView, @NonNull RelativeLayout eventChooserRel,
      @NonNull LinearLayout ll1, @NonNull Button odchodButton, @NonNull Button prichodButton,
      @NonNull TextView versionId) {
    this.rootView = rootView;
    this.clockView = clockView;
    this.eventChooserRel = eventChooserRel;
    this.ll1 = ll1;
    this.odchodButton = odchodButton;
    this.prichodButton = prichodButton;
    this.versionId = versionId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainChooserBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainChooserBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation, so bind receives the chooser root;
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_main_chooser_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainChooserBasicBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // clockView is checked first. A view found under this ID that is not a ClockView2 fails the
      // assignment with ClassCastException, not the missing-view error.
      id = R.id.clockView;
      ClockView2 clockView = rootView.findViewById(id);
      if (clockView == null) {
        break missingId;
      }

      // eventChooserRel is the root itself and is cast before the remaining lookups, so a
      // non-RelativeLayout root throws ClassCastException even if ll1 or a later child is missing.
      RelativeLayout eventChooserRel = (RelativeLayout) rootView;

      id = R.id.ll1;
      LinearLayout ll1 = rootView.findViewById(id);
      if (ll1 == null) {
        break missingId;
      }

      // Both buttons are plain Button lookups done in sequence; if odchodButton and prichodButton
      // are both missing, only odchodButton is reported.
      id = R.id.odchodButton;
      Button odchodButton = rootView.findViewById(id);
      if (odchodButton == null) {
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

      // The root, eventChooserRel and all five looked-up views are stored only after every lookup
      // has succeeded.
      return new FragmentMainChooserBasicBinding((RelativeLayout) rootView, clockView,
          eventChooserRel, ll1, odchodButton, prichodButton, versionId);
    }
    // The numeric ID is resolved to a name like "sk.calmetia:id/prichodButton" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
