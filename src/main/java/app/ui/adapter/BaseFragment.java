package app.ui.adapter;

/** A screen shown in the settings panel of the main screen. */
public interface BaseFragment {
}
