/*
 * Binds the fragment_choose_by_id layout, a ConstraintLayout root with an EditText, two ImageViews
 * and a Material TextInputLayout, each found by ID. inflate creates the root without attaching it,
 * optionally adds it to parent, and calls bind. bind checks etInput, imageView, ivForward and
 * till_input in that order and throws NullPointerException naming the first one that is missing.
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

public final class FragmentChooseByIdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final TextInputLayout tillInput;

  private FragmentChooseByIdBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etInput,
      @NonNull ImageView imageView, @NonNull ImageView ivForward,
      @NonNull TextInputLayout tillInput) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.imageView = imageView;
    this.ivForward = ivForward;
    this.tillInput = tillInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseByIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseByIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation means bind sees the ConstraintLayout root, with parent used only for
    // layout params; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_choose_by_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseByIdBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      EditText etInput = rootView.findViewById(R.id.etInput);
      if (etInput == null) {
        // id is assigned only just before the break, so it is always set whenever the code after
        // the block runs.
        id = R.id.etInput;
        break missingId;
      }

      ImageView imageView = rootView.findViewById(R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }

      ImageView ivForward = rootView.findViewById(R.id.ivForward);
      if (ivForward == null) {
        id = R.id.ivForward;
        break missingId;
      }

      // The resource ID till_input backs the field tillInput, and the error message reports the
      // resource name, not the field name.
      TextInputLayout tillInput = rootView.findViewById(R.id.till_input);
      if (tillInput == null) {
        id = R.id.till_input;
        break missingId;
      }

      // Reached only when all four lookups succeed. The root is cast here, so a
      // non-ConstraintLayout root throws ClassCastException rather than the missing-view error.
      return new FragmentChooseByIdBinding((ConstraintLayout) rootView, etInput, imageView,
          ivForward, tillInput);
    }
    // The ID is turned into a name such as "sk.calmetia:id/etInput" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
