/*
 * Carries a string key and value, which are written only through its setters.
 */
package app.bridge.model;

public class ResultHolder {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
