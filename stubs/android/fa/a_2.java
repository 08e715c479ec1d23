package fa;

import java.util.HashMap;

/** Stand-in for the Mux Data SDK's custom data (Mux's SDK is not on Maven Central): keyed values. */
public class a_2 {
    public final HashMap<String, String> values = new HashMap<>();

    public void d(String key, String value) {
        values.put(key, value);
    }

    public String a(String key) {
        return values.get(key);
    }
}
