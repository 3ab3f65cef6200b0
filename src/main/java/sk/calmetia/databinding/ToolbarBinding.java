/*
 * Binds the toolbar layout, whose root is an androidx Toolbar holding three buttons, a
 * LinearLayout and a title TextView. inflate builds the tree and passes the root to bind. bind
 * looks up each child id in order and throws a NullPointerException naming the first one not
 * found. The root is taken by cast, so rootView and toolbar are the same object.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Button menuButton;

  @NonNull
  public final Button returnButton;

  @NonNull
  public final Button settingsButton;

  /**
   * Same object as rootView; filled by casting the root, not by an id lookup.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarLinLayout;

  @NonNull
  public final TextView toolbarTitle;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull Button menuButton,
      @NonNull Button returnButton, @NonNull Button settingsButton, @NonNull Toolbar toolbar,
      @NonNull LinearLayout toolbarLinLayout, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.returnButton = returnButton;
    this.settingsButton = settingsButton;
    this.toolbar = toolbar;
    this.toolbarLinLayout = toolbarLinLayout;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false even when attachToParent is true; the addView below attaches it,
    // so the same root view is passed on to bind in both cases.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      // Lookups run in this order, so the error names the first missing view among menu_button,
      // returnButton, settings_button, toolbar_lin_layout and toolbar_title.
      id = R.id.menu_button;
      Button menuButton = rootView.findViewById(id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.returnButton;
      Button returnButton = rootView.findViewById(id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.settings_button;
      Button settingsButton = rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      // Placed between lookups, so a root of another type throws ClassCastException here only
      // after the three buttons were found.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.toolbar_lin_layout;
      LinearLayout toolbarLinLayout = rootView.findViewById(id);
      if (toolbarLinLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarBinding((Toolbar) rootView, menuButton, returnButton, settingsButton,
          toolbar, toolbarLinLayout, toolbarTitle);
    }
    // id holds the last id tried, which is the one whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
