/*
 * Dialog button listener that dismisses its dialog and then opens WebViewActivity with the stored
 * title. The stored URL goes in the "outsideUrl" extra, and the launch starts from the activity
 * held by the owning NoticeCallback.
 */
package com.eldabex.etc.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

class OpenUrlClickListener implements DialogInterface.OnClickListener {

    final NoticeCallback owner;
    final String title;
    final String url;

    OpenUrlClickListener(NoticeCallback owner, String title, String url) {
        this.owner = owner;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        Intent appealIntent = new Intent(owner.activity, WebViewActivity.class);
        appealIntent.putExtra("title", title);
        appealIntent.putExtra("outsideUrl", url);
        owner.activity.startActivity(appealIntent);
    }
}
