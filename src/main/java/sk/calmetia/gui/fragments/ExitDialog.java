package sk.calmetia.gui.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.greenrobot.eventbus.EventBus;

import sk.calmetia.R;
import sk.calmetia.events.CloseAppEvent;

/**
 * Represents a dialog fragment displayed when the user tries to exit the application.
 */
public class ExitDialog extends DialogFragment {

    /**
     * The dialog's message.
     */
    String message;

    /**
     * {@link DialogFragment#onCreateDialog(android.os.Bundle)}
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> EventBus.getDefault().post(new CloseAppEvent()))
                .setNegativeButton(R.string.no, null).create();
    }
}
