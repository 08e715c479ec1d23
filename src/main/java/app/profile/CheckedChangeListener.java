package app.profile;

/** A checked-change listener of ToggleButtonBase; its bindings are CheckedChangeBinding. */
public interface CheckedChangeListener {
}
