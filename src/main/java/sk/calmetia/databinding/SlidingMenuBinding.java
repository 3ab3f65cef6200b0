/*
 * Holds typed references to the views of the sliding_menu layout: a root RelativeLayout, a nested
 * RelativeLayout, an image button, a RecyclerView and a text view. inflate builds the tree and
 * hands the root to bind. bind checks the four child ids in order and throws a
 * NullPointerException naming the first absent one. The root itself is taken by cast, so it fills
 * both rootView and drowerRelLayout.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class SlidingMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the root; bind casts the root rather than looking this view up by id.
   */
  @NonNull
  public final RelativeLayout drowerRelLayout;

  @NonNull
  public final RelativeLayout drowerRelLayoutSquare;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RecyclerView leftDrawer;

  @NonNull
  public final TextView textView;

  private SlidingMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout drowerRelLayout, @NonNull RelativeLayout drowerRelLayoutSquare,
      @NonNull ImageButton imageButton, @NonNull RecyclerView leftDrawer,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.drowerRelLayout = drowerRelLayout;
    this.drowerRelLayoutSquare = drowerRelLayoutSquare;
    this.imageButton = imageButton;
    this.leftDrawer = leftDrawer;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlidingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attachment happens in the
    // addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.sliding_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlidingMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails here with ClassCastException
      // before any id is checked.
      RelativeLayout drowerRelLayout = (RelativeLayout) rootView;

      id = R.id.drower_rel_layout_square;
      RelativeLayout drowerRelLayoutSquare = rootView.findViewById(id);
      if (drowerRelLayoutSquare == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = rootView.findViewById(id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      // Typed as RecyclerView, so a view with this id of another class fails the assignment with
      // ClassCastException rather than taking the missing-view path.
      RecyclerView leftDrawer = rootView.findViewById(id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new SlidingMenuBinding((RelativeLayout) rootView, drowerRelLayout,
          drowerRelLayoutSquare, imageButton, leftDrawer, textView);
    }
    // id still holds the value from the lookup that failed, so the message names that view; if
    // only left_drawer is absent, it names left_drawer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
