/*
 * Holds typed references to a list row layout with an icon, a main text and an additional text
 * inside a RelativeLayout root. inflate builds the row detached, optionally attaches it, and calls
 * bind, which finds the three children by id and throws a NullPointerException naming the first
 * one missing.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class AdvancedListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adlvAdditionalInfo;

  @NonNull
  public final ImageView adlvIcon;

  @NonNull
  public final TextView adlvMainInfo;

  @NonNull
  public final RelativeLayout adlvRelLayout;

  private AdvancedListItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView adlvAdditionalInfo, @NonNull ImageView adlvIcon,
      @NonNull TextView adlvMainInfo, @NonNull RelativeLayout adlvRelLayout) {
    this.rootView = rootView;
    this.adlvAdditionalInfo = adlvAdditionalInfo;
    this.adlvIcon = adlvIcon;
    this.adlvMainInfo = adlvMainInfo;
    this.adlvRelLayout = adlvRelLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the row's root, which bind casts to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.advanced_list_item_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedListItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this block leaves id holding the missing child's id, and the message after
    // the block reports it.
    missingId: {
      id = R.id.adlv_additional_info;
      TextView adlvAdditionalInfo = rootView.findViewById(id);
      if (adlvAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.adlv_icon;
      ImageView adlvIcon = rootView.findViewById(id);
      if (adlvIcon == null) {
        break missingId;
      }

      id = R.id.adlv_main_info;
      TextView adlvMainInfo = rootView.findViewById(id);
      if (adlvMainInfo == null) {
        break missingId;
      }

      // adlvRelLayout is the root itself, so it needs no lookup and holds the same view as
      // rootView; a root of another type fails this cast.
      RelativeLayout adlvRelLayout = (RelativeLayout) rootView;

      return new AdvancedListItemLayoutBinding((RelativeLayout) rootView, adlvAdditionalInfo,
          adlvIcon, adlvMainInfo, adlvRelLayout);
    }
    // The resource name of the last id tried names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
