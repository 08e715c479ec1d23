package app.ui.adapter;

/** The owner of the profile cards (the profile switch screen), told of the chosen card. */
public interface ProfileListener {
}
