/*
 * Wraps the fragment_recycleview layout, exposing its RecyclerView as a final field alongside the
 * LinearLayout root returned by getRoot. inflate builds the tree and delegates to bind, which
 * looks up the single child by id.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class FragmentRecycleviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fragmentRecycleView;

  private FragmentRecycleviewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fragmentRecycleView) {
    this.rootView = rootView;
    this.fragmentRecycleView = fragmentRecycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecycleviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecycleviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to the attachToParent check
    // below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.fragment_recycleview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecycleviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup, a failure here always reports fragment_recycle_view.
      id = R.id.fragment_recycle_view;
      RecyclerView fragmentRecycleView = rootView.findViewById(id);
      if (fragmentRecycleView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentRecycleviewBinding((LinearLayout) rootView, fragmentRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
