/*
 * Holds typed references to the views of the settings pager screen: an app bar with tabs, a
 * ViewPager, a toolbar include, a back view and OK and cancel buttons in a table row, all under a
 * RelativeLayout root. inflate builds the layout detached, optionally attaches it, and calls bind.
 * bind fetches each child by id in a fixed order and throws a NullPointerException naming the
 * first one missing.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import sk.calmetia.R;

public final class ActivitySettingsPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  /**
   * back is held as a plain View, so the layout may use any view type for it.
   */
  @NonNull
  public final View back;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TableRow tableRow1;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ViewPager viewpager;

  private ActivitySettingsPagerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull View back, @NonNull Button cancelButton,
      @NonNull Button okButton, @NonNull TableRow tableRow1, @NonNull TabLayout tabs,
      @NonNull ToolbarBinding toolbar, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.back = back;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.tableRow1 = tableRow1;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind later casts to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.activity_settings_pager, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every step writes its id before the lookup, so a break out of this block leaves the missing
    // view's id for the message after it.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = rootView.findViewById(id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.back;
      View back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.tableRow1;
      TableRow tableRow1 = rootView.findViewById(id);
      if (tableRow1 == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar include gets its own binding, and its inner views are reached through the
      // toolbar field.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that isn't a RelativeLayout
      // fails here with a ClassCastException.
      return new ActivitySettingsPagerBinding((RelativeLayout) rootView, appbarlayout, back,
          cancelButton, okButton, tableRow1, tabs, binding_toolbar, viewpager);
    }
    // The resource name of the last id tried names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
