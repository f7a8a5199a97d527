package com.eldabex.etc.android.activity.b;

import android.webkit.ValueCallback;

import org.json.JSONTokener;

/**
 * Gets the value of a script run by EvaluateJsTask; the WebView gives it as JSON, so a string
 * result is unquoted before it goes to the task's callback, and any other result is passed as null.
 */
class EvaluateJsCallback implements ValueCallback<String> {

    EvaluateJsCallback(EvaluateJsTask _task) {
        task = _task;
    }

    @Override
    public void onReceiveValue(String value) {
        if (task.callback == null) return;
        String result = null;
        try {
            Object decoded = new JSONTokener(value).nextValue();
            if (decoded instanceof String) result = (String) decoded;
        } catch (Exception e) {
            // not a JSON value: nothing to hand on
        }
        task.callback.onResult(result);
    }

    final EvaluateJsTask task;
}
