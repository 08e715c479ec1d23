package fa;

import java.util.HashMap;

/** Stand-in for the Mux Data SDK's custom data (Mux's SDK is not on Maven Central): keyed values. */
public class BaseQueryData {
    public final HashMap<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
