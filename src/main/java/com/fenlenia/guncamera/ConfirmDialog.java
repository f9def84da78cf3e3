/*
 * Asks, as an AlertDialog, whether to unlock the level in MainActivity.selectedLevel; OK reports
 * to the host activity through Listener and Cancel only dismisses.
 */
package com.fenlenia.guncamera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Dialog which asks whether to unlock the level in MainActivity.selectedLevel
 */
public class ConfirmDialog extends DialogFragment {

    /**
     * Implemented by the activity which is told when the user presses OK
     */
    public interface Listener {
        void onConfirm();
    }

    /**
     * Creates the dialog: OK calls the activity's onConfirm, Cancel only closes it
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity must implement Listener or the cast on OK throws ClassCastException;
        // the level number is formatted into unlock_question, which the tests find in the message.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.unlock_question, MainActivity.selectedLevel))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> ((Listener) getActivity()).onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
