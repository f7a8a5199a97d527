package d.o.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a request, in the order they are put.
 */
public class h_2 {
    private final Map<String, String> params = new LinkedHashMap<>();

    /** Puts a parameter, replacing one of the same name. */
    public void a(String key, String value) {
        params.put(key, value);
    }
}
