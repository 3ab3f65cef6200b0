/*
 * Binds the clockview layout, whose views are inflated straight into a parent supplied by the
 * caller, so the binding's root is that parent rather than a view of its own. bind then finds
 * tvDate and tvTime under the given view and throws NullPointerException naming the first one that
 * is missing.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class ClockviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTime;

  private ClockviewBinding(@NonNull View rootView, @NonNull TextView tvDate,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ClockviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory here because the layout's views are added into it, and it is also the
    // view that bind searches and stores as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, which is why bind receives parent and
    // the return value is not used.
    inflater.inflate(R.layout.clockview, parent);
    return bind(parent);
  }

  @NonNull
  public static ClockviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      TextView tvDate = rootView.findViewById(R.id.tvDate);
      if (tvDate == null) {
        id = R.id.tvDate;
        break missingId;
      }

      TextView tvTime = rootView.findViewById(R.id.tvTime);
      if (tvTime == null) {
        id = R.id.tvTime;
        break missingId;
      }

      // rootView is stored as given, so getRoot returns whatever view was passed to bind, here the
      // parent.
      return new ClockviewBinding((View) rootView, tvDate, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
