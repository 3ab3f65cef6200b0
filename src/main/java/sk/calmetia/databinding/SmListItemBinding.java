/*
 * Binds the sm_list_item layout: a ConstraintLayout root holding a divider view, an icon and a
 * title. inflate builds the tree and feeds its root to bind. bind takes the root by cast into
 * parent, then looks up the three children in order. It throws a NullPointerException that names
 * the first one not found.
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
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class SmListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, not a child; it and rootView refer to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout parent;

  /**
   * Declared as a plain View, so a view of any class with the sm_devider id satisfies it.
   */
  @NonNull
  public final View smDevider;

  @NonNull
  public final ImageView smLvIcon;

  @NonNull
  public final TextView smLvTitle;

  private SmListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout parent,
      @NonNull View smDevider, @NonNull ImageView smLvIcon, @NonNull TextView smLvTitle) {
    this.rootView = rootView;
    this.parent = parent;
    this.smDevider = smDevider;
    this.smLvIcon = smLvIcon;
    this.smLvTitle = smLvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sm_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      // A cast, not a lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before any id is checked.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.sm_devider;
      // Checked first, so if both this view and sm_lv_title are absent, the error names
      // sm_devider.
      View smDevider = rootView.findViewById(id);
      if (smDevider == null) {
        break missingId;
      }

      id = R.id.sm_lv_icon;
      ImageView smLvIcon = rootView.findViewById(id);
      if (smLvIcon == null) {
        break missingId;
      }

      id = R.id.sm_lv_title;
      TextView smLvTitle = rootView.findViewById(id);
      if (smLvTitle == null) {
        break missingId;
      }

      return new SmListItemBinding((ConstraintLayout) rootView, parent, smDevider, smLvIcon,
          smLvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
