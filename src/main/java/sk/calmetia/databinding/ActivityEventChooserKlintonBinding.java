/*
 * Holds typed references to the views of a variant event chooser layout rooted in a DrawerLayout,
 * with list views, a drawer list, status text and three included layouts. inflate builds the
 * layout detached, optionally adds it to the parent, and then calls bind. bind finds every
 * required child in a fixed order and wraps the NFC action, toolbar and password layouts in their
 * own bindings. It stops at the first missing id and throws a NullPointerException that names it.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

/**
 * rootView and drawerLayout refer to the same DrawerLayout.
 */
public final class ActivityEventChooserKlintonBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final NfcActionLayoutBinding actionLayout;

  @NonNull
  public final ListView branchEmployeeListview;

  @NonNull
  public final LinearLayout busyStatus;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout drowerRelLayoutSquare;

  @NonNull
  public final ToolbarBinding ecaToolbar;

  @NonNull
  public final RecyclerView leftDrawer;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView loginStatusMessage;

  @NonNull
  public final ActivityPasswordVerifBinding passwordVerif;

  @NonNull
  public final RelativeLayout smView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  private ActivityEventChooserKlintonBinding(@NonNull DrawerLayout rootView,
      @NonNull NfcActionLayoutBinding actionLayout, @NonNull ListView branchEmployeeListview,
      @NonNull LinearLayout busyStatus, @NonNull DrawerLayout drawerLayout,
      @NonNull RelativeLayout drowerRelLayoutSquare, @NonNull ToolbarBinding ecaToolbar,
      @NonNull RecyclerView leftDrawer, @NonNull ListView listview,
      @NonNull TextView loginStatusMessage, @NonNull ActivityPasswordVerifBinding passwordVerif,
      @NonNull RelativeLayout smView, @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.branchEmployeeListview = branchEmployeeListview;
    this.busyStatus = busyStatus;
    this.drawerLayout = drawerLayout;
    this.drowerRelLayoutSquare = drowerRelLayoutSquare;
    this.ecaToolbar = ecaToolbar;
    this.leftDrawer = leftDrawer;
    this.listview = listview;
    this.loginStatusMessage = loginStatusMessage;
    this.passwordVerif = passwordVerif;
    this.smView = smView;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventChooserKlintonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventChooserKlintonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the returned view is its own root, and bind can cast
    // it to DrawerLayout.
    View root = inflater.inflate(R.layout.activity_event_chooser_klinton, parent, false);
    if (attachToParent) {
      // attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventChooserKlintonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each step stores its id before looking the view up, so a break out of this block leaves the
    // id of the missing view for the error message after it.
    missingId: {
      id = R.id.action_layout;
      View actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }
      // The included NFC action layout is wrapped in its own binding, so its inner views are
      // reached through actionLayout.
      NfcActionLayoutBinding binding_actionLayout = NfcActionLayoutBinding.bind(actionLayout);

      id = R.id.branch_employee_listview;
      ListView branchEmployeeListview = rootView.findViewById(id);
      if (branchEmployeeListview == null) {
        break missingId;
      }

      id = R.id.busy_status;
      LinearLayout busyStatus = rootView.findViewById(id);
      if (busyStatus == null) {
        break missingId;
      }

      // The drawer is the root view itself and can't be missing; a root of another type fails here
      // with a ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drower_rel_layout_square;
      RelativeLayout drowerRelLayoutSquare = rootView.findViewById(id);
      if (drowerRelLayoutSquare == null) {
        break missingId;
      }

      id = R.id.eca_toolbar;
      View ecaToolbar = rootView.findViewById(id);
      if (ecaToolbar == null) {
        break missingId;
      }
      // The toolbar include sits under the eca_toolbar id, but it is bound with the same
      // ToolbarBinding type used for other toolbars.
      ToolbarBinding binding_ecaToolbar = ToolbarBinding.bind(ecaToolbar);

      id = R.id.left_drawer;
      RecyclerView leftDrawer = rootView.findViewById(id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.login_status_message;
      TextView loginStatusMessage = rootView.findViewById(id);
      if (loginStatusMessage == null) {
        break missingId;
      }

      id = R.id.password_verif;
      View passwordVerif = rootView.findViewById(id);
      if (passwordVerif == null) {
        break missingId;
      }
      // The password include is bound by ActivityPasswordVerifBinding.bind, which also throws if
      // that layout lacks its toolbar.
      ActivityPasswordVerifBinding binding_passwordVerif = ActivityPasswordVerifBinding.bind(passwordVerif);

      id = R.id.sm_view;
      // Here sm_view is a plain RelativeLayout, not an included layout with a binding of its own.
      RelativeLayout smView = rootView.findViewById(id);
      if (smView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field, so getRoot returns the same object
      // as drawerLayout.
      return new ActivityEventChooserKlintonBinding((DrawerLayout) rootView, binding_actionLayout,
          branchEmployeeListview, busyStatus, drawerLayout, drowerRelLayoutSquare,
          binding_ecaToolbar, leftDrawer, listview, loginStatusMessage, binding_passwordVerif,
          smView, textView, textView2);
    }
    // The id left by the failed step is turned into its resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
