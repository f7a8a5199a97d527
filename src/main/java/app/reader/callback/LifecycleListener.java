/*
 * Start and stop hooks; AbstractReader posts its open-outcome tasks only when one is set.
 */
package app.reader.callback;

public interface LifecycleListener {
    void onStart();
    void onStop();
}
