/*
 * Keeps a static reference to the Application object. onCreate sets it under the App.class lock
 * that the synchronized getInstance also takes, so later reads see the assignment.
 */
package com.eldabex.basic.app;

import android.app.Application;

public class App extends Application {
    private static App instance;
    private String name;

    public static synchronized App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (App.class) {
            instance = this;
        }
    }

    public String getName() {
        return name;
    }
}
