/*
 * Owns three LogcatRecorder instances, one each for the main, radio and events buffers, behind a
 * lazily created singleton. startModule sets a recorder's buffer name, then starts it, and
 * dispatch stops each recorder whose buffer name matches its own.
 */
package app.module;

import app.logging.LogcatRecorder;
import app.logging.Logger;

public class ModuleManager {
    private static ModuleManager instance = null;
    private static boolean enabled;
    LogcatRecorder mainModule;
    LogcatRecorder radioModule;
    LogcatRecorder eventsModule;

    public static boolean isEnabled() {
        return enabled;
    }

    public void dispatch() {
        // A recorder is stopped only once startModule has set its buffer name.
        if (mainModule.getLogBuffer().equals("main")) mainModule.stopLogcat();
        if (eventsModule.getLogBuffer().equals("events")) eventsModule.stopLogcat();
        if (radioModule.getLogBuffer().equals("radio")) radioModule.stopLogcat();
    }

    public void startModule(String module) {
        if (module.equals("events")) {
            eventsModule.setLogBuffer("events");
            eventsModule.start();
        } else if (module.equals("radio")) {
            radioModule.setLogBuffer("radio");
            radioModule.start();
        } else {
            mainModule.setLogBuffer("main");
            mainModule.start();
        }
    }

    public void startMain() {
        startModule("main");
    }


    /**
     * The instance is built on the first call, and its constructor creates all three recorders.
     */
    public static ModuleManager getInstance() {
        if (instance == null)
            instance = new ModuleManager();
        return instance;

    }

    private ModuleManager() {
        Logger.debug("acme_tag_andcomlib_andcomlib", "AndComLib Version:V1.1.09.20150330");
        mainModule  = new LogcatRecorder();
        radioModule = new LogcatRecorder();
        eventsModule = new LogcatRecorder();
    }


}
