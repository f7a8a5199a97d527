/*
 * Three public boolean switches for terminal behavior, false until set. They can be written
 * directly or through the setters, which do nothing more than assign.
 */
package app.emv.model;

public class TerminalFlags {

    public boolean pinBypass;

    public boolean forceOnline;

    public boolean allowFallback;

    public void setAllowFallback(boolean allowFallback) {
        this.allowFallback = allowFallback;
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    public void setPinBypass(boolean pinBypass) {
        this.pinBypass = pinBypass;
    }
}
