/*
 * Wraps the fragment_pass_verification layout, exposing its password and phonTextField EditTexts
 * and its sign-in Button as final fields. inflate builds the tree and hands the root to bind,
 * which resolves the three children in order and fails on the first one missing.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class FragmentPassVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText phonTextField;

  @NonNull
  public final Button signInButton;

  private FragmentPassVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull EditText password, @NonNull EditText phonTextField, @NonNull Button signInButton) {
    this.rootView = rootView;
    this.password = password;
    this.phonTextField = phonTextField;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPassVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPassVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the returned view is the layout root
    // even when a parent is given.
    View root = inflater.inflate(R.layout.fragment_pass_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPassVerificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phonTextField;
      EditText phonTextField = rootView.findViewById(id);
      if (phonTextField == null) {
        break missingId;
      }

      // Looked up last, so if password is also absent the error reports password, not
      // sign_in_button.
      id = R.id.sign_in_button;
      Button signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentPassVerificationBinding((LinearLayout) rootView, password, phonTextField,
          signInButton);
    }
    // Only reached through break, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
