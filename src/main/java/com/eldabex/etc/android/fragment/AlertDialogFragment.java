/*
 * Shows a dialog with a title, a message and a single neutral button. showDialog stores the four
 * values on this instance and shows it under a fixed tag. onCreateDialog later builds the platform
 * AlertDialog from those fields.
 */
package com.eldabex.etc.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment extends DialogFragment {
    private String title;
    private String message;
    private String neutralText;
    private DialogInterface.OnClickListener listener;

    /**
     * Must run before the framework calls onCreateDialog on this same instance, because the values
     * live only in these fields and not in the fragment arguments.
     */
    public void showDialog(final String title,
                           final String message,
                           final String neutralText,
                           final DialogInterface.OnClickListener listener,
                           final FragmentManager manager) {
        this.title = title;
        this.message = message;
        this.neutralText = neutralText;
        this.listener = listener;

        show(manager, "NeutralDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton(neutralText, listener);
        return builder.create();
    }
}
