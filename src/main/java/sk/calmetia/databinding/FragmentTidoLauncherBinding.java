/*
 * Wraps the fragment_tido_launcher layout, whose RelativeLayout root is the only view it
 * references. inflate builds the tree and hands it to bind, which just checks and casts the root.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class FragmentTidoLauncherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentTidoLauncherBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTidoLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTidoLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tido_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTidoLauncherBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is the only guard against a null root; the cast
    // below would accept null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    return new FragmentTidoLauncherBinding((RelativeLayout) rootView);
  }
}
