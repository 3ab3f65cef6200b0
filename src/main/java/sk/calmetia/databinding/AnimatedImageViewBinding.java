/*
 * Wraps the animated_image_view layout, whose root is itself an ImageView, so getRoot and
 * aniImageView return the same object. Both inflate overloads create the view, optionally add it
 * to a parent, and hand it to bind, which only checks for null and casts.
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

public final class AnimatedImageViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView aniImageView;

  private AnimatedImageViewBinding(@NonNull ImageView rootView, @NonNull ImageView aniImageView) {
    this.rootView = rootView;
    this.aniImageView = aniImageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false so that parent only supplies layout params
    // and bind receives the layout root, not the parent. Because of this, parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.animated_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedImageViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done because the root is the ImageView; a root of another view type throws
    // ClassCastException here.
    ImageView aniImageView = (ImageView) rootView;

    return new AnimatedImageViewBinding((ImageView) rootView, aniImageView);
  }
}
