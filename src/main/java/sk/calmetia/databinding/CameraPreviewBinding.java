/*
 * Binds the camera_preview layout, a LinearLayout root that holds a FrameLayout with the ID
 * camera_preview, exposed as cameraPreview. Both inflate overloads create the root, optionally add
 * it to parent, and delegate to bind. bind looks up that single child and throws
 * NullPointerException naming its ID when it is absent.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class CameraPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cameraPreview;

  private CameraPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cameraPreview) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the LinearLayout as the view passed to bind; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.camera_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      FrameLayout cameraPreview = rootView.findViewById(R.id.camera_preview);
      if (cameraPreview == null) {
        // id is set only inside the failure branch, which is enough because the break is the only
        // way to reach the code that reads it.
        id = R.id.camera_preview;
        break missingId;
      }
      // The root is cast rather than looked up, so a non-LinearLayout root throws
      // ClassCastException even though cameraPreview was found.
      return new CameraPreviewBinding((LinearLayout) rootView, cameraPreview);
    }
    // The ID is turned into a name like "sk.calmetia:id/camera_preview" so the message identifies the
    // element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
