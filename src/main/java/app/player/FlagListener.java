/*
 * Callback given a flag's key and its boolean value when that flag changes.
 */
package app.player;

public interface FlagListener {
    void onFlagChanged(String key, boolean value);
}
