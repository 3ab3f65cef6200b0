/*
 * Holds typed references to the views of the event chooser layout, whose root is a DrawerLayout.
 * inflate builds the layout without attaching it, adds it to the parent afterwards if asked, and
 * passes the root to bind. bind looks up each required child by id, wraps the included password,
 * drawer and toolbar layouts in their own bindings, and throws a NullPointerException naming the
 * first id it can't find.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

/**
 * rootView and drawerLayout end up as the same view, because the drawer is the root itself.
 */
public final class ActivityEventChooserBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout chooserFragmentLayout;

  @NonNull
  public final EditText dragonEditText;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout mainChooserRelLayout;

  @NonNull
  public final ActivityPasswordVerifBinding passwordVerif;

  @NonNull
  public final DrawerBinding smView;

  @NonNull
  public final ViewStub stub;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityEventChooserBinding(@NonNull DrawerLayout rootView,
      @NonNull RelativeLayout chooserFragmentLayout, @NonNull EditText dragonEditText,
      @NonNull DrawerLayout drawerLayout, @NonNull RelativeLayout mainChooserRelLayout,
      @NonNull ActivityPasswordVerifBinding passwordVerif, @NonNull DrawerBinding smView,
      @NonNull ViewStub stub, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.chooserFragmentLayout = chooserFragmentLayout;
    this.dragonEditText = dragonEditText;
    this.drawerLayout = drawerLayout;
    this.mainChooserRelLayout = mainChooserRelLayout;
    this.passwordVerif = passwordVerif;
    this.smView = smView;
    this.stub = stub;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding by hand makes inflate return the layout's own root rather than the
    // parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.activity_event_chooser, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventChooserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this block leaves id holding the view that was missing, and the message below
    // reports that id; lookups run in order, so only the first missing view is named.
    missingId: {
      id = R.id.chooser_fragment_layout;
      RelativeLayout chooserFragmentLayout = rootView.findViewById(id);
      if (chooserFragmentLayout == null) {
        break missingId;
      }

      id = R.id.dragon_edit_text;
      EditText dragonEditText = rootView.findViewById(id);
      if (dragonEditText == null) {
        break missingId;
      }

      // The drawer needs no lookup because it is the root; a root of another type fails this cast
      // with a ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.main_chooser_rel_layout;
      RelativeLayout mainChooserRelLayout = rootView.findViewById(id);
      if (mainChooserRelLayout == null) {
        break missingId;
      }

      id = R.id.password_verif;
      View passwordVerif = rootView.findViewById(id);
      if (passwordVerif == null) {
        break missingId;
      }
      // ActivityPasswordVerifBinding.bind checks its own toolbar, so a layout that is present but
      // incomplete still throws, from inside that call.
      ActivityPasswordVerifBinding binding_passwordVerif = ActivityPasswordVerifBinding.bind(passwordVerif);

      id = R.id.sm_view;
      View smView = rootView.findViewById(id);
      if (smView == null) {
        break missingId;
      }
      DrawerBinding binding_smView = DrawerBinding.bind(smView);

      id = R.id.stub;
      ViewStub stub = rootView.findViewById(id);
      if (stub == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityEventChooserBinding((DrawerLayout) rootView, chooserFragmentLayout,
          dragonEditText, drawerLayout, mainChooserRelLayout, binding_passwordVerif, binding_smView,
          stub, binding_toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
