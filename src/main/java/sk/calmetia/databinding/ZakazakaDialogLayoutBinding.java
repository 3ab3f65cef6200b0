/*
 * Binds the zakazaka_dialog_layout layout: a LinearLayout root with a TextView and an EditText.
 * inflate builds the tree and passes its root to bind. bind looks up the two ids in order and
 * throws a NullPointerException naming the first one not found. The root is cast only after both
 * views are found.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class ZakazakaDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lvAdditionalInfo;

  /**
   * Typed EditText, so the view with the menoZakazky id must be an EditText or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText menoZakazky;

  private ZakazakaDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lvAdditionalInfo, @NonNull EditText menoZakazky) {
    this.rootView = rootView;
    this.lvAdditionalInfo = lvAdditionalInfo;
    this.menoZakazky = menoZakazky;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZakazakaDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZakazakaDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zakazaka_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZakazakaDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.lv_additional_info;
      // Checked first, so if both views are absent, the message names lv_additional_info.
      TextView lvAdditionalInfo = rootView.findViewById(id);
      if (lvAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.menoZakazky;
      EditText menoZakazky = rootView.findViewById(id);
      if (menoZakazky == null) {
        break missingId;
      }

      return new ZakazakaDialogLayoutBinding((LinearLayout) rootView, lvAdditionalInfo,
          menoZakazky);
    }
    // Builds the message from the id that failed; if only the edit field is absent, the message
    // names menoZakazky.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
