/*
 * Wraps the layout_choose_by_id layout in a holder that keeps its root ConstraintLayout and three
 * child views as fields, so callers reach them without repeated lookups. Both inflate overloads
 * end in bind, which looks up each child by id once, in a fixed order, and builds the holder only
 * when all of them are found.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import sk.calmetia.R;

public final class LayoutChooseByIdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final TextInputLayout tillInput;

  private LayoutChooseByIdBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etInput,
      @NonNull ImageView ivForward, @NonNull TextInputLayout tillInput) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivForward = ivForward;
    this.tillInput = tillInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChooseByIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChooseByIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent still supplies layout params while the
    // call returns the inflated root itself rather than parent; addView then attaches it, which
    // requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_choose_by_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChooseByIdBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, and the block
    // otherwise ends in a return; with both et_input and till_input absent, the message names
    // et_input because it is checked first.
    missingId: {
      id = R.id.et_input;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      ImageView ivForward = rootView.findViewById(id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.till_input;
      TextInputLayout tillInput = rootView.findViewById(id);
      if (tillInput == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after every child lookup has succeeded.
      return new LayoutChooseByIdBinding((ConstraintLayout) rootView, etInput, ivForward,
          tillInput);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, and
    // it throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
