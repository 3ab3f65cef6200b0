/*
 * Wraps the nfc_action_layout layout in a holder for its RelativeLayout root, its buttons, radio
 * group, scroll view, text fields and a table row, plus a nested ListItemLayoutBinding for an
 * included item layout. Both inflate overloads end in bind. bind resolves the views in a fixed
 * order, hands the included view to ListItemLayoutBinding.bind, and builds the holder only when
 * every step succeeds. The first failed lookup stops the process and is reported by its resource
 * name.
 */
package sk.calmetia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import sk.calmetia.R;

public final class NfcActionLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText dragonEditText;

  /**
   * A nested holder, so the included item's views are reached as include1.icon,
   * include1.lvMainInfo and include1.lvAdditionalInfo.
   */
  @NonNull
  public final ListItemLayoutBinding include1;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final Button nfcCancelButton;

  @NonNull
  public final Button nfcOkButton;

  @NonNull
  public final RadioGroup nfcRadioGroup;

  @NonNull
  public final ScrollView nfcScrolView;

  @NonNull
  public final TextView nfcTextView;

  /**
   * The same object as the root; getRoot() and rl are interchangeable.
   */
  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TableRow tableRow1;

  private NfcActionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText dragonEditText, @NonNull ListItemLayoutBinding include1,
      @NonNull LinearLayout ll, @NonNull Button nfcCancelButton, @NonNull Button nfcOkButton,
      @NonNull RadioGroup nfcRadioGroup, @NonNull ScrollView nfcScrolView,
      @NonNull TextView nfcTextView, @NonNull RelativeLayout rl, @NonNull TableRow tableRow1) {
    this.rootView = rootView;
    this.dragonEditText = dragonEditText;
    this.include1 = include1;
    this.ll = ll;
    this.nfcCancelButton = nfcCancelButton;
    this.nfcOkButton = nfcOkButton;
    this.nfcRadioGroup = nfcRadioGroup;
    this.nfcScrolView = nfcScrolView;
    this.nfcTextView = nfcTextView;
    this.rl = rl;
    this.tableRow1 = tableRow1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfcActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so this call returns the inflated layout root and not
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.nfc_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfcActionLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.dragon_edit_text;
      EditText dragonEditText = rootView.findViewById(id);
      if (dragonEditText == null) {
        break missingId;
      }

      id = R.id.include1;
      // Kept as a plain View because it is only passed to ListItemLayoutBinding.bind, which does
      // its own typed lookups inside it.
      View include1 = rootView.findViewById(id);
      if (include1 == null) {
        break missingId;
      }
      // The nested bind throws its own exception naming the inner id, for example lv_main_info,
      // not include1, and it casts the included root to RelativeLayout, so a different root type
      // fails with ClassCastException here.
      ListItemLayoutBinding binding_include1 = ListItemLayoutBinding.bind(include1);

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.nfc_cancel_button;
      Button nfcCancelButton = rootView.findViewById(id);
      if (nfcCancelButton == null) {
        break missingId;
      }

      id = R.id.nfc_ok_button;
      Button nfcOkButton = rootView.findViewById(id);
      if (nfcOkButton == null) {
        break missingId;
      }

      id = R.id.nfc_radio_group;
      RadioGroup nfcRadioGroup = rootView.findViewById(id);
      if (nfcRadioGroup == null) {
        break missingId;
      }

      id = R.id.nfcScrolView;
      ScrollView nfcScrolView = rootView.findViewById(id);
      if (nfcScrolView == null) {
        break missingId;
      }

      id = R.id.nfc_textView;
      TextView nfcTextView = rootView.findViewById(id);
      if (nfcTextView == null) {
        break missingId;
      }

      // This cast runs before tableRow1 is looked up, so a wrong root type shows up as
      // ClassCastException even if tableRow1 is also missing.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.tableRow1;
      TableRow tableRow1 = rootView.findViewById(id);
      if (tableRow1 == null) {
        break missingId;
      }

      // The constructor receives the root twice, once as rootView and once as rl, and receives the
      // nested holder in place of the raw included view.
      return new NfcActionLayoutBinding((RelativeLayout) rootView, dragonEditText,
          binding_include1, ll, nfcCancelButton, nfcOkButton, nfcRadioGroup, nfcScrolView,
          nfcTextView, rl, tableRow1);
    }
    // id still holds the last id that was tried, so the name in the message is the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
