/*
 * Callback that receives a dialog fragment and its confirmed string value on OK.
 */
package sk.calmetia.interfaces;

import android.app.DialogFragment;

public interface ZakazkaDialogListener {
    public void onZakazkaDialogOkAction(DialogFragment dialog, String value);
}
