/*
 * Wraps the views of the settings_permissions layout in one object with a typed field per view, so
 * callers reach the spinner, check boxes and text view without their own lookups. Either inflate
 * method builds the view tree and passes its root to bind. bind looks up each required id under
 * that root in a fixed order, stops at the first one not found, and throws a NullPointerException
 * that names it. The root must be a ScrollView, and it fills both rootView and scrollView1.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class SettingsPermissionsBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; bind stores this same object in
   * scrollView1 as well.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Spinner cameraChooserSpinner;

  @NonNull
  public final CheckBox chAllowPreview;

  @NonNull
  public final CheckBox chbCamera;

  @NonNull
  public final CheckBox chbMyAttendance;

  @NonNull
  public final CheckBox chbMyPlan;

  @NonNull
  public final CheckBox chbRequests;

  @NonNull
  public final CheckBox emailReporting;

  @NonNull
  public final LinearLayout llCheckboxes;

  @NonNull
  public final CheckBox ordersSorting;

  /**
   * Not looked up by id: bind fills it by casting the root, so it is the same object as rootView.
   */
  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final CheckBox smoking;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final CheckBox zakazky;

  /**
   * Private, so instances come only from bind, which passes only views it has already checked for
   * null.
   */
  private SettingsPermissionsBinding(@NonNull ScrollView rootView,
      @NonNull Spinner cameraChooserSpinner, @NonNull CheckBox chAllowPreview,
      @NonNull CheckBox chbCamera, @NonNull CheckBox chbMyAttendance, @NonNull CheckBox chbMyPlan,
      @NonNull CheckBox chbRequests, @NonNull CheckBox emailReporting,
      @NonNull LinearLayout llCheckboxes, @NonNull CheckBox ordersSorting,
      @NonNull ScrollView scrollView1, @NonNull CheckBox smoking, @NonNull TextView tvCamera,
      @NonNull CheckBox zakazky) {
    this.rootView = rootView;
    this.cameraChooserSpinner = cameraChooserSpinner;
    this.chAllowPreview = chAllowPreview;
    this.chbCamera = chbCamera;
    this.chbMyAttendance = chbMyAttendance;
    this.chbMyPlan = chbMyPlan;
    this.chbRequests = chbRequests;
    this.emailReporting = emailReporting;
    this.llCheckboxes = llCheckboxes;
    this.ordersSorting = ordersSorting;
    this.scrollView1 = scrollView1;
    this.smoking = smoking;
    this.tvCamera = tvCamera;
    this.zakazky = zakazky;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that suit the parent's type
    // while leaving the view detached; the addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.settings_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the id lookups in both cases, so a layout without any required view fails here
    // rather than later when a field is used.
    return bind(root);
  }

  @NonNull
  public static SettingsPermissionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    // Each success falls through to the next lookup. The first null breaks out with id still set
    // to that view's id, so when several views are absent the error names the earliest in this
    // order; with chb_camera and smoking both gone, it names chb_camera.
    missingId: {
      id = R.id.cameraChooserSpinner;
      // findViewById searches the root and all its descendants, so the view may sit at any depth
      // in the tree.
      Spinner cameraChooserSpinner = rootView.findViewById(id);
      if (cameraChooserSpinner == null) {
        break missingId;
      }

      id = R.id.ch_allow_preview;
      CheckBox chAllowPreview = rootView.findViewById(id);
      if (chAllowPreview == null) {
        break missingId;
      }

      id = R.id.chb_camera;
      CheckBox chbCamera = rootView.findViewById(id);
      if (chbCamera == null) {
        break missingId;
      }

      id = R.id.chb_my_attendance;
      CheckBox chbMyAttendance = rootView.findViewById(id);
      if (chbMyAttendance == null) {
        break missingId;
      }

      id = R.id.chb_my_plan;
      CheckBox chbMyPlan = rootView.findViewById(id);
      if (chbMyPlan == null) {
        break missingId;
      }

      id = R.id.chb_requests;
      CheckBox chbRequests = rootView.findViewById(id);
      if (chbRequests == null) {
        break missingId;
      }

      id = R.id.email_reporting;
      CheckBox emailReporting = rootView.findViewById(id);
      if (emailReporting == null) {
        break missingId;
      }

      id = R.id.ll_checkboxes;
      LinearLayout llCheckboxes = rootView.findViewById(id);
      if (llCheckboxes == null) {
        break missingId;
      }

      id = R.id.ordersSorting;
      CheckBox ordersSorting = rootView.findViewById(id);
      if (ordersSorting == null) {
        break missingId;
      }

      // A cast rather than a lookup: if the root is not a ScrollView, this throws
      // ClassCastException instead of the missing-view error.
      ScrollView scrollView1 = (ScrollView) rootView;

      id = R.id.smoking;
      CheckBox smoking = rootView.findViewById(id);
      if (smoking == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = rootView.findViewById(id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.zakazky;
      CheckBox zakazky = rootView.findViewById(id);
      if (zakazky == null) {
        break missingId;
      }

      return new SettingsPermissionsBinding((ScrollView) rootView, cameraChooserSpinner,
          chAllowPreview, chbCamera, chbMyAttendance, chbMyPlan, chbRequests, emailReporting,
          llCheckboxes, ordersSorting, scrollView1, smoking, tvCamera, zakazky);
    }
    // getResourceName gives the "package:type/entry" form, such as "sk.calmetia:id/smoking".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException to signal that a field declared non-null could not be
    // filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
