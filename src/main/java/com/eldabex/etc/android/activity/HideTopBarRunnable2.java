/*
 * When run, hides the first element with class `topfixed` in the page shown by the owning
 * activity's `webView`, by evaluating script with no result callback.
 */
package com.eldabex.etc.android.activity;

class HideTopBarRunnable2 implements Runnable {
    final NewWebViewActivity.WebChromeHandler holder;

    HideTopBarRunnable2(NewWebViewActivity.WebChromeHandler webChromeHandler) {
        this.holder = webChromeHandler;
    }

    @Override
    public void run() {
        this.holder.activity.webView.evaluateJavascript("javascript:document.getElementsByClassName('topfixed')[0].style=\"display:none\"", null);
    }
}
