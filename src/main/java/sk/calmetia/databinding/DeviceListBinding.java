/*
 * Binds the device_list layout, a LinearLayout root with a ListView and a title TextView, exposed
 * as newDevices and titleNewDevices. inflate creates the root detached, adds it to parent only
 * when attachToParent is true, and calls bind. bind looks up the two children in that order and
 * throws NullPointerException naming the first one that is missing.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class DeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView newDevices;

  @NonNull
  public final TextView titleNewDevices;

  private DeviceListBinding(@NonNull LinearLayout rootView, @NonNull ListView newDevices,
      @NonNull TextView titleNewDevices) {
    this.rootView = rootView;
    this.newDevices = newDevices;
    this.titleNewDevices = titleNewDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; it must be non-null if
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      ListView newDevices = rootView.findViewById(R.id.new_devices);
      if (newDevices == null) {
        // When new_devices is missing, title_new_devices is never checked, so the message names
        // only new_devices even if both are absent.
        id = R.id.new_devices;
        break missingId;
      }

      TextView titleNewDevices = rootView.findViewById(R.id.title_new_devices);
      if (titleNewDevices == null) {
        id = R.id.title_new_devices;
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DeviceListBinding((LinearLayout) rootView, newDevices, titleNewDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
