/*
 * Binds the basic_popup layout, a RelativeLayout root that is also exposed as popupRelLayout, plus
 * a LinearLayout, an OK button and title and text TextViews found by ID. inflate creates the root
 * without attaching it, optionally appends it to parent, and passes it to bind. bind throws
 * NullPointerException naming the first ID it cannot find, so it never returns a binding with a
 * null field.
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

public final class BasicPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final Button popupOk;

  @NonNull
  public final RelativeLayout popupRelLayout;

  @NonNull
  public final TextView popupText;

  @NonNull
  public final TextView popupTitle;

  private BasicPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayout1, @NonNull Button popupOk,
      @NonNull RelativeLayout popupRelLayout, @NonNull TextView popupText,
      @NonNull TextView popupTitle) {
    this.rootView = rootView;
    this.linearLayout1 = linearLayout1;
    this.popupOk = popupOk;
    this.popupRelLayout = popupRelLayout;
    this.popupText = popupText;
    this.popupTitle = popupTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here, so bind sees the popup root; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.basic_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the ID that failed.
      // Lookups run as linearLayout1, popupOk, popupText, popupTitle, so when both popupOk and
      // popupTitle are absent only popupOk is reported.
      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.popupOk;
      Button popupOk = rootView.findViewById(id);
      if (popupOk == null) {
        break missingId;
      }

      // popupRelLayout is the root itself, so it needs no lookup; a root of another type throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout popupRelLayout = (RelativeLayout) rootView;

      id = R.id.popupText;
      TextView popupText = rootView.findViewById(id);
      if (popupText == null) {
        break missingId;
      }

      id = R.id.popupTitle;
      TextView popupTitle = rootView.findViewById(id);
      if (popupTitle == null) {
        break missingId;
      }

      return new BasicPopupBinding((RelativeLayout) rootView, linearLayout1, popupOk,
          popupRelLayout, popupText, popupTitle);
    }
    // The numeric ID becomes a readable name such as "sk.calmetia:id/popupOk" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
