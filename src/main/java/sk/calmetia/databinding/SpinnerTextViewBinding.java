/*
 * Binds the spinner_text_view layout, whose whole tree is a single TextView. bind needs no id
 * lookups: it casts the root and stores it as both rootView and spinnerStyle. The only failures
 * left are a null root or a root of another type.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import sk.calmetia.R;

public final class SpinnerTextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView spinnerStyle;

  private SpinnerTextViewBinding(@NonNull TextView rootView, @NonNull TextView spinnerStyle) {
    this.rootView = rootView;
    this.spinnerStyle = spinnerStyle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerTextViewBinding bind(@NonNull View rootView) {
    // Without this, a null root would pass the casts below, since casting null does not throw, and
    // would yield a binding whose fields are null.
    Objects.requireNonNull(rootView, "rootView");
    TextView spinnerStyle = (TextView) rootView;
    return new SpinnerTextViewBinding((TextView) rootView, spinnerStyle);
  }
}
