/*
 * Hides the first element with class topfixed in the owning activity's web view by running a
 * script that sets its style to display:none, ignoring any result.
 */
package com.eldabex.etc.android.activity;

class HideTopBarRunnable implements Runnable {

    final WebViewActivity.WebViewChromeClient client;

    HideTopBarRunnable(WebViewActivity.WebViewChromeClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.activity.webView.evaluateJavascript("javascript:document.getElementsByClassName('topfixed')[0].style=\"display:none\"",null);
    }

}
