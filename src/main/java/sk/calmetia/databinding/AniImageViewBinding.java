/*
 * Wraps a layout that is a single ImageView, which serves as both the root and the aniImageView
 * field. inflate builds it detached, optionally attaches it, and calls bind, which only casts the
 * root.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class AniImageViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView aniImageView;

  private AniImageViewBinding(@NonNull ImageView rootView, @NonNull ImageView aniImageView) {
    this.rootView = rootView;
    this.aniImageView = aniImageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AniImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AniImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ani_image_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AniImageViewBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is rejected here with its own message, rather than at a
    // first lookup.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that isn't an ImageView fails with a ClassCastException.
    ImageView aniImageView = (ImageView) rootView;

    return new AniImageViewBinding((ImageView) rootView, aniImageView);
  }
}
