package com.eldabex.component.mdm;

import android.content.DialogInterface;

/**
 * This ends the whole process. It is the only button on the non-cancelable block dialog, so the
 * user cannot continue without a policy.
 */
final class ExitOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }

}
