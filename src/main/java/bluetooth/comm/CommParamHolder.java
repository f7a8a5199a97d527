/*
 * Wraps one ConnectionParams object and saves it to, or loads it from, an XML file through a
 * loader tagged "bluetooth". Saving, loading, clone and toString synchronize on the holder;
 * getParams does not, and it returns the held object itself.
 */
package bluetooth.comm;

public class CommParamHolder implements Cloneable {
    private ConnectionParams params = null;
    private CommParamLoader<ConnectionParams> loader = new CommParamLoader("bluetooth");

    public ConnectionParams getParams() {
        return params;
    }

    public CommParamHolder() {
        this.params = new ConnectionParams();
    }

    public synchronized boolean saveParams(String path) {
        if (params == null)
            return false;
        return loader.saveToFile(path, params);
    }


    public synchronized String toString() {
        if (params != null)
            return params.toString();
        else
            return "";
    }

    /**
     * Replaces params with the loaded result even when loading fails. After a failed load params
     * is null, so saveParams returns false until a later load succeeds.
     */
    public synchronized boolean loadParams(String filePath) {
        params = loader.loadFromFile(filePath);
        return params != null;
    }


    /**
     * Deep-copies by giving the copy its own params.clone(); the copy still shares this holder's
     * loader object.
     */
    public synchronized CommParamHolder clone() {
        Object o = null;
        try {
            o = super.clone();
            if (params != null)
                ((CommParamHolder) o).params = params.clone();
            else
                ((CommParamHolder) o).params = null;
            return ((CommParamHolder) o);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public CommParamHolder(ConnectionParams cp) {
        if (cp != null)
            params = cp;
        else
            params = null;
    }
}
