/*
 * Wraps the photo_popup layout in a holder for its root, an image view, a button, a separator and
 * a nested ListItemLayoutBinding. The root is kept as a plain View, so bind accepts any root type
 * without casting. bind checks four ids in order, binds the nested item holder, and builds the
 * holder only when all steps succeed.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class PhotoPopupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ListItemLayoutBinding nameEvent;

  @NonNull
  public final ImageView photoView;

  @NonNull
  public final Button popupOk;

  /**
   * The same object as the root, so popupRelLayout and getRoot() are interchangeable.
   */
  @NonNull
  public final View popupRelLayout;

  @NonNull
  public final View separator;

  private PhotoPopupBinding(@NonNull View rootView, @NonNull ListItemLayoutBinding nameEvent,
      @NonNull ImageView photoView, @NonNull Button popupOk, @NonNull View popupRelLayout,
      @NonNull View separator) {
    this.rootView = rootView;
    this.nameEvent = nameEvent;
    this.photoView = photoView;
    this.popupOk = popupOk;
    this.popupRelLayout = popupRelLayout;
    this.separator = separator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the popup's own root because attaching is done separately by addView;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.photo_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPopupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.nameEvent;
      // Found as a plain View and then bound as a list item, so it must contain the ids that
      // ListItemLayoutBinding.bind looks up.
      View nameEvent = rootView.findViewById(id);
      if (nameEvent == null) {
        break missingId;
      }
      // A missing view inside the included item throws from the nested bind with that inner id,
      // and the included root must be a RelativeLayout or the nested bind throws
      // ClassCastException.
      ListItemLayoutBinding binding_nameEvent = ListItemLayoutBinding.bind(nameEvent);

      id = R.id.photoView;
      ImageView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.popupOk;
      Button popupOk = rootView.findViewById(id);
      if (popupOk == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as popupRelLayout, and no cast is needed because
      // both parameters are plain Views.
      return new PhotoPopupBinding(rootView, binding_nameEvent, photoView, popupOk, rootView,
          separator);
    }
    // This is reached only through a break, naming whichever of the four ids was being checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
