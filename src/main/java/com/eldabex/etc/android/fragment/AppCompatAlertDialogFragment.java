/*
 * Builds the same neutral-button dialog as the platform variant, but on the AndroidX fragment and
 * AppCompat AlertDialog classes, so it is shown through an AndroidX FragmentManager.
 */
package com.eldabex.etc.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class AppCompatAlertDialogFragment extends DialogFragment {
    private String title;
    private String message;
    private String neutralText;
    private DialogInterface.OnClickListener listener;

    public void showDialog(final String title,
                           final String message,
                           final String neutralText,
                           final DialogInterface.OnClickListener listener,
                           final FragmentManager manager) {
        this.title = title;
        this.message = message;
        this.neutralText = neutralText;
        this.listener = listener;

        // Uses a tag distinct from the platform variant. onCreateDialog reads only the fields
        // stored just above, so they must be set on this instance before show is called.
        show(manager, "NeutralDialogFragmentNew");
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
