/*
 * Wraps the password check layout, whose LinearLayout root doubles as passwordLayout and contains
 * an included toolbar. inflate builds the layout detached, optionally attaches it, and then calls
 * bind, which throws a NullPointerException naming the toolbar id if that view is absent.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class ActivityPasswordVerifBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityPasswordVerifBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout passwordLayout, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.passwordLayout = passwordLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordVerifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordVerifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_password_verif, parent, false);
    if (attachToParent) {
      // attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordVerifBinding bind(@NonNull View rootView) {
    // The root is the password layout itself, so both fields hold one view; a root that isn't a
    // LinearLayout fails with a ClassCastException.
    LinearLayout passwordLayout = (LinearLayout) rootView;

    // The toolbar is the only lookup, so it is checked on its own without a labeled block.
    int id = R.id.toolbar;
    View toolbar = rootView.findViewById(id);
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

    return new ActivityPasswordVerifBinding((LinearLayout) rootView, passwordLayout,
        binding_toolbar);
  }
}
