/*
 * Binds the drawer layout, a RelativeLayout root that is also exposed as smView and contains a
 * RelativeLayout, a RecyclerView and two TextViews found by ID. inflate creates the root
 * unattached, optionally appends it to parent, and delegates to bind. bind checks
 * drower_rel_layout_square, left_drawer, textView and textView2 in that order and throws
 * NullPointerException naming the first one not found.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class DrawerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout drowerRelLayoutSquare;

  @NonNull
  public final RecyclerView leftDrawer;

  @NonNull
  public final RelativeLayout smView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  private DrawerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout drowerRelLayoutSquare, @NonNull RecyclerView leftDrawer,
      @NonNull RelativeLayout smView, @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.drowerRelLayoutSquare = drowerRelLayoutSquare;
    this.leftDrawer = leftDrawer;
    this.smView = smView;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Because the view is not attached during inflation, bind receives the drawer root rather than
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it holding exactly the failed ID. The
      // remaining lookups are skipped, so if left_drawer and textView2 are both absent, only
      // left_drawer is reported.
      id = R.id.drower_rel_layout_square;
      RelativeLayout drowerRelLayoutSquare = rootView.findViewById(id);
      if (drowerRelLayoutSquare == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      RecyclerView leftDrawer = rootView.findViewById(id);
      if (leftDrawer == null) {
        break missingId;
      }

      // smView is the root itself, taken by a cast instead of a lookup, so smView and getRoot
      // return the same object.
      RelativeLayout smView = (RelativeLayout) rootView;

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the labelled block is left by break only on
      // failure.
      return new DrawerBinding((RelativeLayout) rootView, drowerRelLayoutSquare, leftDrawer, smView,
          textView, textView2);
    }
    // The message names the resource, e.g. "sk.calmetia:id/left_drawer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
