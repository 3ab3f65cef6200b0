/*
 * Wraps the list_item_layout layout in a holder for its RelativeLayout root, a circular icon and
 * two text views, so callers use fields instead of lookups. inflate always ends in bind, and the
 * other holders in this package also call bind directly on an included view to nest this holder
 * inside their own. bind checks three ids in order and stops at the first one missing.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import sk.calmetia.R;

public final class ListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView icon;

  @NonNull
  public final TextView lvAdditionalInfo;

  @NonNull
  public final TextView lvMainInfo;

  @NonNull
  public final RelativeLayout nameRelLayout;

  private ListItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CircleImageView icon,
      @NonNull TextView lvAdditionalInfo, @NonNull TextView lvMainInfo,
      @NonNull RelativeLayout nameRelLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.lvAdditionalInfo = lvAdditionalInfo;
    this.lvMainInfo = lvMainInfo;
    this.nameRelLayout = nameRelLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still lets parent provide layout params, and the returned view
    // is the item root that bind needs; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // The icon id is taken from androidx.media.R rather than this package's R, so the lookup
      // matches whichever view in the layout carries that id value.
      id = androidx.media.R.id.icon;
      // findViewById is generic, so a view with this id that is not a CircleImageView fails with
      // ClassCastException at this assignment instead of giving null.
      CircleImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lv_additional_info;
      TextView lvAdditionalInfo = rootView.findViewById(id);
      if (lvAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.lv_main_info;
      TextView lvMainInfo = rootView.findViewById(id);
      if (lvMainInfo == null) {
        break missingId;
      }

      // nameRelLayout is the root itself, so nameRelLayout and getRoot() return the same object,
      // and a root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout nameRelLayout = (RelativeLayout) rootView;

      return new ListItemLayoutBinding((RelativeLayout) rootView, icon, lvAdditionalInfo,
          lvMainInfo, nameRelLayout);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
