/*
 * Binds the window_title layout: a LinearLayout root holding a divider RelativeLayout, a header
 * image, three buttons and a title TextView. inflate builds the tree and passes its root to bind.
 * bind looks up all six children by id in order and throws a NullPointerException naming the first
 * absent one. The root has no named field of its own and is reachable only through getRoot.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class WindowTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout deviderRelLayout;

  @NonNull
  public final ImageView header;

  @NonNull
  public final Button menuButton;

  @NonNull
  public final Button returnButton;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final TextView title;

  /**
   * Private: bind is the only caller, and it passes only views it has checked for null.
   */
  private WindowTitleBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout deviderRelLayout, @NonNull ImageView header,
      @NonNull Button menuButton, @NonNull Button returnButton, @NonNull Button settingsButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.deviderRelLayout = deviderRelLayout;
    this.header = header;
    this.menuButton = menuButton;
    this.returnButton = returnButton;
    this.settingsButton = settingsButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only sets the root's layout params; attaching is left to the addView
    // below.
    View root = inflater.inflate(R.layout.window_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      // First of six lookups; this order decides which id the error names when several views are
      // absent.
      id = R.id.devider_rel_layout;
      RelativeLayout deviderRelLayout = rootView.findViewById(id);
      if (deviderRelLayout == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // menu_button, returnButton and settings_button are the same ids that ToolbarBinding looks
      // up, so binding succeeds for each of the two layouts only if that layout defines all three.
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

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root that is not a LinearLayout
      // throws ClassCastException rather than the missing-view error.
      return new WindowTitleBinding((LinearLayout) rootView, deviderRelLayout, header, menuButton,
          returnButton, settingsButton, title);
    }
    // The message carries the full resource name, such as "sk.calmetia:id/header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
