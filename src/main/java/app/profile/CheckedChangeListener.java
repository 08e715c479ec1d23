package app.profile;

/** A listener of ToggleButtonBase check changes (CheckedChangeBinding calls the named handler). */
public interface CheckedChangeListener {
}
