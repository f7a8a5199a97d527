package app.service;

import app.logging.Logger;

/**
 * Asks the module's system service to switch GPS; the test app runs without that service, so the
 * request is only logged.
 */
public class ServiceController {
    private static final ServiceController instance = new ServiceController();

    public static ServiceController getInstance() {
        return instance;
    }

    public void ensureEnabled(boolean enabled) {
        Logger.debug("acme_tag_andcomlib_service", "ensureEnabled:" + enabled);
    }
}
